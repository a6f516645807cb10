/*
 * Stand-in for Realm's io.realm.RealmConfiguration (see Realm.java for why). The in-memory store
 * has one schema and no files, so the only option the app sets is recorded and has nothing to do.
 */
package io.realm;

public class RealmConfiguration {
    final boolean deleteIfMigrationNeeded;

    RealmConfiguration(boolean deleteIfMigrationNeeded) {
        this.deleteIfMigrationNeeded = deleteIfMigrationNeeded;
    }

    public static class Builder {
        private boolean deleteIfMigrationNeeded;

        public Builder deleteRealmIfMigrationNeeded() {
            deleteIfMigrationNeeded = true;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(deleteIfMigrationNeeded);
        }
    }
}
