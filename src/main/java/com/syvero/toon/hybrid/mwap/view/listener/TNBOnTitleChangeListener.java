package com.syvero.toon.hybrid.mwap.view.listener;

/**
 * Told the title of the page a web view shows, each time a page gives one.
 */
public interface TNBOnTitleChangeListener {
    void onTitleChange(String title);
}
