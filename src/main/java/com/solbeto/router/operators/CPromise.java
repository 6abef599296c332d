/*
 * Holds one route request and runs it each time call or getValue is invoked; nothing is remembered
 * between runs, so calling twice calls the provider twice. invoke resolves the mirror class from
 * the scheme and the lower-cased host, caches it in a static map, then hands it the lower-cased
 * path and a fresh ParamsWrapper. A missing mirror or a thrown exception is logged and gives null.
 */
package com.solbeto.router.operators;

import android.util.Log;

import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.Resolve;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * One opened route. call() runs it; call(Resolve) runs it and hands its result on (a result that
 * is an Observable is handed on as each value arrives, on the main thread); getValue() runs it and
 * returns its result. A host with no mirror, or a path the mirror does not map, does nothing and
 * gives null.
 */
public class CPromise {

    private static final String TAG = "AndroidRouter";

    private static final String MIRROR_PACKAGE = "com.solbeto.router.module.Mirror_";

    /**
     * Mirrors keyed by full class name and shared by all promises; a failed lookup is not stored,
     * so it is retried on each open.
     */
    private static final Map<String, IMirror> MIRRORS = new ConcurrentHashMap<>();

    private final String scheme;
    private final String host;
    private final String path;
    private final HashMap<String, Object> params;

    public CPromise(String scheme, String host, String path, HashMap<String, Object> params) {
        this.scheme = scheme;
        this.host = host;
        this.path = path;
        this.params = params;
    }

    public void call() {
        invoke();
    }

    @SuppressWarnings("unchecked")
    public <T> void call(final Resolve<T> resolve) {
        Object result = invoke();
        if (resolve == null || result == null) {
            return;
        }
        // An Observable result is subscribed to rather than handed on, so the resolver gets each
        // emitted value on the main thread and errors are only logged.
        if (result instanceof Observable) {
            ((Observable<T>) result).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<T>() {
                @Override
                public void call(T t) {
                    resolve.call(t);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    Log.e(TAG, scheme + "://" + host + path, throwable);
                }
            });
        } else {
            // Other results reach the resolver at once, on the calling thread.
            resolve.call((T) result);
        }
    }

    public Object getValue() {
        return invoke();
    }

    private Object invoke() {
        IMirror mirror = findMirror();
        if (mirror == null) {
            Log.w(TAG, "no route for " + scheme + "://" + host + path);
            return null;
        }
        ParamsWrapper wrapper = new ParamsWrapper(params);
        try {
            mirror.invoke(path.toLowerCase(), wrapper);
        } catch (Exception e) {
            Log.e(TAG, scheme + "://" + host + path, e);
            return null;
        }
        return wrapper.getResult();
    }

    private IMirror findMirror() {
        // Only the host is lower-cased: toon and cardProvider give Mirror_toon_cardprovider, while
        // a scheme of Toon would look for Mirror_Toon_cardprovider.
        String name = MIRROR_PACKAGE + scheme + "_" + host.toLowerCase();
        IMirror mirror = MIRRORS.get(name);
        if (mirror == null) {
            try {
                mirror = (IMirror) Class.forName(name).newInstance();
                MIRRORS.put(name, mirror);
            } catch (Exception e) {
                return null;
            }
        }
        return mirror;
    }
}
