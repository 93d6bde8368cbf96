/*
 * Holds the entity class and at most one condition for DbUtils.findAll; where replaces any earlier
 * condition, so only the last call counts.
 */
package com.bralarex.framework.db.sqlite;

/**
 * 查询: the rows of one entity's table, optionally filtered by one condition.
 */
public class Selector {
    private final Class<?> entity;
    private WhereBuilder where;

    private Selector(Class<?> entity) {
        this.entity = entity;
    }

    public static Selector from(Class<?> entity) {
        return new Selector(entity);
    }

    public Selector where(String column, String op, Object value) {
        where = WhereBuilder.b(column, op, value);
        return this;
    }

    public Class<?> getEntity() {
        return entity;
    }

    public WhereBuilder getWhere() {
        return where;
    }
}
