/*
 * Pairs a first name with an integer sex code; NameFragment posts it with 0 for none, 1 for male
 * or 2 for female.
 */
package com.oblarix.divinationandroid.event;

public class NameEvent {
    String firstName;
    int sex;

    public NameEvent(String firstName, int sex) {
        this.firstName = firstName;
        this.sex = sex;
    }

    public String getFirstName() {
        return firstName;
    }

    public int getSex() {
        return sex;
    }
}
