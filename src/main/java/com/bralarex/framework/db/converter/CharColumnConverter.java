/*
 * Stores Character fields as their integer code in an INTEGER column and reads them back by
 * casting that integer to char.
 */
package com.bralarex.framework.db.converter;

import android.database.Cursor;
import android.text.TextUtils;

import com.bralarex.framework.db.sqlite.ColumnDbType;

public class CharColumnConverter implements ColumnConverter<Character> {

	@Override
	public Character getFieldValue(Cursor cursor, int index) {
		return cursor.isNull(index) ? null : (char) cursor.getInt(index);
	}

	@Override
	public Character getFieldValue(final String fieldStringValue) {
		// Only the first character is kept, so "ab" gives 'a'; empty or null text gives null.
		return TextUtils.isEmpty(fieldStringValue) ? null : Character.valueOf(fieldStringValue.charAt(0));
	}

	@Override
	public Object fieldValue2ColumnValue(Character fieldValue) {
		return fieldValue == null ? null : (int) fieldValue.charValue();
	}

	@Override
	public ColumnDbType getColumnDbType() {
		return ColumnDbType.INTEGER;
	}
}
