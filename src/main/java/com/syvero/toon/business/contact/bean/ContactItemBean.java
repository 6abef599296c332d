package com.syvero.toon.business.contact.bean;

/**
 * One entry of the contacts filter list: its id (1 friends, 2 services, 3 groups, 4 colleagues)
 * and its label.
 */
public class ContactItemBean {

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
