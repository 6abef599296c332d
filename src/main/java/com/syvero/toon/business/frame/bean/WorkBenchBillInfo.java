package com.syvero.toon.business.frame.bean;

/**
 * A tile of the workbench bill row, told apart by its name.
 */
public class WorkBenchBillInfo {

    private String name;

    public String getName() {
        return name;
    }
}
