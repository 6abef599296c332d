package com.syvero.toon.business.contact.util;

import com.syvero.toon.core.utils.log.ToonLog;

import rx.Subscriber;
import rx.functions.Action1;

/**
 * Helpers for RxJava subscriptions.
 */
public class RxJavaUtil {

    /**
     * @return a subscriber that hands each item to onNext and logs an error instead of letting
     * it reach RxJava's default handler, which would crash
     */
    public static <T> Subscriber<T> addOnNextActionErrorDeal(final Action1<T> onNext) {
        return new Subscriber<T>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ToonLog.log_e("RxJavaUtil", String.valueOf(e));
            }

            @Override
            public void onNext(T t) {
                onNext.call(t);
            }
        };
    }
}
