/*
 * Opens the type detail screen for a type name and checks its title, image and the two tabs that
 * switch between description and advice. The choreographer is paused because the title pulses
 * without end. The tab state is read from the resource ids of the tab backgrounds, and the
 * expected texts come from the screen's own arrays, indexed in the nine-type order. It also checks
 * that the help screen fills both of its views from the string resources.
 */
package pt.jlt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pt.jlt.Screens.menu;

import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class TypeInfoTest {

	/** TypeInfo's endless pulse would otherwise draw frames without end while the looper idles. */
	@Before
	public void framesWaitForTheClock() {
		ShadowChoreographer.setPaused(true);
	}

	private TypeInfo open(String type) {
		return Robolectric.buildActivity(TypeInfo.class, new Intent().putExtra("type", type)).setup().get();
	}

	private String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private int background(TypeInfo info, int id) {
		// Returns the resource id the background was created from, so each tab's pressed or
		// released drawable can be compared directly.
		return shadowOf(info.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void theTabsSwitchBetweenDescriptionAndAdvice() {
		TypeInfo info = open("气虚质");
		assertEquals("气虚质", text(info, R.id.typeName));
		// pulsing: the fade and the scale
		assertEquals(2, ((AnimationSet) info.findViewById(R.id.typeName).getAnimation()).getAnimations().size());
		ImageView image = (ImageView) info.findViewById(R.id.typeImage);
		assertEquals(R.drawable.type_qixu, shadowOf(image.getDrawable()).getCreatedFromResId());
		assertTrue(text(info, R.id.type_info).startsWith("【体质描述】元气不足"));
		assertEquals(R.drawable.tab_left_down, background(info, R.id.tabLeft));
		assertEquals(R.drawable.tab_right_up, background(info, R.id.tabRight));

		// The right tab shows the advice and hides the image; the backgrounds swap so that only
		// the chosen tab looks pressed.
		info.findViewById(R.id.tabRight).performClick();
		assertTrue(text(info, R.id.type_info).startsWith("【养生建议】\n气虚体质"));
		assertEquals(View.GONE, image.getVisibility());
		assertEquals(R.drawable.tab_left_up, background(info, R.id.tabLeft));
		assertEquals(R.drawable.tab_right_down, background(info, R.id.tabRight));

		info.findViewById(R.id.tabLeft).performClick();
		assertTrue(text(info, R.id.type_info).startsWith("【体质描述】元气不足"));
		assertEquals(View.VISIBLE, image.getVisibility());
		assertEquals(R.drawable.tab_left_down, background(info, R.id.tabLeft));
	}

	@Test
	public void eachTypeShowsItsOwnImageAndTexts() {
		String[] types = { "平和质", "气虚质", "阳虚质", "阴虚质", "痰湿质", "湿热质", "血瘀质", "气郁质", "特禀质" };
		int[] images = { R.drawable.type_pinghe, R.drawable.type_qixu, R.drawable.type_yangxu, R.drawable.type_yinxu,
				R.drawable.type_tanshi, R.drawable.type_shire, R.drawable.type_xueyu, R.drawable.type_qiyu,
				R.drawable.type_tebing };
		for (int i = 0; i < types.length; i++) {
			TypeInfo info = open(types[i]);
			ImageView image = (ImageView) info.findViewById(R.id.typeImage);
			assertEquals(images[i], shadowOf(image.getDrawable()).getCreatedFromResId());
			// Index i of the screen's description and advice arrays must belong to types[i]; a
			// reordered array would fail here.
			assertTrue(text(info, R.id.type_info).startsWith("【体质描述】" + info.tInfo_discribe[i]));
			info.findViewById(R.id.tabRight).performClick();
			assertTrue(text(info, R.id.type_info).startsWith("【养生建议】\n" + info.tInfo_advice[i]));
		}
	}

	@Test
	public void menuBackFinishes() {
		TypeInfo info = open("平和质");
		menu(info, "返回");
		assertTrue(info.isFinishing());
	}

	@Test
	public void helpShowsHowToUseTheAppAndTheBlog() {
		// Both views must show exactly their string resources.
		Help help = Robolectric.buildActivity(Help.class).setup().get();
		assertEquals(help.getString(R.string.info), text(help, R.id.helpMessage));
		assertEquals(help.getString(R.string.blog), text(help, R.id.blogWeb));
	}
}
