package com.syvero.toon.message.chat.itembean;

/**
 * One entry of the chat's function panel (card, location, red packet, ...): its icon, title and
 * type (its place in the panel's arrays).
 */
public class ItemFunction {

    private int functionIcon;
    private String functionTitle;
    private int functionType;

    public void setFunctionIcon(int functionIcon) {
        this.functionIcon = functionIcon;
    }

    public void setFunctionTitle(String functionTitle) {
        this.functionTitle = functionTitle;
    }

    public void setFunctionType(int functionType) {
        this.functionType = functionType;
    }

    public int getFunctionIcon() {
        return functionIcon;
    }

    public String getFunctionTitle() {
        return functionTitle;
    }
}
