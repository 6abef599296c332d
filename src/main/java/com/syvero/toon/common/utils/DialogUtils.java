/*
 * Builds and shows the app's alert dialogs from one shared instance, and every method returns a
 * dialog that is already showing. The three public two-button prompts all go through one private
 * builder and differ only in whether a title is passed. The title is set only when it is not
 * empty, and button presses reach the listener only when one is given. The input prompt adds a
 * text field, whose text is read at the moment the right button is pressed.
 */
package com.syvero.toon.common.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.syvero.toon.common.interfaces.DialogViewListener;

/**
 * The app's prompt dialogs: a message with a title and one button, or two buttons whose presses
 * go to a DialogViewListener (left: btnLeftCancel, right: btnRightConfirm).
 */
public class DialogUtils {

    /**
     * The class keeps no state of its own, so callers can share this one instance without carrying
     * data from one dialog to the next.
     */
    private static final DialogUtils INSTANCE = new DialogUtils();

    public static DialogUtils getInstance() {
        return INSTANCE;
    }

    /**
     * The OK button has no listener, so pressing it only closes the dialog. A null or empty title
     * gives a dialog with no title.
     */
    public AlertDialog dialogExistTitleOneBtn(Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(android.R.string.ok, null);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        return builder.show();
    }

    public AlertDialog showDialogPromptByTwoBtnHaveCallBack(Context context, String title, String message,
                                                            String btnLeft, String btnRight, DialogViewListener listener) {
        return twoButtons(context, title, message, btnLeft, btnRight, listener);
    }

    public AlertDialog dialogExistTitleTwoBtnHaveCallBack(Context context, String title, String message,
                                                          String btnLeft, String btnRight, DialogViewListener listener) {
        return twoButtons(context, title, message, btnLeft, btnRight, listener);
    }

    public AlertDialog dialogNoTitletTwoBtnHaveCallBack(Context context, String message, String btnLeft,
                                                        String btnRight, DialogViewListener listener) {
        return twoButtons(context, null, message, btnLeft, btnRight, listener);
    }

    /**
     * A dialog with a text field: the right button hands the text entered to the listener.
     */
    public AlertDialog dialogExistInputTowBtnHaveCallBack(Context context, boolean cancelable, String title,
                                                          String message, String hint, String btnLeft, String btnRight,
                                                          final DialogViewListener.DialogViewListenerImpl listener) {
        // The field is made before the builder so the right button's listener can capture it. Its
        // text is read at press time, so an empty field gives the listener an empty string.
        final EditText input = new EditText(context);
        input.setHint(hint);
        // With cancelable set to false, the back key and taps outside do not close the dialog, so
        // it closes only through its two buttons.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message).setView(input)
                .setCancelable(cancelable)
                .setNegativeButton(btnLeft, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.btnLeftCancel();
                        }
                    }
                })
                .setPositiveButton(btnRight, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.btnRightConfirm(input.getText().toString());
                        }
                    }
                });
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        return builder.show();
    }

    /**
     * The negative button is the left one and calls btnLeftCancel, and the positive button is the
     * right one and calls btnRightConfirm. show() both creates and displays the dialog, which the
     * caller may dismiss later.
     */
    private AlertDialog twoButtons(Context context, String title, String message, String btnLeft, String btnRight,
                                   final DialogViewListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message)
                .setNegativeButton(btnLeft, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With a null listener, either button just closes the dialog, because
                        // alert dialog buttons dismiss it after their click handler runs.
                        if (listener != null) {
                            listener.btnLeftCancel();
                        }
                    }
                })
                .setPositiveButton(btnRight, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.btnRightConfirm();
                        }
                    }
                });
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        return builder.show();
    }
}
