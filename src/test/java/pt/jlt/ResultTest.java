/*
 * Opens the result screen with a score string and a cancel count and checks the result sentence,
 * the star bars, the label colours, the clicks that open a type, and the snapshot menu item. The
 * score string holds nine space-separated numbers in the order of TYPES, and row i of VIEWS holds
 * the layout, label and rating bar for the same type, so one index addresses both.
 */
package pt.jlt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static pt.jlt.Screens.assertStarted;
import static pt.jlt.Screens.menu;
import static pt.jlt.Screens.started;

import android.content.Intent;
import android.graphics.Color;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ResultTest {
	private static final String[] TYPES = { "平和质", "气虚质", "阳虚质", "阴虚质", "痰湿质", "湿热质", "血瘀质", "气郁质", "特禀质" };
	private static final int[][] VIEWS = { { R.id.Layout01, R.id.textPinghe, R.id.typePinghe },
			{ R.id.Layout02, R.id.textQixu, R.id.typeQixu }, { R.id.Layout03, R.id.textYangxu, R.id.typeYangxu },
			{ R.id.Layout04, R.id.textYinxu, R.id.typeYinxu }, { R.id.Layout05, R.id.textTanshi, R.id.typeTanshi },
			{ R.id.Layout06, R.id.textShire, R.id.typeShire }, { R.id.Layout07, R.id.textXueyu, R.id.typeXueyu },
			{ R.id.Layout08, R.id.textQiyu, R.id.typeQiyu }, { R.id.Layout09, R.id.textTebing, R.id.typeTebing } };

	/**
	 * The score and the count of unanswered questions are passed as intent extras, as the
	 * questionnaire sends them.
	 */
	private BodyType open(String score, int cancel) {
		Intent intent = new Intent().putExtra("score", score).putExtra("cancel", cancel);
		return Robolectric.buildActivity(BodyType.class, intent).setup().get();
	}

	private String result(BodyType result) {
		return ((TextView) result.findViewById(R.id.result)).getText().toString();
	}

	private float stars(BodyType result, int type) {
		return ((RatingBar) result.findViewById(VIEWS[type][2])).getRating();
	}

	private int colour(BodyType result, int type) {
		return ((TextView) result.findViewById(VIEWS[type][1])).getCurrentTextColor();
	}

	@Test
	public void theResultNamesTheMainTypeInBlinkingRedAndTheSecondInYellow() {
		// Type 1 has the highest score (20) and is named first; type 0 (10) is named second. The
		// expected stars are 4 for 20, 1 for 10 and 0 for 0.
		BodyType result = open("10 20 0 0 0 0 0 0 0 ", 0);
		assertEquals("您的体质特征以【气虚质】为主，兼有【平和质】体质特征。", result(result));
		assertEquals(4.0f, stars(result, 1), 0.05f);
		// whole stars: setMax(5) over five stars
		assertEquals(1.0f, stars(result, 0), 0f);
		assertEquals(0f, stars(result, 2), 0f);
		assertEquals(Color.RED, colour(result, 1));
		// Only the main type's label carries an animation, which is what makes it blink.
		assertNotNull(result.findViewById(R.id.textQixu).getAnimation());
		assertEquals(Color.YELLOW, colour(result, 0));
	}

	@Test
	public void aHigherLaterTypeMovesTheMainOneSecondAndTiesKeepTheEarlier() {
		// These score strings have no trailing space, unlike the questionnaire's, so the parsing
		// must not depend on one.
		assertEquals("您的体质特征以【特禀质】为主，兼有【阳虚质】体质特征。", result(open("0 0 13 0 0 0 0 0 11", 0)));
		assertEquals("您的体质特征以【气虚质】为主，兼有【阳虚质】体质特征。", result(open("0 15 13 0 0 0 0 0 0", 0)));
	}

	@Test
	public void fiveUnansweredStillScoreAndSixAskForARetest() {
		// Five unanswered questions still give a result; from six on, the sentence asks for a
		// retest and the stars stay empty.
		assertEquals("您的体质特征以【气虚质】为主，兼有【平和质】体质特征。", result(open("10 20 0 0 0 0 0 0 0", 5)));
		BodyType dropped = open("10 20 0 0 0 0 0 0 0", 6);
		assertEquals("由于您忽略的项目多于5项，此次测试不计算结果，请您重新开始测试。", result(dropped));
		assertEquals(0f, stars(dropped, 1), 0f);
	}

	@Test
	public void anEmptyScoreShowsThePlainList() {
		// An empty score selects the plain list: every bar stays at zero and every label shows its
		// type name.
		BodyType list = open("", 0);
		assertEquals("中医九种体质，点击查看详情。", result(list));
		for (int type = 0; type < 9; type++) {
			assertEquals(0f, stars(list, type), 0f);
			assertEquals(TYPES[type], ((TextView) list.findViewById(VIEWS[type][1])).getText().toString());
		}
	}

	@Test
	public void eachRowLabelAndStarBarOpensItsType() {
		BodyType list = open("", 0);
		for (int type = 0; type < 9; type++) {
			// All three views in a row (layout, label and bar) must open the same type.
			for (int view : VIEWS[type]) {
				list.findViewById(view).performClick();
				Intent intent = assertStarted(list, TypeInfo.class);
				assertEquals(TYPES[type], intent.getStringExtra("type"));
			}
		}
	}

	@Test
	public void snapshotSavesTheWindowUnderSdcard609() {
		BodyType result = open("10 20 0 0 0 0 0 0 0", 0);
		menu(result, "快照");
		String toast = ShadowToast.getTextOfLatestToast();
		// The toast is the two-character prefix followed by the path without the extension: the
		// folder, BT, and 14 digits.
		assertTrue(toast, toast.matches("保存/sdcard/609/BT\\d{14}"));
		// substring(2) drops the prefix, and .png is appended to name the file written.
		File saved = new File(toast.substring(2) + ".png");
		assertTrue(saved.length() > 0);
		saved.delete();
	}

	@Test
	public void aSnapshotThatCannotBeWrittenSaysSo() throws Exception {
		File folder = new File("/sdcard/609");
		File aside = new File("/sdcard/609.aside");
		// The real folder is moved aside, if there is one, and restored in finally, so a failed
		// assertion never leaves the file in its place.
		boolean moved = folder.renameTo(aside);
		try {
			// a file where the folder should be
			assertTrue(folder.createNewFile());
			menu(open("", 0), "快照");
			assertEquals("保存图片失败！", ShadowToast.getTextOfLatestToast());
		} finally {
			folder.delete();
			if (moved) {
				aside.renameTo(folder);
			}
		}
	}

	@Test
	public void menuBackFinishes() {
		BodyType result = open("", 0);
		menu(result, "返回");
		assertTrue(result.isFinishing());
		// Back only finishes; no other screen is started.
		assertNull(started(result));
	}
}
