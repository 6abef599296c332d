package com.syvero.toon.common.provider;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Views that other modules open by route (toon://viewProvider).
 */
public class ViewProvider {

    /** the right button was pressed */
    public static final int RESULT_RIGHT = 1;
    /** the left button was pressed */
    public static final int RESULT_LEFT = 2;
    /** the dialog was cancelled */
    public static final int RESULT_CANCEL = 3;

    /**
     * A dialog with up to two buttons; a button with no text is left out, and with neither given
     * the dialog has one OK button on the right.
     *
     * @return the button pressed, once it is pressed: RESULT_RIGHT, RESULT_LEFT or RESULT_CANCEL
     */
    public Observable<Integer> dialogUtils(final Context context, final String title, final String message,
                                           final String btnLeftContent, final String btnRightContent,
                                           final boolean isNotCancel) {
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(final Subscriber<? super Integer> subscriber) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message)
                        .setCancelable(!isNotCancel)
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                answer(subscriber, RESULT_CANCEL);
                            }
                        });
                if (!TextUtils.isEmpty(title)) {
                    builder.setTitle(title);
                }
                if (!TextUtils.isEmpty(btnLeftContent)) {
                    builder.setNegativeButton(btnLeftContent, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            answer(subscriber, RESULT_LEFT);
                        }
                    });
                }
                String right = btnRightContent;
                if (TextUtils.isEmpty(right) && TextUtils.isEmpty(btnLeftContent)) {
                    right = context.getString(android.R.string.ok);
                }
                if (!TextUtils.isEmpty(right)) {
                    builder.setPositiveButton(right, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            answer(subscriber, RESULT_RIGHT);
                        }
                    });
                }
                builder.show();
            }
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    private static void answer(Subscriber<? super Integer> subscriber, int result) {
        if (!subscriber.isUnsubscribed()) {
            subscriber.onNext(result);
            subscriber.onCompleted();
        }
    }
}
