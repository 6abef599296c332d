package com.syvero.toon.message.chat.bean;

/**
 * A stored notice as the message sync reads it back.
 */
public class ImAndNoticeSyncBean {
}
