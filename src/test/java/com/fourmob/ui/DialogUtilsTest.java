/*
 * Shows each DialogUtils dialog on a bare Robolectric activity, presses its buttons and checks
 * what reaches the listeners and callbacks. Prompt results all go through one Callback into a
 * shared list, so entries appear in click order. Button handlers run only once the main looper is
 * idled, which the click helper does after every press.
 */
package com.fourmob.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.text.method.DigitsKeyListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.fourmob.android.Callback;
import com.fourmob.geotasks.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;

@RunWith(RobolectricTestRunner.class)
public class DialogUtilsTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final List<String> results = new ArrayList<String>();
	/**
	 * Collects every prompt result, including the null that a cancel hands over.
	 */
	private final Callback<String> callback = new Callback<String>() {
		@Override
		public void onResult(String result) {
			results.add(result);
		}
	};

	private void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		shadowOf(getMainLooper()).idle();
	}

	@Test
	public void promptHandsTheTextOnOkAndNullOnCancel() {
		// OK passes the typed text. The second prompt is cancelled and passes null, so the list
		// holds "typed" and then null.
		AlertDialog dialog = DialogUtils.showPromptDialog(activity, "Title", "Message", "hint", callback);
		EditText input = (EditText) dialog.findViewById(R.id.editTextInput);
		assertEquals("hint", input.getHint());
		input.setText("typed");
		click(dialog, DialogInterface.BUTTON_POSITIVE);

		click(DialogUtils.showPromptDialog(activity, "Title", "Message", "hint", callback), DialogInterface.BUTTON_NEGATIVE);
		assertEquals("typed", results.get(0));
		assertNull(results.get(1));
	}

	@Test
	public void numericPromptAcceptsDigitsOnly() {
		AlertDialog dialog = DialogUtils.showNumericPromptDialog(activity, "Title", "Message", "hint", callback);
		EditText input = (EditText) dialog.findViewById(R.id.editTextInput);
		// The field gets a digits key listener, so it accepts digit input only.
		assertTrue(input.getKeyListener() instanceof DigitsKeyListener);
		input.setText("42");
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals("42", results.get(0));
	}

	@Test
	public void checkBoxDialogReportsEachToggleAndItsButtons() {
		final List<Object> events = new ArrayList<Object>();
		// The null stands for the negative listener. The toggle listener reports the box becoming
		// checked before the positive button adds "yes".
		AlertDialog dialog = DialogUtils.showCheckBoxDialog(activity, "Title", "Message",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						events.add("yes");
					}
				}, null, new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton button, boolean checked) {
						events.add(checked);
					}
				});
		((CheckBox) dialog.findViewById(R.id.checkBoxDontDisplayAgain)).performClick();
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals(java.util.Arrays.<Object>asList(true, "yes"), events);
	}

	@Test
	public void confirmMessageAndProgressDialogsShow() {
		final List<Integer> clicks = new ArrayList<Integer>();
		AlertDialog confirm = DialogUtils.showConfirmDialog(activity, "Title", "Sure?", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				clicks.add(which);
			}
		});
		// The listener receives the id of the button that was pressed.
		click(confirm, DialogInterface.BUTTON_POSITIVE);
		assertEquals(java.util.Arrays.asList(DialogInterface.BUTTON_POSITIVE), clicks);

		DialogUtils.showMessageDialog(activity, "Title", "Hello");
		assertEquals("Hello", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		// The progress dialog shows a fixed loading message and ignores the back key, so only
		// dismiss closes it.
		ProgressDialog progress = DialogUtils.showProgressDialog(activity, "Title");
		assertTrue(progress.isShowing());
		assertEquals("Loading…", shadowOf(progress).getMessage());
		progress.onBackPressed();
		assertTrue(progress.isShowing());
		progress.dismiss();
		assertFalse(progress.isShowing());
	}
}
