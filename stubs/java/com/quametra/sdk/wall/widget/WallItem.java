/*
 * Stand-in for the QuameTra SDK (an ad and points service that no registry serves): one offer of
 * the ad wall.
 */
package com.quametra.sdk.wall.widget;

public class WallItem {
	public int id;
	public String name;
	/** 0 to 3, as the wall's handler sets it. */
	public int state;

	public WallItem(int id, String name) {
		this.id = id;
		this.name = name;
	}
}
