/*
 * Holds one row id under key "_id", -1 until set.
 */
package app.database;

import app.annotation.FieldKey;

public class RowId {

    @FieldKey("_id")
    public long rowId = -1;

}
