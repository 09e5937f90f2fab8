/*
 * Stand-in for Realm's RealmObject (Realm for Android is not served as a jar): the stand-in keeps
 * objects by Java serialization.
 */
package io.realm;

import java.io.Serializable;

public abstract class RealmObject implements Serializable {
}
