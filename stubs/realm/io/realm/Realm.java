/*
 * A small working replacement of Realm written for this project. It keeps the stored objects of
 * each class in memory, shared by all instances, and writes them with Java serialization to one
 * file, default.realm, in the app's files folder on every commit. The file is read again on the
 * first getDefaultInstance after init, so the data outlives an app restart. Not thread-safe.
 */
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class Realm implements Closeable {
    private static File filesDir;
    /**
     * Class name to its stored rows; null until read from the file of filesDir.
     */
    private static HashMap<String, ArrayList<RealmObject>> store;

    private boolean inTransaction;

    private Realm() {
    }

    /**
     * Remembers the app's files folder; the next getDefaultInstance reads that folder's file.
     */
    public static void init(Context context) {
        filesDir = context.getFilesDir();
        store = null;
    }

    public static Realm getDefaultInstance() {
        if (filesDir == null) {
            throw new IllegalStateException("Call Realm.init(Context) before getDefaultInstance()");
        }
        if (store == null) {
            store = load();
        }
        return new Realm();
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    public void beginTransaction() {
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        inTransaction = true;
    }

    public void commitTransaction() {
        checkInTransaction();
        inTransaction = false;
        File file = file();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(store);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + file, e);
        }
    }

    /**
     * Closing inside a write drops its changes: the store goes back to what the file holds.
     */
    @Override
    public void close() {
        if (inTransaction) {
            inTransaction = false;
            store = load();
        }
    }

    /**
     * Stores a copy of the object, replacing the row with the same primary key, and returns the
     * stored copy.
     */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        E copy = copy(object);
        List<RealmObject> rows = rows(object.getClass());
        for (Field field : object.getClass().getDeclaredFields()) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                Object key = value(copy, field.getName());
                rows.removeIf(row -> Objects.equals(value(row, field.getName()), key));
            }
        }
        rows.add(copy);
        copy.realm = this;
        return copy;
    }

    /**
     * Detached deep copies, which stay valid after the Realm is closed.
     */
    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add(copy(object));
        }
        return copies;
    }

    void delete(RealmObject object) {
        checkInTransaction();
        rows(object.getClass()).removeIf(row -> row == object);
    }

    List<RealmObject> rows(Class<?> clazz) {
        return store.computeIfAbsent(clazz.getName(), name -> new ArrayList<>());
    }

    private void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction");
        }
    }

    /**
     * Reads a field by name, including package-private ones, from the class or its superclasses.
     */
    static Object value(Object object, String name) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("No field '" + name + "' in " + object.getClass().getName());
    }

    @SuppressWarnings("unchecked")
    private static <T> T copy(T object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(object);
            }
            return (T) read(new ByteArrayInputStream(bytes.toByteArray()));
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static File file() {
        return new File(filesDir, "default.realm");
    }

    @SuppressWarnings("unchecked")
    private static HashMap<String, ArrayList<RealmObject>> load() {
        File file = file();
        if (!file.exists()) {
            return new HashMap<>();
        }
        try {
            return (HashMap<String, ArrayList<RealmObject>>) read(new FileInputStream(file));
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
    }

    /**
     * Resolves classes through this class's loader, the one that loaded the app's models.
     */
    private static Object read(InputStream input) throws IOException, ClassNotFoundException {
        try (ObjectInputStream in = new ObjectInputStream(input) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                try {
                    return Class.forName(desc.getName(), false, Realm.class.getClassLoader());
                } catch (ClassNotFoundException e) {
                    return super.resolveClass(desc);
                }
            }
        }) {
            return in.readObject();
        }
    }
}
