/*
 * Stand-in for Realm's RealmQuery (Realm for Android is not served as a jar): all objects of a
 * class, sorted by a field.
 */
package io.realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * findAll gives a fixed list taken when the query ran, unlike Realm's live results, which follow
 * later commits.
 */
public class RealmQuery<E> {
    final List<E> objects = new ArrayList<>();

    RealmQuery(Class<E> clazz, List<RealmObject> all) {
        for (RealmObject object : all) {
            if (clazz.isInstance(object)) {
                objects.add(clazz.cast(object));
            }
        }
    }

    public RealmQuery<E> sort(final String fieldName, final Sort sortOrder) {
        Collections.sort(objects, new Comparator<E>() {
            @Override
            @SuppressWarnings("unchecked")
            public int compare(E a, E b) {
                Comparable<Object> valueA = (Comparable<Object>) Realm.fieldValue(a, fieldName);
                Object valueB = Realm.fieldValue(b, fieldName);
                int order = valueA.compareTo(valueB);
                return sortOrder == Sort.DESCENDING ? -order : order;
            }
        });
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(objects);
    }
}
