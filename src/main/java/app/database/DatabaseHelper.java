/*
 * Shares one lazily opened SQLite connection by counting its users. getWritableDatabase opens it
 * on first use and increments openCount, and releaseDatabase decrements it. When the count reaches
 * zero, an IdleCloser is scheduled with delay 30000, and it closes the connection only if no user
 * came back in the meantime. All three take the helper's lock, and their failures are swallowed,
 * so callers must accept null and pair each non-null get with one release.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

import app.util.DelayedTaskScheduler;

public class DatabaseHelper extends SQLiteOpenHelper {

    private SQLiteDatabase database;
    /**
     * Kept so that the previous pending close can be cancelled when the count reaches zero again.
     */
    private Future<?> closeTask;
    /**
     * Number of gets not yet released; zero means no caller holds the connection.
     */
    private AtomicInteger openCount = new AtomicInteger();
    private IdleCloser idleCloser = new IdleCloser();
    // Once set, no further attempt is made to open the database.
    private static boolean corrupted;
    /**
     * Passed to the superclass as the error handler; it only records the corruption.
     */
    private static DatabaseErrorHandler errorHandler = new DatabaseErrorHandler() {

        @Override
        public void onCorruption(SQLiteDatabase dbObj) {
            corrupted = true;
        }

    };

    public DatabaseHelper(Context context, String name) {
        super(context, name, null, 2, errorHandler);
    }

    public void closeQuietly(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Throwable exc) {
                // ignore
            }
        }
    }

    /**
     * Only checks the argument for null; any other value counts as one release. Example: two gets
     * make the count 2, the first release leaves 1, and the second reaches 0 and schedules the
     * close.
     */
    public synchronized void releaseDatabase(SQLiteDatabase database) {
        if (database == null) {
            return;
        }
        try {
            if (openCount.decrementAndGet() == 0) {
                // To close the database when no open on it.
                Future<?> t = closeTask;
                if (t != null) {
                    t.cancel(false);
                }

                closeTask = DelayedTaskScheduler.getInstance().reschedule(null, idleCloser, 30000);
            }
        } catch (Throwable exc) {
            // ignore
        }
    }

    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        try {
            if (database == null) {
                // Checked only when no connection is cached, so an already open one is still
                // returned after corruption is flagged.
                if (corrupted) {
                    return null;
                }
                database = super.getWritableDatabase();
            }
            openCount.incrementAndGet();
        } catch (Throwable exc) {
            // ignore
        }
        return database;
    }

    class IdleCloser implements Runnable {

        @Override
        public void run() {
            synchronized (DatabaseHelper.this) {
                // A get made after the close was scheduled raised the count, so the close is
                // skipped and the connection kept.
                if (openCount.get() == 0) {
                    if (database != null) {
                        database.close();
                        // Cleared so that the next get reopens through the superclass.
                        database = null;
                    }
                }
            }
        }

    }

    @Override
    public void onCreate(SQLiteDatabase dbObj) {
    }

    @Override
    public void onOpen(SQLiteDatabase dbObj) {
        Cursor cursor;
        try {
            // Sets the DELETE journal mode on each open; a failing query still lets super.onOpen
            // run.
            cursor = dbObj.rawQuery("PRAGMA journal_mode=DELETE", null);
        } catch (Throwable exc) {
            // ignore
            super.onOpen(dbObj);
            return;
        }
        closeQuietly(cursor);
        super.onOpen(dbObj);
    }

    @Override
    public void onUpgrade(SQLiteDatabase dbObj, int oldVersion, int newVersion) {
        // No database upgrade here.
    }

}
