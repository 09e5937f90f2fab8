/*
 * Carries a single name string from the constructor to its getter; NameResultFragment posts it.
 */
package com.oblarix.divinationandroid.event;

public class NameDetailEvent {
    String name;

    public NameDetailEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
