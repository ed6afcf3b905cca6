package app.database;

import app.annotation.ColumnName;

public class RowId {

    @ColumnName("_id")
    public long rowId = -1;

}
