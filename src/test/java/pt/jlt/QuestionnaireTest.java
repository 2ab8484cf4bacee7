/*
 * Walks the thirty-question test screen by hand. The one-second timer is cancelled at setup, and
 * each tick runs the timer task once on the test thread, so every countdown, timeout, pause and
 * history step is exact. Tests choose answers by checking radio buttons and pressing confirm, then
 * read the question, info, timer and result views. They also rebuild the expected score string
 * that is passed to the result screen.
 */
package pt.jlt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static pt.jlt.Screens.dialogTitle;
import static pt.jlt.Screens.assertStarted;
import static pt.jlt.Screens.idle;
import static pt.jlt.Screens.menu;
import static pt.jlt.Screens.press;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.StringTokenizer;

@RunWith(RobolectricTestRunner.class)
public class QuestionnaireTest {
	/**
	 * Option index 0 to 4 maps to radio button A to E, so an option index can pick its button
	 * directly.
	 */
	private static final int[] ITEMS = { R.id.itemA, R.id.itemB, R.id.itemC, R.id.itemD, R.id.itemE };
	private pt.jlt.Test test;

	/** Opens the test with its one-second timer stopped: the test's ticks come from tick(). */
	@Before
	public void open() throws Exception {
		// Created but not started, so timerInit can be cancelled before it can fire on its own.
		ActivityController<pt.jlt.Test> controller = Robolectric.buildActivity(pt.jlt.Test.class).create();
		test = controller.get();
		test.timerInit.cancel();
		controller.start().postCreate(null).resume().visible();
		// The short real wait and drain let the work posted during setup finish.
		Thread.sleep(100);
		idle();
		// In this state one tick is given so that every test starts from the same point, with the
		// first question on screen.
		if (test.step == test.testQuestion.count - 1) {
			tick();
		}
	}

	private void tick() {
		// Runs on the test thread; the drain applies the UI updates that the task posts.
		test.timerTask.run();
		idle();
	}

	private String text(int id) {
		return ((TextView) test.findViewById(id)).getText().toString();
	}

	/** The question on screen. */
	private int question() {
		// The array is read one past step.
		return test.seqQuestion[test.step + 1];
	}

	@Test
	public void thirtyQuestionsLeadToTheResultWithTheirTotals() {
		int[] totals = new int[9];
		for (int n = 0; n < 30; n++) {
			int q = question();
			assertEquals(test.testQuestion_question[q], text(R.id.question));
			assertEquals("体质测试共30条，剩余" + (30 - n) + "条。", text(R.id.info));
			if (n == 0) {
				// the first question is left to run out
				for (int i = 0; i < 19; i++) {
					tick();
				}
				continue;
			}
			// Cycles through the options, e.g. n = 7 with five options picks option 2, button C.
			int option = n % test.testQuestion_items[q].length;
			RadioButton item = (RadioButton) test.findViewById(ITEMS[option]);
			assertEquals(test.testQuestion_items[q][option], item.getText().toString());
			item.setChecked(true);
			assertEquals(View.VISIBLE, test.findViewById(R.id.confirm).getVisibility());
			test.findViewById(R.id.confirm).performClick();
			tick();
			assertEquals(test.testQuestion_question[q] + test.testQuestion_items[q][option], text(R.id.result0));
			StringTokenizer weights = new StringTokenizer(test.testQuestion_scores[q][option]);
			for (int t = 0; t < 9; t++) {
				// Each score string holds nine tokens; token t minus 10 × (t + 1) is that answer's
				// weight for type t, e.g. token 23 at t = 1 adds 3.
				totals[t] += Integer.parseInt(weights.nextToken()) - 10 * (t + 1);
			}
		}
		assertEquals(30, ((ProgressBar) test.findViewById(R.id.progress)).getProgress());
		Intent result = assertStarted(test, BodyType.class);
		StringBuilder score = new StringBuilder();
		for (int total : totals) {
			// Every total is followed by a space, the last one included, exactly as the expected
			// extra.
			score.append(total).append(' ');
		}
		assertEquals(score.toString(), result.getStringExtra("score"));
		assertEquals(1, result.getIntExtra("cancel", -1));
		assertTrue(test.isFinishing());
	}

