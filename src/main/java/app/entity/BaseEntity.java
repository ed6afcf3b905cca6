/*
 * Subclasses inherit the priority and time columns; time defaults to the construction moment in
 * milliseconds.
 */
package app.entity;

import app.annotation.FieldKey;
import app.database.RowId;

/**
 * A stored record: its row id, a priority and the time it was made.
 */
public class BaseEntity extends RowId {

    @FieldKey("priority")
    public int priority = 0;

    @FieldKey("time")
    public long time = System.currentTimeMillis();
}
