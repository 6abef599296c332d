package com.syvero.toon.common.jump;

/**
 * A toon:// link parameter that names a card or group: its value and what kind of value it is
 * (-1 a feedId; 1 a card number, "c…", "o…" or "s…"; 2 a group number; -2 a plain string).
 */
public class TypeValue {

    private final int type;
    private final String value;

    public TypeValue(int type, String value) {
        this.type = type;
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
