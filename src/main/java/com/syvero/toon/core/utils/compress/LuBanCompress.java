package com.syvero.toon.core.utils.compress;

import java.io.File;

import rx.Observable;

/**
 * Compresses pictures by path with the strongest gear of LuBan, into the app's cache folder.
 */
public final class LuBanCompress {

    private static final LuBanCompress INSTANCE = new LuBanCompress();

    private LuBanCompress() {
    }

    public static LuBanCompress get() {
        return INSTANCE;
    }

    /**
     * @return the compressed file; completes with nothing when there is no picture at the path
     */
    public Observable<File> asObservable(String path) {
        LuBan luBan = LuBan.compressByPath(path, null);
        return luBan != null ? luBan.putGear(3).asObservable() : Observable.<File>empty();
    }
}
