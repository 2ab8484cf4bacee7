/*
 * Tests the welcome screen: the blinking entry, the auto-stepping gallery, the points balance that
 * decides whether the test may start, crash handling, and the links to the other screens. The SDK
 * singleton's balance is set before each open, and the saved copy lives in shared preferences
 * under UserScore. The entry button then either unlocks at 300, asks to spend 2 from 2 upward,
 * asks to earn points below 2, or falls back to the saved balance when the service could not
 * confirm it.
 */
package pt.jlt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pt.jlt.Screens.dialogTitle;
import static pt.jlt.Screens.assertStarted;
import static pt.jlt.Screens.idle;
import static pt.jlt.Screens.menu;
import static pt.jlt.Screens.press;
import static pt.jlt.Screens.started;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;


import com.quametra.sdk.QuameTra;
import com.quametra.sdk.show.ShowWallActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void unpaid() {
		// The balance lives on a singleton, so it is reset to 0 before each test so no value leaks
		// between tests.
		QuameTra.getInstance(context).setBalance(0);
	}

	private PhysiqueTestActivity open(int balance) {
		// The balance the service reports is set before the activity is built, so its first query
		// already sees it.
		QuameTra.getInstance(context).setBalance(balance);
		return Robolectric.buildActivity(PhysiqueTestActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
	}

	private void saveBalance(String score) {
		// Mode 0 is a private file; commit writes at once, so the activity reads the new value
		// right away.
		context.getSharedPreferences("jlt_user_info", 0).edit().putString("UserScore", score).commit();
	}

	private void enter(PhysiqueTestActivity activity) {
		activity.findViewById(R.id.enter).performClick();
	}

	@Test
	public void startShowsTheBlinkingEntryAndStepsTheGallery() throws Exception {
		PhysiqueTestActivity activity = open(7);
		TextView enter = (TextView) activity.findViewById(R.id.enter);
		assertEquals("进入测试", enter.getText().toString());
		assertNotNull(enter.getAnimation());
		assertNotNull(activity.findViewById(R.id.about).getAnimation());
		// the balance was asked for and saved
		assertEquals("7", activity.ReadSharedPreferences("UserScore"));
		Gallery gallery = (Gallery) activity.findViewById(R.id.gallery);
		int first = gallery.getSelectedItemPosition();
		Thread.sleep(3300);
		idle();
		// After a real 3.3 s wait and a looper drain the gallery has moved on by exactly one
		// position.
		assertEquals(first + 1, gallery.getSelectedItemPosition());
		// Stops the gallery's stepping so that it does not keep running after the test.
		activity.galleryStop();
	}

	/** A crash on a worker thread is shown, ends the screen and goes on to the platform's handler, which ends the process. */
	@Test
	public void anUncaughtExceptionEndsTheApp() throws Exception {
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		final List<Throwable> ended = new ArrayList<Throwable>();
		// Set before open so that the screen's handler, installed while opening, passes the crash
		// on to this one, which records it instead of ending the run.
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			public void uncaughtException(Thread t, Throwable e) {
				ended.add(e);
			}
		});
		try {
			PhysiqueTestActivity activity = open(0);
			activity.galleryStop();
			RuntimeException crash = new RuntimeException("crash");
			// The worker has no handler of its own, so its exception reaches the default handler.
			Thread worker = new Thread(() -> { throw crash; });
			worker.start();
			worker.join();
			assertEquals(Collections.singletonList(crash), ended);
			assertEquals("程序异常退出！", ShadowToast.getTextOfLatestToast());
			assertTrue(activity.isFinishing());
		} finally {
			// Restored even if an assertion fails, so later tests keep the usual handler.
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}

	@Test
	public void aConfirmedBalanceUnderTwoAsksToEarnOnTheWall() {
		// A balance of 1 is under two, so the entry asks to earn points, and its button opens the
		// wall.
		PhysiqueTestActivity activity = open(1);
		enter(activity);
		assertEquals("积分余额不足", dialogTitle());
		press("赚取积分");
		assertStarted(activity, ShowWallActivity.class);
	}

	@Test
	public void aBalanceFromTwoSpendsTwoPointsBeforeTheTest() {
		PhysiqueTestActivity activity = open(299);
		enter(activity);
		assertEquals("扣除积分确认", dialogTitle());
		press("确认扣除");
		assertStarted(activity, pt.jlt.Test.class);
		// After spending 2 from 299, a new query must bring 297 into the saved preference.
		QuameTra.getInstance(context).querryBalance(activity);
		idle();
		assertEquals("297", activity.ReadSharedPreferences("UserScore"));
	}

	@Test
	public void aFailedSpendStartsNoTest() {
		PhysiqueTestActivity activity = open(2);
		enter(activity);
		// The balance drops after the dialog is shown, so spending 2 fails and no test is started.
		QuameTra.getInstance(context).setBalance(1);
		press("确认扣除");
		assertNull(started(activity));
	}

	@Test
	public void threeHundredPointsUnlockTheTest() {
		PhysiqueTestActivity activity = open(300);
		enter(activity);
		// At 300 no dialog appears: a toast is shown and the test starts at once.
		assertEquals("测试已完全解锁，祝您健康！", ShadowToast.getTextOfLatestToast());
		assertStarted(activity, pt.jlt.Test.class);
	}

	@Test
	public void anUnconfirmedBalanceFallsBackToTheSavedOne() {
		PhysiqueTestActivity activity = open(5);
		saveBalance("120");
		// A failure with first argument 0 leaves the balance unconfirmed: a saved 120 only gives
		// the network toast, while a saved 300 still lets the test start.
		activity.updateScoreFailed(0, 0, "offline");
		enter(activity);
		assertEquals("积分初始化失败，请检查网络连接！", ShadowToast.getTextOfLatestToast());
		assertNull(started(activity));
		saveBalance("300");
		activity.updateScoreFailed(0, 0, "offline");
		enter(activity);
		assertStarted(activity, pt.jlt.Test.class);
	}

	@Test
	public void aQueryFailureKeepsTheConfirmationAndReadsTheSavedBalance() {
		PhysiqueTestActivity activity = open(5);
		saveBalance("1");
		// With first argument 1 the saved balance is read instead; at 1 it leads to the same
		// under-two dialog as a confirmed balance.
		activity.updateScoreFailed(1, 0, "offline");
		enter(activity);
		assertEquals("积分余额不足", dialogTitle());
	}

	@Test
	public void onCreateStartsFromTheSavedBalance() {
		saveBalance("350");
		// created only: the service has not answered yet
		PhysiqueTestActivity activity = Robolectric.buildActivity(PhysiqueTestActivity.class).create().get();
		enter(activity);
		assertStarted(activity, pt.jlt.Test.class);
	}

	@Test
	public void longPressingAGalleryImageOpensItsType() {
		PhysiqueTestActivity activity = open(0);
		Gallery gallery = (Gallery) activity.findViewById(R.id.gallery);
		// Ten positions with 平和质 both first and last; index i of the type list and the image list
		// go together.
		String[] types = { "平和质", "气郁质", "阳虚质", "阴虚质", "特禀质", "湿热质", "血瘀质", "气虚质", "痰湿质", "平和质" };
		int[] images = { R.drawable.type_pinghe, R.drawable.type_qiyu, R.drawable.type_yangxu, R.drawable.type_yinxu,
				R.drawable.type_tebing, R.drawable.type_shire, R.drawable.type_xueyu, R.drawable.type_qixu,
				R.drawable.type_tanshi, R.drawable.type_pinghe };
		for (int position = 0; position < types.length; position++) {
			ImageView image = (ImageView) gallery.getAdapter().getView(position, null, gallery);
			assertEquals(images[position], shadowOf(image.getDrawable()).getCreatedFromResId());
			// Calls the listener directly with position and id both equal to the index.
			gallery.getOnItemLongClickListener().onItemLongClick(gallery, image, position, position);
			Intent intent = assertStarted(activity, TypeInfo.class);
			assertEquals(types[position], intent.getStringExtra("type"));
		}
	}

	@Test
	public void longPressingTypeGetOpensThePlainTypeList() {
		PhysiqueTestActivity activity = open(0);
		activity.findViewById(R.id.typeGet).performLongClick();
		Intent intent = assertStarted(activity, BodyType.class);
		// An empty score and a cancel count of 0 open the result screen as its plain list.
		assertEquals("", intent.getStringExtra("score"));
		assertEquals(0, intent.getIntExtra("cancel", -1));
	}

	@Test
	public void helpButtonAndMenuOpenHelp() {
		PhysiqueTestActivity activity = open(0);
		activity.findViewById(R.id.helpButton).performClick();
		assertStarted(activity, Help.class);
		menu(activity, "帮助");
		assertStarted(activity, Help.class);
	}

	@Test
	public void textAdOpensTheAdWall() {
		PhysiqueTestActivity activity = open(0);
		activity.findViewById(R.id.textAD).performClick();
		assertStarted(activity, ShowWallActivity.class);
	}

	@Test
	public void logoClickShowsAbout() {
		PhysiqueTestActivity activity = open(0);
		activity.findViewById(R.id.about).performClick();
		assertEquals(activity.getString(R.string.about) + "\n博客：" + activity.getString(R.string.blog),
				shadowOf(Screens.dialog()).getMessage().toString());
	}

	@Test
	public void menuExitAndBackAskBeforeEndingTheProcess() {
		PhysiqueTestActivity activity = open(0);
		menu(activity, "退出");
		assertEquals("退出程序确认", dialogTitle());
		press("取消");
		// After cancelling, back brings up the same question again, and the dialog still showing
		// proves the process was not ended.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("退出程序确认", dialogTitle());
		assertTrue(Screens.dialog().isShowing());
	}
}
