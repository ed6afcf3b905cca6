/*
 * Maps annotated record classes onto SQLite through reflection: columns() finds the fields, and
 * table() issues CREATE TABLE the first time this instance uses a table name. Insert, query, count
 * and delete all build on those two. Every public method is synchronized on the instance, and each
 * getWritableDatabase call is paired with helper.release in a finally block. Values are written as
 * text or NULL. They are read back as String for String fields, int for int fields and long for
 * every other type.
 */
package app.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.annotation.FieldKey;
import app.annotation.KeyValue;
import app.database.RowId;

/**
 * Stores records in tables named by their class's {@link KeyValue}, one column per
 * {@link FieldKey} field ("_id" is the row id); a table is made on first use.
 */
public class DatabaseAccess {

    private final CacheDatabaseHelper helper;
    /**
     * Names of the tables already created by this instance, guarded by its own lock in table().
     */
    private final Set<String> createdTables = new HashSet<>();

    public DatabaseAccess(Context context, String name) {
        helper = new CacheDatabaseHelper(context, name);
    }

    /**
     * When getAnnotation finds no KeyValue, the simple name is used, so a record class Note maps
     * to table "Note".
     */
    public String getTableName(Class<?> type) {
        KeyValue table = type.getAnnotation(KeyValue.class);
        return table != null ? table.value() : type.getSimpleName();
    }

    /**
     * Walks from the class up through its superclasses, stopping before Object, so FieldKey fields
     * inherited from a class such as BaseEntity become columns too. Each field is made accessible
     * so private ones can be read and set. The order follows getDeclaredFields, which the JDK does
     * not fix, but every read and write looks columns up by name.
     */
    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getAnnotation(FieldKey.class) != null) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    private static String name(Field f) {
        return f.getAnnotation(FieldKey.class).value();
    }

    private String table(SQLiteDatabase db, Class<?> type) {
        String table = getTableName(type);
        synchronized (createdTables) {
            // add returns true only the first time a name is seen, so CREATE runs once per table
            // per instance, and IF NOT EXISTS makes it a no-op when the table is already in the
            // file.
            if (createdTables.add(table)) {
                StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (");
                String sep = "";
                for (Field f : columns(type)) {
                    sql.append(sep).append(name(f));
                    // "_id" becomes the autoincrement key, String fields become TEXT and every
                    // other type INTEGER. For example, fields _id, title (String) and priority
                    // (int) give (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, priority
                    // INTEGER).
                    sql.append("_id".equals(name(f)) ? " INTEGER PRIMARY KEY AUTOINCREMENT"
                            : f.getType() == String.class ? " TEXT" : " INTEGER");
                    sep = ", ";
                }
                db.execSQL(sql.append(")").toString());
            }
        }
        return table;
    }

    public synchronized void insert(List<? extends RowId> records) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            // One insert per record with no transaction around the loop. The table is resolved per
            // record, so a list may mix classes.
            for (RowId record : records) {
                ContentValues values = new ContentValues();
                for (Field f : columns(record.getClass())) {
                    // The _id column is left for SQLite to assign.
                    if (!"_id".equals(name(f))) {
                        Object v = f.get(record);
                        // Every value goes in as text via String.valueOf; an INTEGER column's
                        // affinity stores "3" back as the number 3. A null field becomes SQL NULL.
                        values.put(name(f), v == null ? null : String.valueOf(v));
                    }
                }
                // db.insert returns the new row id, or -1 when the insert failed, and that value
                // is written into the record.
                record.rowId = db.insert(table(db, record.getClass()), null, values);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } finally {
            helper.release(db);
        }
    }

    /**
     * where is raw SQL with no bound arguments and orderBy a raw ORDER BY clause; a limit of 0 or
     * below means no limit.
     */
    public synchronized <T extends RowId> List<T> query(Class<T> type, String where, String orderBy, int limit) {
        List<T> result = new ArrayList<>();
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query(table(db, type), null, where, null, null, null, orderBy, limit > 0 ? String.valueOf(limit) : null);
            // Records need a no-argument constructor, of any visibility, since it is made
            // accessible.
            Constructor<T> ctor = type.getDeclaredConstructor();
            ctor.setAccessible(true);
            while (cursor.moveToNext()) {
                T record = ctor.newInstance();
                for (Field f : columns(type)) {
                    int i = cursor.getColumnIndex(name(f));
                    // A column missing from the table or holding NULL leaves the field as the
                    // constructor set it, so BaseEntity.time then keeps the moment the record
                    // object was built.
                    if (i < 0 || cursor.isNull(i)) {
                        continue;
                    }
                    Class<?> t = f.getType();
                    f.set(record, t == String.class ? cursor.getString(i)
                            : t == int.class ? cursor.getInt(i) : (Object) cursor.getLong(i));
                }
                result.add(record);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            helper.closeCursor(cursor);
            helper.release(db);
        }
        return result;
    }

    /**
     * table() creates the table if needed, so counting a never-used class gives 0. COUNT(*) always
     * yields one row; the 0 branch covers a cursor with none.
     */
    public synchronized int count(Class<?> type) {
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT COUNT(*) FROM " + table(db, type), null);
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            helper.closeCursor(cursor);
            helper.release(db);
        }
    }

    /**
     * Returns the number of rows removed. where is raw SQL whose ? placeholders are filled from
     * args, and a null where deletes every row.
     */
    public synchronized int delete(Class<?> type, String where, String[] args) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            return db.delete(table(db, type), where, args);
        } finally {
            helper.release(db);
        }
    }

    /**
     * One DELETE per record, matched by its rowId. The nested call re-enters this object's
     * monitor, which Java allows. A record whose insert returned -1 matches no row.
     */
    public synchronized void delete(List<? extends RowId> records) {
        for (RowId record : records) {
            delete(record.getClass(), "_id=?", new String[]{String.valueOf(record.rowId)});
        }
    }
}
