/*
 * Stand-in for the QuameTra SDK (an ad and points service that no registry serves): the offers
 * that the ad wall shows. No ad server fills it: it holds only the offers that a test adds.
 */
package com.quametra.sdk.core;

import com.quametra.sdk.wall.widget.WallItem;

import java.util.ArrayList;
import java.util.List;

public class WidgetManager {

	public static final List<WallItem> items = new ArrayList<WallItem>();

	/** The offer with this id, or null. */
	public static WallItem findById(int id) {
		for (WallItem item : items) {
			if (item.id == id) {
				return item;
			}
		}
		return null;
	}
}
