/*
 * Stand-in for Realm (Realm for Android is not served as a jar): the objects of a configuration
 * are kept in a file of that name under the app's files dir, written when a transaction commits.
 * Objects are matched on their @PrimaryKey field; what comes out of the file is already a copy.
 */
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class Realm implements AutoCloseable {
    static File filesDir;

    final File file;
    final List<RealmObject> objects;

    Realm(File file, List<RealmObject> objects) {
        this.file = file;
        this.objects = objects;
    }

    public static void init(Context context) {
        filesDir = context.getFilesDir();
    }

    @SuppressWarnings("unchecked")
    public static Realm getInstance(RealmConfiguration configuration) {
        File file = new File(filesDir, configuration.name);
        List<RealmObject> objects = new ArrayList<>();
        if (file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                objects = (List<RealmObject>) in.readObject();
            } catch (IOException | ClassNotFoundException e) {
                throw new IllegalStateException("Cannot read " + file, e);
            }
        }
        return new Realm(file, objects);
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz, objects);
    }

    public void beginTransaction() {
    }

    /**
     * Unlike Realm, which throws outside a write transaction and returns a managed copy, this stub
     * checks no transaction and keeps and returns the object passed in.
     */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        Field key = primaryKey(object.getClass());
        for (int i = 0; i < objects.size(); ++i) {
            RealmObject stored = objects.get(i);
            if (stored.getClass() == object.getClass()
                    && Objects.equals(fieldValue(stored, key.getName()), fieldValue(object, key.getName()))) {
                objects.set(i, object);
                return object;
            }
        }
        objects.add(object);
        return object;
    }

    public void commitTransaction() {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(new ArrayList<>(objects));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + file, e);
        }
    }

    /**
     * Realm returns detached deep copies; this stub returns the same instances.
     */
    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> realmObjects) {
        List<E> copies = new ArrayList<>();
        for (E object : realmObjects) {
            copies.add(object);
        }
        return copies;
    }

    /**
     * Realm releases the instance here; this stub does nothing.
     */
    @Override
    public void close() {
    }

    static Field primaryKey(Class<?> clazz) {
        for (Field field : clazz.getDeclaredFields()) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        throw new IllegalArgumentException(clazz.getName() + " has no @PrimaryKey field");
    }

    static Object fieldValue(Object object, String fieldName) {
        try {
            Field field = object.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(object);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(fieldName, e);
        }
    }
}
