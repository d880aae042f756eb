/*
 * Robolectric checks of ExpandCollapseAnimator against a trigger button and a 100 by 20 content
 * view inside a real activity. Each test toggles once, then advances the paused main looper by a
 * second so the animation can finish, and compares state before and after.
 */
package com.fourmob.animation;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExpandCollapseAnimatorTest {
	private Button trigger;
	private View content;

	@Before
	public void showTriggerAndContent() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout root = new LinearLayout(activity);
		trigger = new Button(activity);
		content = new View(activity);
		root.addView(trigger);
		// The starting height 20 equals the collapsed height given to the animator, so one toggle
		// expands toward 200.
		root.addView(content, new LinearLayout.LayoutParams(100, 20));
		activity.setContentView(root);
	}

	@Test
	public void toggleAnimatesTheHeightWhileTheTriggerIsDisabled() {
		ExpandCollapseAnimator animator = new ExpandCollapseAnimator(trigger, content, 20, 200);
		animator.toggle();
		// isExpanded turns true at once, while the trigger stays disabled until the animation
		// ends.
		assertTrue(animator.isExpanded());
		assertFalse(trigger.isEnabled());

		// The test expects the animation to have finished within one second of looper time,
		// leaving the final height set and the trigger enabled again.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(200, content.getLayoutParams().height);
		assertTrue(trigger.isEnabled());
	}

	@Test
	public void oneToggleStartsAndEndsTheCallersListenerOnce() {
		final List<String> heard = new ArrayList<String>();
		// The caller's listener is the last argument; the list must end up holding exactly one
		// start followed by one end.
		new ExpandCollapseAnimator(trigger, content, 20, 200, 450L, new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				heard.add("start");
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				heard.add("end");
			}
		}).toggle();

		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(Arrays.asList("start", "end"), heard);
	}
}
