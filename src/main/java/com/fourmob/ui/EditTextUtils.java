/*
 * Helpers around EditText: reading its text, testing whether it is empty, comparing two fields,
 * and making the soft keyboard's Done action click a given button. isEmpty and contentEquals go
 * through getText, and contentEquals counts only non-empty fields as equal.
 */
package com.fourmob.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class EditTextUtils {
    public static void bindEnterToButton(final EditText editText, final Button button) {
        // Setting the Done action is what makes the keyboard report IME_ACTION_DONE to the
        // listener below.
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean handled = false;

                // Other actions return false, so the system handles them as usual; Done hides the
                // keyboard first and then clicks the button.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager inputManager = (InputMethodManager)textView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

                    inputManager.hideSoftInputFromWindow(textView.getWindowToken(), 0);
                    button.performClick();
                    handled = true;
                }

                return handled;
            }
        });
    }

    /**
     * A null view or null text returns true without calling getText.
     */
    public static boolean isEmpty(EditText editText) {
        boolean result = true;

        if (editText != null && editText.getText() != null) {
            result = TextUtils.isEmpty(getText(editText));
        }

        return result;
    }

    public static boolean contentEquals(EditText editText1, EditText editText2) {
        boolean result = false;

        // Two empty fields give false, not true, since both must hold text; the comparison is
        // case-sensitive.
        if (!isEmpty(editText1) && !isEmpty(editText2)) {
            result = getText(editText1).equals(getText(editText2));
        }

        return result;
    }

    public static String getText(EditText editText) {
        // There is no null check: a null editText throws NullPointerException, so callers must
        // pass a real view.
        return editText.getText().toString();
    }
}
