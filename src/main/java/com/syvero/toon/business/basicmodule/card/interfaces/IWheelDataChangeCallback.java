package com.syvero.toon.business.basicmodule.card.interfaces;

/**
 * Receives the value picked in a region picker, as the text to show.
 */
public interface IWheelDataChangeCallback {
    void wheelDataChangeCallback(String data);
}
