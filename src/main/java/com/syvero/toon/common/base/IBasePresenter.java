package com.syvero.toon.common.base;

/**
 * A screen's presenter; it lets go of its view and its subscriptions when the screen ends.
 */
public interface IBasePresenter<V> {
    void onDestroyPresenter();
}
