/*
 * Stand-in for Realm's io.realm.RealmQuery (see Realm.java for why): a query over all stored
 * objects of one class, answering the first stored one.
 */
package io.realm;

import java.util.List;

public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> type;

    RealmQuery(Realm realm, Class<E> type) {
        this.realm = realm;
        this.type = type;
    }

    /** The first stored object of the class (the very instance stored), or null when none is. */
    public E findFirst() {
        List<E> all = realm.objects(type);
        return all.isEmpty() ? null : all.get(0);
    }
}
