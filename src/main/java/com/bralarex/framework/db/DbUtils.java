/*
 * Maps plain Java objects to SQLite rows through reflection: fields, column, table and q turn a
 * class into names, dbType and the converters choose column types and stored values, and read
 * turns cursor values back. create opens the database and runs the upgrade listener; the public
 * operations then share one SQLiteDatabase and are synchronized on the instance. Each first
 * creates the table, then builds SQL and runs it through exec, a transaction in save, or a cursor
 * loop in query.
 */
package com.bralarex.framework.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bralarex.framework.db.annotation.Column;
import com.bralarex.framework.db.annotation.Id;
import com.bralarex.framework.db.annotation.Table;
import com.bralarex.framework.db.annotation.Transient;
import com.bralarex.framework.db.converter.BooleanColumnConverter;
import com.bralarex.framework.db.converter.CharColumnConverter;
import com.bralarex.framework.db.sqlite.ColumnDbType;
import com.bralarex.framework.db.sqlite.Selector;
import com.bralarex.framework.db.sqlite.WhereBuilder;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 数据库: one table per class (@Table name or the simple class name), one column per field
 * (not static, transient or @Transient), keyed by the @Id field or a field named id. A table is
 * created when first used. Values go as SQL parameters.
 */
public class DbUtils {
    private static final BooleanColumnConverter BOOL = new BooleanColumnConverter();
    private static final CharColumnConverter CHAR = new CharColumnConverter();
    private static final List<Class<?>> INTS = Arrays.<Class<?>>asList(int.class, Integer.class, long.class, Long.class, short.class, Short.class);
    private static final List<Class<?>> REALS = Arrays.<Class<?>>asList(double.class, Double.class, float.class, Float.class);

    private SQLiteDatabase database;

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    public static DbUtils create(Context context, int dbVersion, DbUpgradeListener listener) {
        return create(context, dbVersion, "fxtx.db", listener);
    }

