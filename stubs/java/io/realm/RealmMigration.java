/*
 * Stand-in for Realm's RealmMigration (Realm for Android is not served as a jar); no project line
 * calls a member of it.
 */
package io.realm;

public interface RealmMigration {
}
