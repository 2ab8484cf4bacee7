/*
 * Dispatches wall-screen UI work by message code, sharing state through ShowWallActivity's static
 * lists and flags and SdkConfig's settings. Code 12 resets paging and both item lists, shows the
 * loading view and rebuilds views, then falls through to the item-state branch. Codes 0 to 3 set a
 * found item's state and refresh the adapter for the wall style. Code 4 applies the banner, theme
 * drawables and tab styling, moves pending items into allItems and binds a fresh adapter. Codes 5
 * to 9 end or start loads or show toasts, and 14 advances the banner.
 */
package com.quametra.sdk.show;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.quametra.sdk.SdkConfig;
import com.quametra.sdk.core.StatReporter;
import com.quametra.sdk.core.WidgetManager;
import com.quametra.sdk.adapter.WallGridAdapter;
import com.quametra.sdk.adapter.WallListAdapter;
import com.quametra.sdk.ui.DrawableLoader;
import com.quametra.sdk.util.Util;
import com.quametra.sdk.wall.widget.WallItem;

import java.util.LinkedList;

class ShowWallHandler extends Handler {

	/**
	 * Instance whose views, adapters, pending list and banner index are read and changed; toasts,
	 * finish and the stat report go through the static wallActivity instead.
	 */
	final ShowWallActivity activity;

	ShowWallHandler(ShowWallActivity activity) {
		this.activity = activity;
	}

