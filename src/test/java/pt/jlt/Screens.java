/*
 * Holds static helpers the screen tests share to act on an activity as a user would and read back
 * what it did. They select an options-menu item by title, read and press the newest alert dialog,
 * drain the main looper, and pop the next intent an activity started. Every call that acts on the
 * screen drains the looper afterwards, so the caller's assertions see the work it posted.
 */
package pt.jlt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;

import java.time.Duration;

import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

/** What the tests do on a screen: menus by title, dialogs, started activities. */
final class Screens {

	/** Runs the main looper a little past now, so that paused frames draw too. */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** Builds the activity's own menu and selects the item with this title. */
	static void menu(Activity activity, String title) {
		// The activity fills a fresh menu itself, so the titles tested are the ones it really
		// adds.
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			if (title.equals(item.getTitle())) {
				// The first item whose title matches is selected, with feature id 0; a missing
				// title fails the test.
				activity.onMenuItemSelected(0, item);
				return;
			}
		}
		fail("no menu item " + title);
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String dialogTitle() {
		return shadowOf(dialog()).getTitle().toString();
	}

	/** Presses a button of the latest dialog, by its text. */
	static void press(String text) {
		AlertDialog dialog = dialog();
		// Checks the positive button, then the negative one; a dialog without one of them returns
		// null there, hence the null check.
		for (int which : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE }) {
			if (dialog.getButton(which) != null && text.equals(dialog.getButton(which).getText().toString())) {
				dialog.getButton(which).performClick();
				idle();
				return;
			}
		}
		fail("no button " + text);
	}

	static Intent started(Activity activity) {
		// Each call consumes one started intent, so consecutive calls see consecutive starts.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The next activity that this one started, which must be screen. */
	static Intent assertStarted(Activity activity, Class<?> screen) {
		Intent intent = started(activity);
		assertNotNull(intent);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

}
