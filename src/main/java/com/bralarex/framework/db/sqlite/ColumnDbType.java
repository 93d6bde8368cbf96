package com.bralarex.framework.db.sqlite;

/**
 * SQLite 列类型; the name is the SQL text.
 */
public enum ColumnDbType {
    /**
     * The names go into CREATE TABLE as written, so renaming one changes the types of newly
     * created tables.
     */
    INTEGER, REAL, TEXT
}
