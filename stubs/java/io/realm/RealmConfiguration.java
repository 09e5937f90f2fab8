/*
 * Stand-in for Realm's RealmConfiguration (Realm for Android is not served as a jar): the name of
 * the file that holds a realm's objects.
 */
package io.realm;

public class RealmConfiguration {
    final String name;

    RealmConfiguration(String name) {
        this.name = name;
    }

    public static class Builder {
        String name = "default.realm";

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder modules(Object module) {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(name);
        }
    }
}
