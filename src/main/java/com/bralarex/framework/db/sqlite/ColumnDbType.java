package com.bralarex.framework.db.sqlite;

/**
 * SQLite 列类型 with its SQL text.
 */
public enum ColumnDbType {
    INTEGER("INTEGER"), REAL("REAL"), TEXT("TEXT"), BLOB("BLOB");

    private final String value;

    ColumnDbType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
