/*
 * Stand-in for the QuameTra SDK (an ad and points service that no registry serves): the ad
 * wall's settings.
 */
package com.quametra.sdk;

import com.quametra.sdk.wall.widget.WallItem;

import java.util.List;

public class SdkConfig {
	/** The next page of offers to load. */
	public static int pageIndex;
	/** The number of pages of offers, 0 until a page is loaded. */
	public static int pageSize;
	/** 2: the offers in a list, else in a grid. */
	public static int wallStyle = 1;
	/** 2: a 320x134 banner, else 320x80. */
	public static int bannerStyle = 1;
	/** The banner's offers; null shows the bundled default image. */
	public static List<WallItem> bannerItems;
	public static String defaultTheme = "default";
	public static String themeName = defaultTheme;
	public static Theme theme = new Theme();
	public static Strings strings = new Strings();

	/** Addresses of the theme's images; null gives the bundled image. */
	public static class Theme {
		public String topBackground;
		public String bottomBackground;
		public String gridBottom;
		public String tabCenterDown;
		public String tabCenter;
		public String gridDown;
	}

	public static class Strings {
		/** Follows the offer's name once the offer is downloaded. */
		public String tipSuffix = " 已下载完成，安装并打开后即可获得积分。";
	}
}
