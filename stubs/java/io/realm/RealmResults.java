/*
 * Stand-in for Realm's RealmResults (Realm for Android is not served as a jar): the list a query
 * found.
 */
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

public class RealmResults<E> extends ArrayList<E> {

    RealmResults(Collection<E> objects) {
        super(objects);
    }
}
