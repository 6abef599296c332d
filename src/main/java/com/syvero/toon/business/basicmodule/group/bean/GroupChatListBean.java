package com.syvero.toon.business.basicmodule.group.bean;

import java.io.Serializable;

/**
 * One group chat of a group that the user's card has not joined yet; the list of them travels in
 * an intent.
 */
public class GroupChatListBean implements Serializable {
}
