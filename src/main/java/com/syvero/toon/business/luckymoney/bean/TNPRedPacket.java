/*
 * Adds no members; it is a ChatRichTextBean under its own type.
 */
package com.syvero.toon.business.luckymoney.bean;

import com.syvero.toon.message.chat.bean.ChatRichTextBean;

public class TNPRedPacket extends ChatRichTextBean{
}
