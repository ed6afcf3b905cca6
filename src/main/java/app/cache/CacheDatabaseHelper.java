/*
 * Shares one writable SQLite connection among callers by reference counting and closes it once it
 * has stayed unused. Each getWritableDatabase call opens the connection if needed and counts one
 * holder; each release with a non-null database lowers the count and, when it reaches zero,
 * replaces any pending close with a new delayed IdleCloser. The closer rechecks the count under
 * the helper's lock, so a caller that reacquires before the delay keeps the connection open. Every
 * open switches the journal mode to DELETE; schema creation and upgrades do nothing here.
 */
package app.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

import app.util.DelayedTaskScheduler;

public class CacheDatabaseHelper extends SQLiteOpenHelper {
    private SQLiteDatabase database;
    private Future<?> pendingClose;
    // number of callers currently holding the writable database
    private AtomicInteger openCount = new AtomicInteger();
    private IdleCloser idleCloser = new IdleCloser();

    public CacheDatabaseHelper(Context context, String name) {
        super(context, name, (SQLiteDatabase.CursorFactory) null, 2);
    }

    public void closeCursor(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Pairs with one earlier getWritableDatabase call; passing null skips the decrement entirely.
     * Errors while scheduling the close are swallowed.
     */
    public synchronized void release(SQLiteDatabase db) {
        if (db != null) {
            try {
                if (this.openCount.decrementAndGet() == 0) {
                    if (this.pendingClose != null) {
                        this.pendingClose.cancel(false);
                    }
                    // close the database after it has stayed unused for 30 seconds
                    this.pendingClose = DelayedTaskScheduler.getInstance().reschedule(null, this.idleCloser, 30000);
                }
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        try {
            if (this.database == null) {
                this.database = super.getWritableDatabase();
            }
            // Counted even when the connection was already open; a pending close is not cancelled
            // here, but IdleCloser will find a non-zero count and leave the connection open.
            this.openCount.incrementAndGet();
        } catch (Throwable ignored) {
        }
        return this.database;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("PRAGMA journal_mode=DELETE", (String[]) null);
        } catch (Throwable ignored) {
        } finally {
            closeCursor(cursor);
            super.onOpen(db);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    class IdleCloser implements Runnable {
        IdleCloser() {
        }

        @Override
        public void run() {
            synchronized (CacheDatabaseHelper.this) {
                // Both checks run under the helper's lock: a holder acquired after release
                // scheduled this task keeps the connection open, and a later run of the closer
                // finds the field already null.
                if (CacheDatabaseHelper.this.openCount.get() == 0 && CacheDatabaseHelper.this.database != null) {
                    CacheDatabaseHelper.this.database.close();
                    CacheDatabaseHelper.this.database = null;
                }
            }
        }
    }
}
