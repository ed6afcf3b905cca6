/*
 * A process-wide singleton keeps the first context it is given and opens the record database from
 * it on first need. setContext must run before init or getDatabase, because both give no database
 * while no context is set.
 */
package sdk;

import android.content.Context;

import app.cache.DatabaseAccess;

/**
 * State of the device-id SDK: its context, its record database and its app key.
 */
public class SdkManager {

    private static final SdkManager INSTANCE = new SdkManager();

    private volatile Context context;
    private DatabaseAccess database;

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        // Only the first non-null context is kept, and its application context is preferred when
        // there is one, so later calls change nothing.
        if (context != null && this.context == null) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    /** Opens the record database once a context is set; later calls do nothing. */
    public synchronized void init() {
        // The null check runs under the instance lock, so at most one DatabaseAccess is ever
        // opened.
        if (database == null && context != null) {
            database = new DatabaseAccess(context, "utdid_records.db");
        }
    }

    public synchronized DatabaseAccess getDatabase() {
        // Calls init first, so the database opens on first use; the result is null while no
        // context has been set.
        init();
        return database;
    }

    public long getTimestamp() {
        return System.currentTimeMillis();
    }

    public String getAppKey() {
        return "";
    }
}
