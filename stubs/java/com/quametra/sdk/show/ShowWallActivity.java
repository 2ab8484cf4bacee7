/*
 * Stand-in for the QuameTra SDK (an ad and points service that no registry serves): the ad
 * wall, built in code. There is no ad server: it shows the offers that WidgetManager holds.
 * ShowWallHandler and BannerSwitchTask, beside it in src/main/java, are the SDK's own.
 */
package com.quametra.sdk.show;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.quametra.sdk.SdkConfig;
import com.quametra.sdk.adapter.WallGridAdapter;
import com.quametra.sdk.adapter.WallListAdapter;
import com.quametra.sdk.core.WidgetManager;
import com.quametra.sdk.util.Util;
import com.quametra.sdk.wall.widget.WallItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ShowWallActivity extends Activity {
	private static final int PAGE_LENGTH = 20;

	static ShowWallActivity wallActivity;
	static boolean loading;
	static boolean refreshing;
	static LinkedList<WallItem> allItems = new LinkedList<WallItem>();
	static int loadCount;

	Views views;
	View loadingView;
	LinkedList<WallItem> pendingItems = new LinkedList<WallItem>();
	WallGridAdapter gridAdapter;
	WallListAdapter listAdapter;
	ShowWallHandler handler;
	int bannerIndex;
	final List<Animation> inAnimations = new ArrayList<Animation>();
	final List<Animation> outAnimations = new ArrayList<Animation>();
	volatile boolean bannerRunning;
	private Thread bannerThread;

	static class Views {
		LinearLayout rootLayout;
		LinearLayout headerView;
		TextView titleView;
		List<Button> tabButtons;
		ViewFlipper bannerContainer;
		FrameLayout bodyView;
		GridView gridView;
		ListView listView;
		int selectedTab;
		Drawable topBackground;
		Drawable bottomBackground;
		Drawable gridBottom;
		Drawable tabDownDrawable;
		Drawable tabDrawable;
		Drawable gridDownDrawable;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wallActivity = this;
		handler = new ShowWallHandler(this);
		loading = false;
		SdkConfig.pageIndex = 0;
		allItems = new LinkedList<WallItem>();
		addBannerAnimations(1, 0, -1, 0);
		addBannerAnimations(0, 1, 0, -1);
		inAnimations.add(new AlphaAnimation(0, 1));
		outAnimations.add(new AlphaAnimation(1, 0));
		for (int i = 0; i < inAnimations.size(); i++) {
			inAnimations.get(i).setDuration(500);
			outAnimations.get(i).setDuration(500);
		}
		views = new Views();
		views.rootLayout = new LinearLayout(this);
		views.rootLayout.setOrientation(LinearLayout.VERTICAL);
		loadingView = new ProgressBar(this);
		views.rootLayout.addView(loadingView);
		setContentView(views.rootLayout);
		initViews();
		bannerRunning = true;
		bannerThread = new Thread(new BannerSwitchTask(this));
		bannerThread.start();
	}

	@Override
	protected void onDestroy() {
		bannerRunning = false;
		bannerThread.interrupt();
		super.onDestroy();
	}

	/** A pair that slides the new banner in from (x, y) while the old one slides out to (outX, outY). */
	private void addBannerAnimations(float x, float y, float outX, float outY) {
		int parent = Animation.RELATIVE_TO_PARENT;
		inAnimations.add(new TranslateAnimation(parent, x, parent, 0, parent, y, parent, 0));
		outAnimations.add(new TranslateAnimation(parent, 0, parent, outX, parent, 0, parent, outY));
	}

	/** Builds the header, banner and body anew below the loading view, then asks for a load. */
	void initViews() {
		LinearLayout root = views.rootLayout;
		root.removeView(views.headerView);
		root.removeView(views.bannerContainer);
		root.removeView(views.bodyView);
		views.headerView = new LinearLayout(this);
		views.titleView = new TextView(this);
		views.titleView.setText("赚取积分");
		views.titleView.setTextSize(20);
		views.headerView.addView(views.titleView, new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		Button tab = new Button(this);
		tab.setText("推荐应用");
		views.headerView.addView(tab);
		views.tabButtons = Collections.singletonList(tab);
		root.addView(views.headerView);
		views.bannerContainer = new ViewFlipper(this);
		root.addView(views.bannerContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				Util.dip2px(this, SdkConfig.bannerStyle == 2 ? 134 : 80)));
		views.bodyView = new FrameLayout(this);
		if (SdkConfig.wallStyle == 2) {
			views.listView = new ListView(this);
			views.bodyView.addView(views.listView);
		} else {
			views.gridView = new GridView(this);
			views.gridView.setNumColumns(3);
			views.bodyView.addView(views.gridView);
		}
		root.addView(views.bodyView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		handler.sendEmptyMessage(7);
	}

	/** One banner page a banner offer, showing its name. */
	void showBanner() {
		views.bannerContainer.removeAllViews();
		for (WallItem item : SdkConfig.bannerItems) {
			TextView page = new TextView(this);
			page.setText(item.name);
			views.bannerContainer.addView(page);
		}
	}

	/** Puts the next page of offers into pendingItems and asks the handler to show them. */
	void loadItems() {
		List<WallItem> offers = WidgetManager.items;
		int from = Math.min(SdkConfig.pageIndex * PAGE_LENGTH, offers.size());
		pendingItems.addAll(offers.subList(from, Math.min(from + PAGE_LENGTH, offers.size())));
		SdkConfig.pageIndex++;
		SdkConfig.pageSize = (offers.size() + PAGE_LENGTH - 1) / PAGE_LENGTH;
		handler.sendEmptyMessage(4);
	}
}
