package com.bralarex.framework.db.sqlite;

/**
 * 查询条件 "column op ?"; the value stays a bound argument.
 */
public class WhereBuilder {
    private final String sql;
    private final Object value;

    private WhereBuilder(String sql, Object value) {
        this.sql = sql;
        this.value = value;
    }

    /**
     * The operator is passed through, e.g. b("catId", "like", "%12%").
     */
    public static WhereBuilder b(String column, String op, Object value) {
        // column and op go into the SQL text as given. Only value is bound.
        return new WhereBuilder(column + " " + op + " ?", value);
    }

    public String getSql() {
        return sql;
    }

    public Object getValue() {
        return value;
    }
}
