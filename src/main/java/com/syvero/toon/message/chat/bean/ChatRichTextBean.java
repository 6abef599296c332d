package com.syvero.toon.message.chat.bean;

/**
 * A rich-text chat message body; red packets are sent as one.
 */
public class ChatRichTextBean {
}
