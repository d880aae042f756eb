/*
 * Builds and shows standard dialogs: an indeterminate progress spinner, a message with one OK
 * button, text and numeric prompts, a yes/no confirm, and a yes/no dialog with a checkbox. Each
 * method configures an AlertDialog.Builder or ProgressDialog, calls show and returns the shown
 * dialog so callers can dismiss it. The prompt variants inflate prompt_dialog_content and look up
 * editTextInput through ViewFinder. On either button they hide the keyboard with KeyboardUtils
 * before passing the text, or null, to the callback.
 */
package com.fourmob.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.fourmob.android.Callback;
import com.fourmob.geotasks.R;

public class DialogUtils {
    public static ProgressDialog showProgressDialog(Context context, String title, String message) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(title);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        // Not cancelable, so the back key won't close it; the caller must dismiss the returned
        // dialog.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(message);
        progressDialog.show();

        return progressDialog;
    }

    public static ProgressDialog showProgressDialog(Context context, String title) {
        // Uses the LOADING string resource as the message.
        return showProgressDialog(context, title, context.getString(R.string.LOADING));
    }

    public static AlertDialog showMessageDialog(Context context, String title, String message, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(title);
        builder.setMessage(message);
        // A null listener is allowed; clicking the button still dismisses the dialog.
        builder.setNeutralButton(android.R.string.ok, listener);

        return builder.show();
    }

    public static AlertDialog showMessageDialog(Context context, String title, String message) {
        return showMessageDialog(context, title, message, null);
    }

    /**
     * callback must be non-null; it receives null for Cancel and the field text for OK, which may
     * be an empty string. Closing the dialog with back or an outside tap runs neither button
     * handler, so the callback is not called then.
     */
    public static AlertDialog showPromptDialog(Context context, String title, String message, String hint, final Callback<String> callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(title);
        builder.setMessage(message);

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogContentView = inflater.inflate(R.layout.prompt_dialog_content, null);

        builder.setView(dialogContentView);

        final EditText input = ViewFinder.findView(dialogContentView, R.id.editTextInput);
        input.setHint(hint);

        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                KeyboardUtils.hideKeyboard(input);
                // Null lets callers tell Cancel apart from OK on an empty field, which gives an
                // empty string.
                callback.onResult(null);
            }
        });

        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                KeyboardUtils.hideKeyboard(input);
                callback.onResult(EditTextUtils.getText(input));
            }
        });

        return builder.show();
    }

    /**
     * The checkbox state is not passed to the yes or no listeners; callers learn it only through
     * checkedChangeListener, which fires on each toggle.
     */
    public static AlertDialog showCheckBoxDialog(Context context, String title, String message, final DialogInterface.OnClickListener positiveListener, final DialogInterface.OnClickListener negativeListener, CompoundButton.OnCheckedChangeListener checkedChangeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(title);
        builder.setMessage(message);

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogContentView = inflater.inflate(R.layout.withcbx_dialog_content, null);

        builder.setView(dialogContentView);

        CheckBox checkBoxDontDisplayAgain = ViewFinder.findView(dialogContentView, R.id.checkBoxDontDisplayAgain);
        checkBoxDontDisplayAgain.setOnCheckedChangeListener(checkedChangeListener);

        builder.setPositiveButton(android.R.string.yes, positiveListener);

        builder.setNegativeButton(android.R.string.no, negativeListener);

        return builder.show();
    }

    public static AlertDialog showNumericPromptDialog(Context context, String title, String message, String hint, final Callback<String> callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(title);
        builder.setMessage(message);

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogContentView = inflater.inflate(R.layout.prompt_dialog_content, null);

        builder.setView(dialogContentView);

        final EditText input = ViewFinder.findView(dialogContentView, R.id.editTextInput);
        input.setHint(hint);
        // DigitsKeyListener.getInstance() with no arguments accepts only the digits 0 to 9, so
        // signs and decimal points can't be typed. The callback still gets a String, or null on
        // Cancel.
        input.setKeyListener(DigitsKeyListener.getInstance());

        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                KeyboardUtils.hideKeyboard(input);
                callback.onResult(null);
            }
        });

        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                KeyboardUtils.hideKeyboard(input);
                callback.onResult(EditTextUtils.getText(input));
            }
        });

        return builder.show();
    }

    public static AlertDialog showConfirmDialog(Context context, String title, String message, final DialogInterface.OnClickListener positiveListener, final DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(title);
        builder.setMessage(message);

        builder.setPositiveButton(android.R.string.yes, positiveListener);

        builder.setNegativeButton(android.R.string.no, negativeListener);

        return builder.show();
    }

    public static AlertDialog showConfirmDialog(Context context, String title, String message, final DialogInterface.OnClickListener positiveListener) {
        // The no button gets a null listener, so it only dismisses the dialog.
        return showConfirmDialog(context, title, message, positiveListener, null);
    }
}
