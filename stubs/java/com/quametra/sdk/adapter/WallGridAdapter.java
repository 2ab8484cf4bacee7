/*
 * Stand-in for the QuameTra SDK (an ad and points service that no registry serves): the ad
 * wall's offers, one cell each showing the offer's name.
 */
package com.quametra.sdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quametra.sdk.wall.widget.WallItem;

import java.util.Collections;
import java.util.List;

public class WallGridAdapter extends BaseAdapter {
	private final Context context;
	private List<WallItem> items = Collections.emptyList();

	public WallGridAdapter(Context context) {
		this.context = context;
	}

	public void setItems(List<WallItem> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return items.get(position).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = convertView != null ? (TextView) convertView : new TextView(context);
		view.setPadding(8, 16, 8, 16);
		view.setText(items.get(position).name);
		return view;
	}
}
