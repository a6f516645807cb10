/*
 * Stand-in for Realm's io.realm.RealmObject (served realm-android-library needs native device code
 * and Realm's Gradle bytecode transformer, so it cannot run under Robolectric). Base class of the
 * objects kept by the in-memory store in Realm.java; it adds nothing of its own.
 */
package io.realm;

public abstract class RealmObject {
}
