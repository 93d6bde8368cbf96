/*
 * Converts Boolean fields to and from INTEGER columns: SQL NULL reads as null, 1 reads as true and
 * any other integer reads as false.
 */
package com.bralarex.framework.db.converter;

import android.database.Cursor;
import android.text.TextUtils;

import com.bralarex.framework.db.sqlite.ColumnDbType;

public class BooleanColumnConverter implements ColumnConverter<Boolean> {

    @Override
    public Boolean getFieldValue(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getInt(index) == 1;
    }

    @Override
    public Boolean getFieldValue(String fieldStringValue) {
        // Empty or null text gives null; one-character text is true only for "1", so "0" or "t"
        // give false, while longer text goes through Boolean.valueOf, so "TRUE" gives true and
        // "yes" gives false.
        return TextUtils.isEmpty(fieldStringValue) ? null : fieldStringValue.length() == 1 ? "1"
                .equals(fieldStringValue) : Boolean.valueOf(fieldStringValue);
    }

    @Override
    public Object fieldValue2ColumnValue(Boolean fieldValue) {
        return fieldValue == null ? null : fieldValue ? 1 : 0;
    }

    @Override
    public ColumnDbType getColumnDbType() {
        return ColumnDbType.INTEGER;
    }
}