	@Test
	public void aQuestionRunsOutAfterNineteenSecondsUnanswered() {
		String first = test.testQuestion_question[question()];
		assertEquals("19", text(R.id.timmer));
		for (int i = 0; i < 18; i++) {
			tick();
		}
		assertEquals("1", text(R.id.timmer));
		assertEquals(first, text(R.id.question));
		tick();
		// The timeout records the question with the unanswered suffix, warns with a toast, raises
		// the cancel count to 1 and restarts the countdown at 19.
		assertEquals(first + "（未选择）", text(R.id.result0));
		assertEquals("忽略题目超过5个将无法测试体质结果！", ShadowToast.getTextOfLatestToast());
		assertEquals(1, test.testQuestion.cancel);
		assertEquals("19", text(R.id.timmer));
	}

	@Test
	public void anAnswerPickedButNotConfirmedCountsWhenTimeRunsOut() {
		int q = question();
		((RadioButton) test.findViewById(R.id.itemB)).setChecked(true);
		for (int i = 0; i < 19; i++) {
			tick();
		}
		assertEquals(test.testQuestion_question[q] + test.testQuestion_items[q][1], text(R.id.result0));
		assertEquals(0, test.testQuestion.cancel);
	}

	@Test
	public void theHistoryKeepsTheLastFourAnswers() {
		String[] asked = new String[5];
		for (int n = 0; n < 5; n++) {
			int q = question();
			((RadioButton) test.findViewById(R.id.itemA)).setChecked(true);
			test.findViewById(R.id.confirm).performClick();
			tick();
			asked[n] = test.testQuestion_question[q] + test.testQuestion_items[q][0];
		}
		// result0 holds the newest answer and result3 the fourth newest; the first of the five has
		// been pushed out.
		assertEquals(asked[4], text(R.id.result0));
		assertEquals(asked[3], text(R.id.result1));
		assertEquals(asked[2], text(R.id.result2));
		assertEquals(asked[1], text(R.id.result3));
		// Confirm is hidden again once a question has moved on.
		assertEquals(View.INVISIBLE, test.findViewById(R.id.confirm).getVisibility());
	}

	@Test
	public void pauseHoldsTheCountdownForSixtySecondsOrUntilPressedAgain() {
		tick();
		test.findViewById(R.id.pausePlay).performClick();
		assertEquals("暂停60秒", ShadowToast.getTextOfLatestToast());
		// During the pause a tick counts the 60-second pause down to 59 while the question timer
		// stays at 18.
		tick();
		assertEquals("暂停时间剩余【59】秒。", text(R.id.info));
		assertEquals("18", text(R.id.timmer));
		test.findViewById(R.id.pausePlay).performClick();
		assertEquals("体质测试共30条，剩余29条。", text(R.id.info));
		tick();
		assertEquals("17", text(R.id.timmer));

		test.findViewById(R.id.pausePlay).performClick();
		// The 61st tick ends the 60-second pause: the test resumes on its own with a toast, and
		// the timer goes on from 17.
		for (int i = 0; i < 61; i++) {
			tick();
		}
		assertEquals("测试已恢复！", ShadowToast.getTextOfLatestToast());
		assertFalse(test.pause);
		assertEquals("17", text(R.id.timmer));
		tick();
		assertEquals("16", text(R.id.timmer));
	}

	@Test
	public void backAsksAndStopsOnTheNextTick() {
		test.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("退出测试", dialogTitle());
		// Confirming only asks to stop; the activity finishes on the next tick.
		press("确认");
		assertFalse(test.isFinishing());
		tick();
		assertTrue(test.isFinishing());
	}

	@Test
	public void menuBackFinishes() {
		menu(test, "返回");
		assertTrue(test.isFinishing());
	}
}
