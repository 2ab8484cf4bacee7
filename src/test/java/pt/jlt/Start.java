/*
 * Launches the welcome screen in Robolectric the way a launcher does and runs it for about four
 * seconds. It then prints the visible view tree, one line per text or image, indented by depth. It
 * asserts nothing.
 */
package pt.jlt;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The start command in the README, not part of the test run: starts the app in Robolectric as a
 * launcher does, lets its main looper run a few seconds, and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@org.junit.Test
	public void start() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		PhysiqueTestActivity activity = Robolectric.buildActivity(PhysiqueTestActivity.class, launch).setup().get();
		// Forty rounds of a 100 ms real sleep plus 100 ms of looper time, about four seconds of
		// each.
		for (int i = 0; i < 40; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		print(activity.getWindow().getDecorView(), "");
	}

	private void print(View view, String indent) {
		// An invisible view is skipped with its whole subtree, since the return comes before the
		// recursion.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			System.out.println(indent + ((TextView) view).getText());
		} else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
			// An image is printed by the entry name of the resource its drawable was created from.
			int image = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
			System.out.println(indent + "[image " + view.getResources().getResourceEntryName(image) + "]");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				// Each level down adds two spaces of indent.
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
