package com.syvero.toon.hybrid.apps.bean;

/**
 * One entry of the app library page.
 */
public class AppLibraryBean {
}
