package com.syvero.toon.business.frame.contract;

import com.syvero.toon.business.frame.view.CustomScrollView;

/**
 * Told each time a CustomScrollView scrolls, with its new and old scroll position.
 */
public interface ScrollViewFlingContract {

    void onScrollChanged(CustomScrollView scrollView, int x, int y, int oldx, int oldy);
}