    /**
     * The listener runs whenever the stored version differs (a new database has 0), with this
     * instance ready for use; the new version is stored afterwards.
     */
    public static DbUtils create(Context context, int dbVersion, String dbName, DbUpgradeListener listener) {
        // The application context keeps an activity that was passed in from being held by the
        // database.
        DbUtils db = new DbUtils(context.getApplicationContext().openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
        int old = db.database.getVersion();
        // E.g. a new file (version 0) opened with version 2 calls onUpgrade(db, 0, 2) and then
        // stores 2; the next open with 2 skips both. If the listener throws, the version is not
        // stored and it runs again next time.
        if (old != dbVersion) {
            if (listener != null)
                listener.onUpgrade(db, old, dbVersion);
            db.database.setVersion(dbVersion);
        }
        return db;
    }

    public synchronized void close() {
        if (database != null)
            database.close();
        // Nulled so that a second close does nothing.
        database = null;
    }

    public synchronized void createTableIfNotExist(Class<?> cls) throws DbException {
        List<Field> fields = fields(cls);
        Field id = idField(fields);
        StringBuilder sb = new StringBuilder();
        for (Field f : fields)
            sb.append(sb.length() > 0 ? ", " : "").append(q(column(f))).append(' ').append(dbType(f.getType()))
                    .append(f == id ? " PRIMARY KEY" : "");
        // IF NOT EXISTS leaves an existing table as it is, so fields added to a class later get no
        // column.
        exec("CREATE TABLE IF NOT EXISTS " + q(table(cls)) + " (" + sb + ")");
    }

    public synchronized void dropTable(Class<?> cls) throws DbException {
        exec("DROP TABLE IF EXISTS " + q(table(cls)));
    }

    public synchronized void deleteAll(Class<?> cls) throws DbException {
        // Creating the table first lets a delete on a class never saved succeed instead of failing
        // on a missing table.
        createTableIfNotExist(cls);
        exec("DELETE FROM " + q(table(cls)));
    }

    public synchronized void delete(Class<?> cls, WhereBuilder where) throws DbException {
        createTableIfNotExist(cls);
        // The where value goes as the single bound argument for its ?.
        exec("DELETE FROM " + q(table(cls)) + " WHERE " + where.getSql(), where.getValue());
    }

    public synchronized void saveAll(List<?> list) throws DbException {
        // Plain INSERT: a row whose key is already stored fails, and with it the whole list.
        save(list, "INSERT");
    }

    /**
     * Rows with an id already stored are replaced.
     */
    public synchronized void saveOrUpdateAll(List<?> list) throws DbException {
        save(list, "INSERT OR REPLACE");
    }

    public synchronized <T> List<T> findAll(Class<T> cls) throws DbException {
        return query(cls, null);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> List<T> findAll(Selector selector) throws DbException {
        return query((Class<T>) selector.getEntity(), selector.getWhere());
    }

    private void exec(String sql, Object... args) throws DbException {
        try {
            // Any failure, SQL errors included, comes out as DbException.
            database.execSQL(sql, args);
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    private void save(List<?> list, String verb) throws DbException {
        if (list == null || list.isEmpty())
            return;
        // The class of the first element fixes the table and columns, so every element must be an
        // instance of it.
        Class<?> cls = list.get(0).getClass();
        createTableIfNotExist(cls);
        List<Field> fields = fields(cls);
        StringBuilder cols = new StringBuilder(), marks = new StringBuilder();
        for (Field f : fields) {
            cols.append(cols.length() > 0 ? ", " : "").append(q(column(f)));
            marks.append(marks.length() > 0 ? ", ?" : "?");
        }
        // E.g. INSERT INTO "User" ("name", "id") VALUES (?, ?), run once per element.
        String sql = verb + " INTO " + q(table(cls)) + " (" + cols + ") VALUES (" + marks + ")";
        // One transaction for the whole list: a failing element rolls back every row, as
        // endTransaction commits only once setTransactionSuccessful has run.
        database.beginTransaction();
        try {
            for (Object bean : list) {
                Object[] args = new Object[fields.size()];
                for (int i = 0; i < args.length; i++) {
                    Object v = fields.get(i).get(bean);
                    // Booleans and chars are converted to their column form; other values, null
                    // included, are bound as they are.
                    if (v instanceof Boolean)
                        v = BOOL.fieldValue2ColumnValue((Boolean) v);
                    else if (v instanceof Character)
                        v = CHAR.fieldValue2ColumnValue((Character) v);
                    args[i] = v;
                }
                database.execSQL(sql, args);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            database.endTransaction();
        }
    }

    private <T> List<T> query(Class<T> cls, WhereBuilder where) throws DbException {
        createTableIfNotExist(cls);
        List<T> list = new ArrayList<T>();
        String sql = "SELECT * FROM " + q(table(cls)) + (where == null ? "" : " WHERE " + where.getSql());
        // The value is turned into text because rawQuery binds only strings; e.g. where("age",
        // ">", 18) runs ... WHERE age > ? with "18".
        String[] args = where == null ? null : new String[]{String.valueOf(where.getValue())};
        Cursor c = null;
        try {
            c = database.rawQuery(sql, args);
            List<Field> fields = fields(cls);
            // Rows are built through a no-argument constructor, which may be private; a class
            // without one fails with DbException.
            Constructor<T> ctor = cls.getDeclaredConstructor();
            ctor.setAccessible(true);
            while (c.moveToNext()) {
                T bean = ctor.newInstance();
                for (Field f : fields) {
                    int i = c.getColumnIndex(column(f));
                    // A field without a column (index -1) or with a NULL value keeps the value its
                    // constructor gave it.
                    Object v = i < 0 ? null : read(c, i, f.getType());
                    if (v != null)
                        f.set(bean, v);
                }
                list.add(bean);
            }
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            if (c != null)
                c.close();
        }
        return list;
    }

    private static Object read(Cursor c, int i, Class<?> t) {
        if (c.isNull(i))
            return null;
        if (t == String.class)
            return c.getString(i);
        if (t == int.class || t == Integer.class)
            return c.getInt(i);
        if (t == long.class || t == Long.class)
            return c.getLong(i);
        if (t == short.class || t == Short.class)
            return c.getShort(i);
        if (t == double.class || t == Double.class)
            return c.getDouble(i);
        if (t == float.class || t == Float.class)
            return c.getFloat(i);
        if (t == boolean.class || t == Boolean.class)
            return BOOL.getFieldValue(c, i);
        // Only char and Character remain here, since fields of other types are never stored.
        return CHAR.getFieldValue(c, i);
    }

    /**
     * Column type of a field type; null for a type that is not stored.
     */
    private static ColumnDbType dbType(Class<?> t) {
        if (t == String.class)
            return ColumnDbType.TEXT;
        if (INTS.contains(t))
            return ColumnDbType.INTEGER;
        if (REALS.contains(t))
            return ColumnDbType.REAL;
        if (t == boolean.class || t == Boolean.class)
            return BOOL.getColumnDbType();
        if (t == char.class || t == Character.class)
            return CHAR.getColumnDbType();
        return null;
    }

    /**
     * The stored fields of a class and its superclasses, made accessible.
     */
    private static List<Field> fields(Class<?> cls) {
        List<Field> list = new ArrayList<Field>();
        // Walks up to Object, so the class's own fields come first and then those of each
        // superclass in turn.
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()
                        || f.isAnnotationPresent(Transient.class) || dbType(f.getType()) == null)
                    continue;
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    private static Field idField(List<Field> fields) {
        Field id = null;
        for (Field f : fields) {
            if (f.isAnnotationPresent(Id.class))
                return f;
            if (f.getName().equals("id"))
                id = f;
        }
        return id;
    }

    private static String column(Field f) {
        Column c = f.getAnnotation(Column.class);
        Id id = f.getAnnotation(Id.class);
        // The @Column name, else the @Id name, else the field name; an empty annotation value also
        // falls back to the field name.
        String name = c != null ? c.column() : id != null ? id.column() : "";
        return name.length() > 0 ? name : f.getName();
    }

    private static String table(Class<?> cls) {
        Table t = cls.getAnnotation(Table.class);
        // An empty @Table name also falls back to the simple class name.
        return t != null && t.name().length() > 0 ? t.name() : cls.getSimpleName();
    }

    private static String q(String name) {
        // Double quotes make the name an SQL identifier, so table or field names that are keywords
        // still work.
        return "\"" + name + "\"";
    }
}
