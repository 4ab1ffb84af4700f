/*
 * Eager singleton that sets up Realm once and registers a default configuration. The database file
 * is named dbName plus ".realm", the schema version is 0, and the file is deleted whenever a
 * migration would be needed. Calls to init after the first one are ignored, whatever dbName they
 * pass.
 */
package com.zenvafen.app.database;

import android.content.Context;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class DataBaseManager {
    private static final DataBaseManager ourInstance = new DataBaseManager();

    public static DataBaseManager getInstance() {
        return ourInstance;
    }

    private boolean firstInitFlag = false;

    private DataBaseManager() {
    }

    public void init(Context context, String dbName) {
        if (firstInitFlag) {
            return;
        }
        // The flag is set before createDb runs, so even if setup throws, later init calls still
        // return early.
        firstInitFlag = true;
        createDb(context, dbName);
    }

    private void createDb(Context context, String dbName) {
        // Initialize Realm (just once per application)
        Realm.init(context);
        // The RealmConfiguration is created using the builder pattern.
        RealmConfiguration config = new RealmConfiguration.Builder()
                .name(dbName + ".realm")
                .deleteRealmIfMigrationNeeded()
                .schemaVersion(0)
                .build();
        // Use the config
        Realm.setDefaultConfiguration(config);
    }
}
