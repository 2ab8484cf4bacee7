/*
 * Stand-in for the QuameTra SDK (an ad and points service that no registry serves): the ad
 * wall's offers in the list style, one row each showing the offer's name.
 */
package com.quametra.sdk.adapter;

import android.content.Context;

public class WallListAdapter extends WallGridAdapter {

	public WallListAdapter(Context context) {
		super(context);
	}
}
