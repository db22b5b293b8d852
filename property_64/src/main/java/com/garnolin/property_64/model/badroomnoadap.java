/*
 * Holds one mutable name string behind a getter and setter.
 */
package com.garnolin.property_64.model;

public class badroomnoadap {
    String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
