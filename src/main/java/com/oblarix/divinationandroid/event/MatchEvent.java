/*
 * Holds two names and two sex strings, set once by the constructor and read back through getters;
 * MatchFragment fills it from its form and posts it on the EventBus.
 */
package com.oblarix.divinationandroid.event;

public class MatchEvent {
    String name1;
    String sex1;
    String name2;
    String sex2;

    public MatchEvent(String name1, String sex1, String name2, String sex2) {
        this.name1 = name1;
        this.sex1 = sex1;
        this.name2 = name2;
        this.sex2 = sex2;
    }

    public String getName1() {
        return name1;
    }

    public String getSex1() {
        return sex1;
    }

    public String getName2() {
        return name2;
    }

    public String getSex2() {
        return sex2;
    }
}
