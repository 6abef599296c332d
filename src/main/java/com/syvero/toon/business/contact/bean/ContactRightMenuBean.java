package com.syvero.toon.business.contact.bean;

/**
 * One entry of the contacts' right menu: its id (1 select, 2 friend groups) and its label.
 */
public class ContactRightMenuBean {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
