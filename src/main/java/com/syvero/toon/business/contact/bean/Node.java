package com.syvero.toon.business.contact.bean;

/**
 * One node of the colleague tree.
 */
public class Node {
}
