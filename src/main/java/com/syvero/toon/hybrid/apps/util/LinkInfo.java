package com.syvero.toon.hybrid.apps.util;

/**
 * A link app as the link-edit page saves it.
 */
public class LinkInfo {
}
