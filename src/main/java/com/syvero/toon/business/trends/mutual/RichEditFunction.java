package com.syvero.toon.business.trends.mutual;

/**
 * The kinds of item the trend editor's tool bar can add; each one's name() is the boolean intent
 * extra that shows (true) or hides its button.
 */
public enum RichEditFunction {
    TEXT,
    IMAGE,
    VIDEO,
    VOICE,
    MAP
}