	/**
	 * 消息响应
	 */
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 12:
			// 全部刷新
			ShowWallActivity.loading = false;
			ShowWallActivity.refreshing = false;
			// Paging counters go back to zero together with fresh allItems and pendingItems lists,
			// so items from earlier loads are dropped.
			SdkConfig.pageIndex = 0;
			SdkConfig.pageSize = 0;
			ShowWallActivity.allItems = new LinkedList<WallItem>();
			activity.pendingItems = new LinkedList<WallItem>();
			if (SdkConfig.wallStyle == 2) {
				activity.views.rootLayout.addView(activity.loadingView);
			} else {
				activity.views.rootLayout.addView(activity.loadingView);
			}
			// Falling through means code 12 also looks up the bundle's mId and, if an item
			// matches, sets its state to 0.
			activity.initViews();
			//不break,直接按状态 0 处理
		case 1:
		case 0:
		case 2:
		case 3:
		{
			// The id is read as a long with default 0 and narrowed to int for the lookup, so a
			// missing key searches for id 0.
			long iId = msg.getData().getLong("mId", 0);
			WallItem item = WidgetManager.findById((int) iId);
			if (item != null) {
				// Codes 0 to 3 double as item states: code 2 stores state 2 and shows a toast of
				// the item name followed by tipSuffix.
				item.state = msg.what == 12 ? 0 : msg.what;
				if (msg.what == 2) {
					Toast.makeText(ShowWallActivity.wallActivity, item.name + SdkConfig.strings.tipSuffix,
							Toast.LENGTH_LONG).show();
				}
			}
			// The adapter of the wall's style is told of the change.
			if (SdkConfig.wallStyle != 2) {
				// The adapter is notified even when no item matched the id.
				activity.gridAdapter.notifyDataSetChanged();
			} else {
				activity.listAdapter.notifyDataSetChanged();
			}
		}
			break;
		case 4:
			// With banner items, showBanner builds the banner; otherwise one full-size placeholder
			// image is shown, 320x134 for bannerStyle 2 and 320x80 for others.
			if (SdkConfig.bannerItems != null && SdkConfig.bannerItems.size() > 0) {
				activity.showBanner();
			} else {
				activity.views.bannerContainer.removeAllViews();
				ImageView bg = new ImageView(activity);
				bg.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT));
				bg.setScaleType(ImageView.ScaleType.FIT_XY);

				if (SdkConfig.bannerStyle == 2) {
					bg.setImageDrawable(DrawableLoader.load(activity, null, "banner_default_320x134.png"));
				} else {
					bg.setImageDrawable(DrawableLoader.load(activity, null, "banner_default_320x80.png"));
				}
				activity.views.bannerContainer.addView(bg);
			}

			// The default theme gets grey title text and black tab text, each with a light shadow
			// offset 1 dp up and left.
			if (SdkConfig.themeName.equals(SdkConfig.defaultTheme)) {
				activity.views.titleView.setTextColor(Color.rgb(80, 80, 80));
				activity.views.titleView.setShadowLayer(Util.dip2px(activity, 2), Util.dip2px(activity, -1),
						Util.dip2px(activity, -1), Color.rgb(227, 227, 227));
				// tab
				if (activity.views.tabButtons != null && activity.views.tabButtons.size() > 0) {
					for (int i = 0; i < activity.views.tabButtons.size(); i++) {
						activity.views.tabButtons.get(i).setShadowLayer(Util.dip2px(activity, 2),
								Util.dip2px(activity, -1), Util.dip2px(activity, -1), Color.rgb(227, 227, 227));
						activity.views.tabButtons.get(i).setTextColor(Color.BLACK);
					}
				}
			}
			// 顶部图片
			activity.views.topBackground = DrawableLoader.load(activity, SdkConfig.theme.topBackground,
					"wall_top_background.png");
			// 底部图片
			activity.views.bottomBackground = DrawableLoader.load(activity, SdkConfig.theme.bottomBackground,
					"wall_bottom_background.png");
			// 列表/网格底端图片
			activity.views.gridBottom = DrawableLoader
					.load(activity, SdkConfig.theme.gridBottom, "wall_grid_bottom.png");
			// 中间的tab选中图片
			activity.views.tabDownDrawable = DrawableLoader.load(activity, SdkConfig.theme.tabCenterDown,
					"wall_tab_center_down_button.png");
			// 中间的tab图片
			activity.views.tabDrawable = DrawableLoader.load(activity, SdkConfig.theme.tabCenter,
					"wall_tab_center_button.png");
			// 列表/网格选中图片
			activity.views.gridDownDrawable = DrawableLoader
					.load(activity, SdkConfig.theme.gridDown, "wall_grid_down.png");

			activity.views.headerView.setBackgroundDrawable(activity.views.topBackground);
			if (SdkConfig.wallStyle == 2) {
				// Style 2 puts the grid-bottom image behind the body; other styles use the bottom
				// background.
				activity.views.bodyView.setBackgroundDrawable(activity.views.gridBottom);
			} else {
				activity.views.bodyView.setBackgroundDrawable(activity.views.bottomBackground);
			}
			if (activity.views.tabButtons != null && activity.views.tabButtons.size() > 0) {
				for (int i = 0; i < activity.views.tabButtons.size(); i++) {
					// This loop runs after the default-theme one, so in style 2 its text colours
					// and shadows replace those set above; other styles only swap between the
					// pressed and plain tab drawables.
					if (i == activity.views.selectedTab) {
						if (SdkConfig.wallStyle == 2) {
							activity.views.tabButtons.get(i).setBackgroundDrawable(activity.views.gridDownDrawable);
							activity.views.tabButtons.get(i).setTextColor(Color.rgb(47, 48, 49));
							activity.views.tabButtons.get(i).setShadowLayer(Util.dip2px(activity, 1),
									Util.dip2px(activity, 0), Util.dip2px(activity, 1), Color.rgb(255, 255, 255));

						} else {
							activity.views.tabButtons.get(i).setBackgroundDrawable(activity.views.tabDownDrawable);
						}
					} else {
						if (SdkConfig.wallStyle == 2) {
							activity.views.tabButtons.get(i).setTextColor(Color.rgb(255, 255, 255));
							activity.views.tabButtons.get(i).setShadowLayer(Util.dip2px(activity, 1),
									Util.dip2px(activity, 0), Util.dip2px(activity, 1), Color.rgb(47, 48, 50));
							activity.views.tabButtons.get(i).setBackgroundColor(Color.TRANSPARENT);
						} else {
							activity.views.tabButtons.get(i).setBackgroundDrawable(activity.views.tabDrawable);
						}
					}
				}
			}

			// Pending items are appended and then cleared so the next batch does not add them
			// twice; loadCount is not reset by code 12, so the third completed load reports 3.
			ShowWallActivity.allItems.addAll(activity.pendingItems);
			activity.pendingItems.clear();
			ShowWallActivity.loadCount++;

			// 把数据追加到列表
			if (SdkConfig.wallStyle != 2) {
				// A new adapter is built each time and given all of allItems, not only the new
				// batch.
				activity.gridAdapter = new WallGridAdapter(activity);
				activity.views.gridView.setAdapter(activity.gridAdapter);
				activity.gridAdapter.setItems(ShowWallActivity.allItems);
				activity.views.rootLayout.removeView(activity.loadingView);
				activity.gridAdapter.notifyDataSetChanged();
			} else {
				activity.views.rootLayout.removeView(activity.loadingView);
				activity.listAdapter = new WallListAdapter(activity);
				activity.views.listView.setAdapter(activity.listAdapter);
				activity.listAdapter.setItems(ShowWallActivity.allItems);
				activity.listAdapter.notifyDataSetChanged();
			}
			// Clearing the flag lets the next code 7 start another load.
			ShowWallActivity.loading = false;

			StatReporter.report(ShowWallActivity.wallActivity, ShowWallActivity.loadCount, "show");
			break;
		case 5:
			// Codes 5 and 6 behave alike except that 5 also finishes the activity; with no views
			// the removal and toast are skipped, but loading is still cleared.
			if (activity.views != null) {
				// 删除进度条
				if (SdkConfig.wallStyle != 2) {
					activity.views.rootLayout.removeView(activity.loadingView);
				} else {
					activity.views.rootLayout.removeView(activity.loadingView);
				}
				String  message = msg.getData().getString("message");
				if (message != null && message.trim().length() > 0) {
					Toast.makeText(ShowWallActivity.wallActivity, message, Toast.LENGTH_LONG).show();
				}
			}
			ShowWallActivity.loading = false;
			ShowWallActivity.wallActivity.finish();
			break;
		case 6:
			if (activity.views != null) {
				// 删除进度条
				if (SdkConfig.wallStyle != 2) {
					activity.views.rootLayout.removeView(activity.loadingView);
				} else {
					activity.views.rootLayout.removeView(activity.loadingView);
				}
				String  message = msg.getData().getString("message");
				if (message != null && message.trim().length() > 0) {
					Toast.makeText(ShowWallActivity.wallActivity, message, Toast.LENGTH_LONG).show();
				}
			}
			ShowWallActivity.loading = false;
			break;
		case 7:
			// Repeated code 7 messages are ignored while a load runs; codes 4, 5, 6 and 12 clear
			// the flag again.
			if (ShowWallActivity.loading == false) {
				// 开始加载
				ShowWallActivity.loading = true;
				activity.loadItems();
			}
			break;
		case 8:
			// Codes 8 and 9 only show the bundle's message, skipping null or whitespace-only text.
			String  message = msg.getData().getString("message");
			if (message != null && message.trim().length() > 0) {
				Toast.makeText(ShowWallActivity.wallActivity, message, Toast.LENGTH_LONG).show();
			}
			break;
		case 9:
			String  message2 = msg.getData().getString("message");
			if (message2 != null && message2.trim().length() > 0) {
				Toast.makeText(ShowWallActivity.wallActivity, message2, Toast.LENGTH_LONG).show();
			}
			break;
		case 14:
			// Needs a non-empty inAnimations and an outAnimations at least as long. On wrap
			// animation 0 plays and the index moves on to 1.
			if (activity.bannerIndex < activity.inAnimations.size()) {
				activity.views.bannerContainer.setInAnimation(activity.inAnimations.get(activity.bannerIndex));
				activity.views.bannerContainer.setOutAnimation(activity.outAnimations.get(activity.bannerIndex));
				// showNext always moves to the next child; bannerIndex only picks the animation
				// pair, so with three pairs the indices used run 0, 1, 2, 0, 1, 2.
				activity.views.bannerContainer.showNext();
				activity.bannerIndex++;
			} else {
				activity.bannerIndex = 0;
				activity.views.bannerContainer.setInAnimation(activity.inAnimations.get(activity.bannerIndex));
				activity.views.bannerContainer.setOutAnimation(activity.outAnimations.get(activity.bannerIndex));
				activity.views.bannerContainer.showNext();
				activity.bannerIndex++;
			}
			break;
		}
		// Every code, including ones no case handles, ends with the base Handler's handleMessage.
		super.handleMessage(msg);
	}
}
