package com.oblarix.divinationandroid.event;

/**
 * Posted by DivinationFragment with the surname (first name) and the given name (last name).
 */
public class DivinationEvent {
    String firstName;
    String lastName;

    public DivinationEvent(String firstName, String lastName) {
        this.firstName = firstName;
        this.lastName = lastName;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }
}
