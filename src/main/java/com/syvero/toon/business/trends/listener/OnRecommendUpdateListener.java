package com.syvero.toon.business.trends.listener;

/**
 * Handed along when a recommended card of the trends list is swapped for another, to hear of the
 * new one; nothing is told through it yet.
 */
public interface OnRecommendUpdateListener {
}
