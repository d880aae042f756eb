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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ExpandCollapseAnimatorTest {

	@Test
	public void toggleAnimatesTheHeightWhileTheTriggerIsDisabled() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout root = new LinearLayout(activity);
		Button trigger = new Button(activity);
		View content = new View(activity);
		root.addView(trigger);
		root.addView(content, new LinearLayout.LayoutParams(100, 20));
		activity.setContentView(root);

		ExpandCollapseAnimator animator = new ExpandCollapseAnimator(trigger, content, 20, 200);
		animator.toggle();
		assertTrue(animator.isExpanded());
		assertFalse(trigger.isEnabled());

		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(200, content.getLayoutParams().height);
		assertTrue(trigger.isEnabled());
	}
}
