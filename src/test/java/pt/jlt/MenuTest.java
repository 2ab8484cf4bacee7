/*
 * Checks the menu items shared by the welcome, questionnaire, result and type screens. Each screen
 * is built fresh, its menu is built and selected by title through Screens, and the tests read the
 * dialog, the log or the activity it started. The exit test skips the welcome screen, whose exit
 * is covered elsewhere, and also checks that the questionnaire's countdown stops once exit is
 * confirmed.
 */
package pt.jlt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pt.jlt.Screens.assertStarted;
import static pt.jlt.Screens.dialogTitle;
import static pt.jlt.Screens.menu;
import static pt.jlt.Screens.press;
import static pt.jlt.Screens.started;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLog.LogItem;

import java.util.List;

/** The menu items that every screen has. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	/** TypeInfo's endless pulse would otherwise draw frames without end while the looper idles. */
	@Before
	public void framesWaitForTheClock() {
		ShadowChoreographer.setPaused(true);
	}

	/**
	 * Index 0 is the welcome screen. The result screen gets an empty score so it shows its plain
	 * list, and the type screen gets a type name so it can load.
	 */
	private Activity[] screens() {
		return new Activity[] { Robolectric.buildActivity(PhysiqueTestActivity.class).setup().get(),
				Robolectric.buildActivity(pt.jlt.Test.class).setup().get(),
				Robolectric.buildActivity(BodyType.class, new Intent().putExtra("score", "")).setup().get(),
				Robolectric.buildActivity(TypeInfo.class, new Intent().putExtra("type", "平和质")).setup().get() };
	}

	/** Menu 退出 and 确认: the close is recorded and the welcome screen is started with CLEAR_TOP alone. */
	private void assertExitClearsBackToTheWelcomeScreen(Activity activity) {
		menu(activity, "退出");
		assertEquals("退出程序确认", dialogTitle());
		press("确认");
		List<LogItem> logs = ShadowLog.getLogsForTag("QuameTra");
		// The newest entry under the SDK's tag must start with "close", so the close has to be
		// logged before the new screen starts.
		assertTrue(logs.get(logs.size() - 1).msg.startsWith("close"));
		// The flags must be exactly CLEAR_TOP; any extra flag would fail the equality.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, assertStarted(activity, PhysiqueTestActivity.class).getFlags());
	}


	@Test
	public void exitOnTheInnerScreensRecordsTheCloseAndClearsBackToTheWelcomeScreen() throws Exception {
		Activity[] screens = screens();
		// Starts at 1, so only the inner screens are checked here.
		for (int i = 1; i < screens.length; i++) {
			assertExitClearsBackToTheWelcomeScreen(screens[i]);
		}
		// the test's countdown ends with it
		TextView countdown = (TextView) screens[1].findViewById(R.id.timmer);
		// The text is read before a real 1.5 s wait plus a looper drain; unchanged text shows that
		// the timer no longer ticks.
		String left = countdown.getText().toString();
		Thread.sleep(1500);
		Screens.idle();
		assertEquals(left, countdown.getText().toString());
	}

	@Test
	public void aboutShowsTheAboutTextAndTheBlog() {
		for (Activity screen : screens()) {
			menu(screen, "关于");
			assertEquals("中医体质测试", shadowOf(Screens.dialog()).getTitle().toString());
			// The message is the about text, a newline, the blog label and the blog string joined
			// in that order.
			assertEquals(screen.getString(R.string.about) + "\n博客：" + screen.getString(R.string.blog),
					shadowOf(Screens.dialog()).getMessage().toString());
		}
	}

	@Test
	public void feedbackOffersAMailToTheAuthor() {
		for (Activity screen : screens()) {
			menu(screen, "反馈");
			// Feedback starts a chooser that wraps a SEND intent addressed to the one address in
			// R.string.email with a fixed subject.
			Intent chooser = started(screen);
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, mail.getAction());
			assertArrayEquals(new String[] { screen.getString(R.string.email) }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
			assertEquals("【中医体质测试】反馈建议", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		}
	}
}
