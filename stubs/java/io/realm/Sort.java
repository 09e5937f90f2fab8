/*
 * Stand-in for Realm's Sort (Realm for Android is not served as a jar).
 */
package io.realm;

public enum Sort {
    DESCENDING
}
