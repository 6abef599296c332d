package com.syvero.toon.common.dto.card;

/**
 * One interest offered for a card on the interest selection screen: its name, and check saying
 * whether the user has picked it.
 */
public class TNPInterest {
    private String name;

    private boolean check;

    public String getName() {
        return name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
