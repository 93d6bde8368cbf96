/*
 * Contract for mapping one field type between cursor values, string form, stored column values and
 * a declared column type.
 */
package com.bralarex.framework.db.converter;

import android.database.Cursor;

import com.bralarex.framework.db.sqlite.ColumnDbType;

public interface ColumnConverter<T> {

    T getFieldValue(Cursor cursor, int index);

    T getFieldValue(String fieldStringValue);

    Object fieldValue2ColumnValue(T fieldValue);

    ColumnDbType getColumnDbType();
}
