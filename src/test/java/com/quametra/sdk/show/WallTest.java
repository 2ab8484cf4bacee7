/*
 * Runs the offer wall in Robolectric with two fixed offers and drives it through its message
 * handler. Each test opens the activity, posts a message whose what code picks the action, drains
 * the main looper, and checks the views, the offers' states, the toasts or the static load flags.
 * The SDK state is static (the offer list, the wall style, the loading flag and the load count),
 * so the before method resets the list and style for every test. The after method destroys any
 * wall a test opened.
 */
package com.quametra.sdk.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.DataSetObserver;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.animation.Animation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.quametra.sdk.SdkConfig;
import com.quametra.sdk.core.WidgetManager;
import com.quametra.sdk.wall.widget.WallItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WallTest {
	/**
	 * JUnit builds a new instance per test, so these offers are fresh each time, but they are put
	 * into the static list in twoOffers.
	 */
	private final WallItem first = new WallItem(1, "应用一");
	private final WallItem second = new WallItem(2, "应用二");
	private ActivityController<ShowWallActivity> controller;
	private ShowWallActivity wall;

	@Before
	public void twoOffers() {
		// Style 1 gives the grid wall; tests that set style 2 would otherwise leave it set for the
		// next test.
		SdkConfig.wallStyle = 1;
		WidgetManager.items.clear();
		WidgetManager.items.add(first);
		WidgetManager.items.add(second);
	}

	/** Closing the wall stops its banner task. */
	@After
	public void close() {
		// Null when a test never called open; destroying then also checks that the banner flag was
		// cleared.
		if (controller != null) {
			controller.destroy();
			assertFalse(wall.bannerRunning);
		}
	}

	private void open() {
		controller = Robolectric.buildActivity(ShowWallActivity.class).setup();
		wall = controller.get();
	}

	/**
	 * Ids travel under "mId" and texts under "message". Idling the main looper makes the handler
	 * run before the caller's assertions.
	 */
	private void send(int what, long id, String message) {
		Message msg = wall.handler.obtainMessage(what);
		Bundle data = new Bundle();
		data.putLong("mId", id);
		data.putString("message", message);
		msg.setData(data);
		msg.sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String name(ListAdapter adapter, int position) {
		// With no convert view or parent the adapter inflates a fresh row, which these assertions
		// expect to be a plain TextView.
		return ((TextView) adapter.getView(position, null, null)).getText().toString();
	}

	@Test
	public void openingTheWallShowsTheOffersInAGridWithItsImages() {
		open();
		ListAdapter offers = wall.views.gridView.getAdapter();
		assertEquals(2, offers.getCount());
		assertEquals("应用二", name(offers, 1));
		// -1 means the loading view has already been taken off the root once the offers are shown.
		assertEquals(-1, wall.views.rootLayout.indexOfChild(wall.loadingView));
		assertNotNull(wall.views.topBackground);
		assertSame(wall.views.topBackground, wall.views.headerView.getBackground());
		assertSame(wall.views.bottomBackground, wall.views.bodyView.getBackground());
		assertSame(wall.views.tabDownDrawable, wall.views.tabButtons.get(0).getBackground());
		assertEquals(Color.rgb(80, 80, 80), wall.views.titleView.getCurrentTextColor());
		assertNotNull(((ImageView) wall.views.bannerContainer.getChildAt(0)).getDrawable());
		// The first line logged under the SDK's tag must start with "show " followed by the
		// current static load count.
		assertTrue(ShadowLog.getLogsForTag("QuameTra").get(0).msg.startsWith("show " + ShowWallActivity.loadCount));
	}

	@Test
	public void theListStyleShowsTheOffersInAList() {
		SdkConfig.wallStyle = 2;
		open();
		assertEquals("应用一", name(wall.views.listView.getAdapter(), 0));
		assertSame(wall.views.gridBottom, wall.views.bodyView.getBackground());
		assertSame(wall.views.gridDownDrawable, wall.views.tabButtons.get(0).getBackground());
		assertEquals(Color.rgb(47, 48, 49), wall.views.tabButtons.get(0).getCurrentTextColor());
	}

	@Test
	public void stateCodesSetTheOffersStateAndTwoSaysItIsDownloaded() {
		open();
		// What codes 0 to 3 are stored as the state of the offer whose id matches; only code 2
		// also toasts the offer's name with the tip suffix.
		send(3, 2, null);
		assertEquals(3, second.state);
		send(2, 1, null);
		assertEquals(2, first.state);
		assertEquals("应用一" + SdkConfig.strings.tipSuffix, ShadowToast.getTextOfLatestToast());
		send(0, 1, null);
		assertEquals(0, first.state);
		// Id 99 matches no offer, so nothing changes and the second offer keeps state 3.
		send(1, 99, null);
		assertEquals(3, second.state);
	}

	@Test
	public void aStateChangeRedrawsTheListStyleToo() {
		SdkConfig.wallStyle = 2;
		open();
		final int[] changes = new int[1];
		// Counts change notifications: exactly one is expected for one state message.
		wall.listAdapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				changes[0]++;
			}
		});
		send(3, 2, null);
		assertEquals(3, second.state);
		assertEquals(1, changes[0]);
	}

	@Test
	public void refreshResetsTheOffersAndRebuildsTheWall() {
		open();
		// A non-zero state set by hand shows that code 12 resets every offer back to 0.
		first.state = 3;
		GridView before = wall.views.gridView;
		send(12, 1, null);
		assertEquals(0, first.state);
		// A different GridView instance proves the wall was rebuilt, not just redrawn.
		assertNotSame(before, wall.views.gridView);
		assertEquals(2, wall.views.gridView.getAdapter().getCount());
		assertEquals(2, ShowWallActivity.allItems.size());
		assertEquals(-1, wall.views.rootLayout.indexOfChild(wall.loadingView));
	}

	@Test
	public void aLoadIsAskedForOnlyWhenNoneIsRunning() {
		open();
		int loads = ShowWallActivity.loadCount;
		// While loading is set, code 7 is ignored and the count stays put; once it is clear, one
		// load runs and the flag ends up false again.
		ShowWallActivity.loading = true;
		send(7, 0, null);
		assertEquals(loads, ShowWallActivity.loadCount);
		ShowWallActivity.loading = false;
		send(7, 0, null);
		assertEquals(loads + 1, ShowWallActivity.loadCount);
		assertFalse(ShowWallActivity.loading);
	}

	@Test
	public void errorsAndNoticesAreToastedAndOnlyAFatalErrorClosesTheWall() {
		open();
		send(8, 0, "提示");
		assertEquals("提示", ShadowToast.getTextOfLatestToast());
		send(9, 0, "通知");
		assertEquals("通知", ShadowToast.getTextOfLatestToast());
		// Code 6 toasts and clears the loading flag but leaves the wall open; only code 5 finishes
		// it.
		ShowWallActivity.loading = true;
		send(6, 0, "网络较慢");
		assertEquals("网络较慢", ShadowToast.getTextOfLatestToast());
		assertFalse(ShowWallActivity.loading);
		assertFalse(wall.isFinishing());
		send(5, 0, "加载失败");
		assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
		assertTrue(wall.isFinishing());
	}

	@Test
	public void theBannerAnimationsRunInTurnAcrossTheWrap() {
		open();
		List<Animation> played = new ArrayList<Animation>();
		// Two more messages than there are animations force a wrap: with three animations the
		// expected run is a0 a1 a2 a0 a1.
		for (int i = 0; i < wall.inAnimations.size() + 2; i++) {
			send(14, 0, null);
			played.add(wall.views.bannerContainer.getInAnimation());
		}
		List<Animation> expected = new ArrayList<Animation>(wall.inAnimations);
		expected.add(wall.inAnimations.get(0));
		expected.add(wall.inAnimations.get(1));
		assertEquals(expected, played);
	}

	@Test
	public void theBannerSwitchesEveryEightSeconds() throws Exception {
		open();
		// The waits are real time and are followed by a looper drain. At 7 s the banner is still
		// on 0; at 8.5 s it has moved to 1 using the first in-animation.
		Thread.sleep(7000);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, wall.bannerIndex);
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, wall.bannerIndex);
		assertSame(wall.inAnimations.get(0), wall.views.bannerContainer.getInAnimation());
	}
}
