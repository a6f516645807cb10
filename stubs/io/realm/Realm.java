/*
 * Stand-in for Realm (io.realm.Realm). The served realm-android-library carries native code built
 * for Android devices and needs Realm's Gradle bytecode transformer, so it cannot run under
 * Robolectric. This is a process-wide in-memory store standing in for the default realm: every
 * instance sees the same objects, and the objects handed out are the stored ones, so what a
 * transaction sets on them stays. Writes (createObject, delete) need an open transaction, and a
 * closed instance refuses further use, as Realm does. Nothing survives the process.
 */
package io.realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {
    private static final Map<Class<?>, List<RealmObject>> STORE = new HashMap<>();

    private boolean inTransaction;
    private boolean closed;

    private Realm() {
    }

    /** The configuration's one option has nothing to do here: there is one schema and no file. */
    public static Realm getInstance(RealmConfiguration configuration) {
        return new Realm();
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    public void beginTransaction() {
        checkOpen();
        if (inTransaction) throw new IllegalStateException("The Realm is already in a write transaction");
        inTransaction = true;
    }

    public void commitTransaction() {
        checkOpen();
        if (!inTransaction) throw new IllegalStateException("No write transaction to commit");
        inTransaction = false;
    }

    /** Makes a new object of the class with its no-argument constructor and stores it. */
    public <E extends RealmObject> E createObject(Class<E> clazz) {
        checkWrite();
        E object;
        try {
            object = clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + clazz.getName(), e);
        }
        synchronized (STORE) {
            List<RealmObject> list = STORE.get(clazz);
            if (list == null) STORE.put(clazz, list = new ArrayList<>());
            list.add(object);
        }
        return object;
    }

    /** Removes every stored object of the class. */
    public void delete(Class<? extends RealmObject> clazz) {
        checkWrite();
        synchronized (STORE) {
            STORE.remove(clazz);
        }
    }

    public void close() {
        closed = true;
        inTransaction = false;
    }

    @SuppressWarnings("unchecked")
    <E extends RealmObject> List<E> objects(Class<E> clazz) {
        checkOpen();
        synchronized (STORE) {
            List<RealmObject> list = STORE.get(clazz);
            return list == null ? new ArrayList<E>() : new ArrayList<>((List<E>) (List<?>) list);
        }
    }

    private void checkOpen() {
        if (closed) throw new IllegalStateException("This Realm instance has already been closed");
    }

    private void checkWrite() {
        checkOpen();
        if (!inTransaction) throw new IllegalStateException("Changing Realm data can only be done from inside a transaction");
    }
}
