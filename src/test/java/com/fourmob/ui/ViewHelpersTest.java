/*
 * Checks small view helpers on a bare activity. It covers screen class and orientation from the
 * resource qualifiers, and conversion between pixels and dp. It also covers EditText comparison
 * and enter-key binding, check boxes driving other views, the soft keyboard, and view lookup and
 * hit testing. Qualifiers are set per test with @Config, or changed mid-test with setQualifiers.
 */
package com.fourmob.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ViewHelpersTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void phoneAndPortraitFollowTheConfiguration() {
		// The default qualifiers describe a portrait phone; adding land switches the orientation
		// the application reports.
		assertTrue(ViewUtils.isPhone(activity));
		assertTrue(ViewUtils.isPortrait(activity));
		RuntimeEnvironment.setQualifiers("+land");
		assertTrue(ViewUtils.isLandscape(RuntimeEnvironment.getApplication()));
	}

	@Test
	@Config(qualifiers = "large")
	public void aLargeScreenIsATablet() {
		assertTrue(ViewUtils.isTablet(activity));
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void convertsBetweenPixelsAndDp() {
		// xhdpi has a density of 2, so 48 px is 24 dp and 48 dp is 96 px.
		assertEquals(24f, ViewUtils.pxToDp(activity, 48), 0.01f);
		assertEquals(96f, ViewUtils.dpToPx(activity, 48), 0.01f);
	}

	@Test
	public void editTextHelpersCompareAndBindEnter() {
		EditText first = new EditText(activity);
		EditText second = new EditText(activity);
		// Two empty fields do not count as equal; only matching non-empty text does.
		assertTrue(EditTextUtils.isEmpty(first));
		assertFalse(EditTextUtils.contentEquals(first, second));
		first.setText("same");
		second.setText("same");
		assertTrue(EditTextUtils.contentEquals(first, second));

		final boolean[] clicked = {false};
		Button button = new Button(activity);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clicked[0] = true;
			}
		});
		EditTextUtils.bindEnterToButton(first, button);
		// Only the done action clicks the bound button; the next action is ignored.
		first.onEditorAction(EditorInfo.IME_ACTION_NEXT);
		assertFalse(clicked[0]);
		first.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertTrue(clicked[0]);
	}

	@Test
	public void compoundButtonsDriveEnabledAndVisibility() {
		CheckBox box = new CheckBox(activity);
		View enabledView = new View(activity);
		View shownView = new View(activity);
		CompoundButtonUtils.bindEnabled(box, enabledView);
		// The box is checked and then cleared, so the bound view is seen following both changes.
		// The enabled view ends disabled, and with the visibility binding the view ends gone
		// rather than invisible.
		box.setChecked(true);
		box.setChecked(false);
		assertFalse(enabledView.isEnabled());

		CompoundButtonUtils.bindVisibility(box, shownView);
		box.setChecked(true);
		box.setChecked(false);
		assertEquals(View.GONE, shownView.getVisibility());
	}

	@Test
	public void keyboardTogglesAndHides() {
		EditText edit = new EditText(activity);
		activity.setContentView(edit);
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleKeyboard takes the activity and shows a hidden keyboard, while hideKeyboard works
		// from the edited view.
		KeyboardUtils.toggleKeyboard(activity);
		assertTrue(shadowOf(imm).isSoftInputVisible());
		KeyboardUtils.hideKeyboard(edit);
		assertFalse(shadowOf(imm).isSoftInputVisible());
	}

	@Test
	public void viewFinderFindsByIdAndPointsAreInsideInclusively() {
		LinearLayout parent = new LinearLayout(activity);
		View child = new View(activity);
		child.setId(7);
		parent.addView(child);
		assertSame(child, ViewFinder.findView(parent, 7));

		// The view spans 0 to 10 on both axes and its right and bottom edges count as inside, so
		// (10, 10) hits and (11, 10) misses.
		child.layout(0, 0, 10, 10);
		assertTrue(ViewUtils.isPointInView(10, 10, child));
		assertFalse(ViewUtils.isPointInView(11, 10, child));
	}
}
