package com.welnenor.hesaptut.common.currency;

import java.util.ArrayList;

/**
 * Holds a name and a raw, untyped ArrayList. The list is stored and returned by reference, so
 * every holder of it sees the same contents.
 */
public class NamedList {
    private String name;
    private ArrayList items;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public void setItems(ArrayList items) {
        this.items = items;
    }

    public ArrayList getItems() {
        return this.items;
    }
}
