/*
 * Checked exception of DbUtils, holding a message or a wrapped cause.
 */
package com.bralarex.framework.db;

/**
 * 数据库异常
 */
public class DbException extends Exception {

    public DbException(String msg) {
        super(msg);
    }

    public DbException(Throwable e) {
        super(e);
    }
}
