package com.syvero.toon.business.trends.util;

import android.support.v4.util.Pair;

import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.common.MetaBean;

import rx.Observable;

/**
 * Turns a backend answer (meta and typed data) into the Observable the trends models hand out:
 * the data on code 0, RxError(1, code, message) otherwise.
 */
public final class TrendsModelUtil {

    private TrendsModelUtil() {
    }

    public static <T> Observable<T> toObservable(Pair<MetaBean, T> pair) {
        if (pair.first.getCode() != 0) {
            return Observable.error(RxError.create(1, pair.first.getCode(), pair.first.getMessage()));
        }
        return Observable.just(pair.second);
    }
}
