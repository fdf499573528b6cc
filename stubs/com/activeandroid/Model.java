// A small stand-in replacement of the ActiveAndroid ORM (not served by any registry), written for this app.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's tables: each @Column field is a column, and the row id lives in "Id".
 * Supported field types: int, long, String, boolean (and their boxes) and other Model types,
 * which are stored as the referenced row's id.
 */
public abstract class Model {

    /** Name of the row id column. */
    static final String ID_COLUMN = "Id";

    private Long id;

    /**
     * Inserts a new row, or updates the row this object was loaded from or last saved to.
     * A referenced model that has not been saved yet is saved first.
     */
    public void save() {
        String table = quote(tableName(getClass()));
        ContentValues values = new ContentValues();
        for (Field field : columnFields(getClass())) {
            String name = field.getAnnotation(Column.class).name();
            Object value = get(field, this);
            if (value == null) {
                values.putNull(name);
            } else if (value instanceof Model) {
                Model ref = (Model) value;
                if (ref.id == null) {
                    ref.save();
                }
                values.put(name, ref.id);
            } else if (value instanceof Boolean) {
                values.put(name, ((Boolean) value) ? 1 : 0);
            } else if (value instanceof Integer) {
                values.put(name, (Integer) value);
            } else if (value instanceof Long) {
                values.put(name, (Long) value);
            } else {
                values.put(name, value.toString());
            }
        }
        if (id != null) {
            int updated = ActiveAndroid.getDatabase().update(table, values, ID_COLUMN + " = ?",
                    new String[] {String.valueOf(id)});
            if (updated > 0) {
                return;
            }
            // The row was deleted meanwhile: write it back under the same id.
            values.put(ID_COLUMN, id);
        }
        id = ActiveAndroid.getDatabase().insertOrThrow(table, ID_COLUMN, values);
    }

    /** The @Table name of the type, or its simple class name. */
    static String tableName(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        return table != null ? table.name() : type.getSimpleName();
    }

    /** Quotes an identifier for SQL. */
    static String quote(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    /** The CREATE TABLE IF NOT EXISTS statement of the type. */
    static String createTableSql(Class<? extends Model> type) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                .append(quote(tableName(type)))
                .append(" (").append(ID_COLUMN).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columnFields(type)) {
            sql.append(", ").append(quote(field.getAnnotation(Column.class).name()))
                    .append(' ').append(sqlType(field.getType()));
        }
        return sql.append(')').toString();
    }

    /** Builds an object of the type from the cursor's current row. */
    static <T extends Model> T load(Class<T> type, Cursor cursor) {
        T object = newInstance(type);
        int idIndex = cursor.getColumnIndex(ID_COLUMN);
        if (idIndex >= 0 && !cursor.isNull(idIndex)) {
            ((Model) object).id = cursor.getLong(idIndex);
        }
        for (Field field : columnFields(type)) {
            int index = cursor.getColumnIndex(field.getAnnotation(Column.class).name());
            if (index < 0) {
                continue;
            }
            Class<?> fieldType = field.getType();
            if (cursor.isNull(index)) {
                if (!fieldType.isPrimitive()) {
                    set(field, object, null);
                }
                continue;
            }
            Object value;
            if (fieldType == int.class || fieldType == Integer.class) {
                value = cursor.getInt(index);
            } else if (fieldType == long.class || fieldType == Long.class) {
                value = cursor.getLong(index);
            } else if (fieldType == boolean.class || fieldType == Boolean.class) {
                value = cursor.getInt(index) != 0;
            } else if (fieldType == String.class) {
                value = cursor.getString(index);
            } else {
                value = loadById(fieldType.asSubclass(Model.class), cursor.getLong(index));
            }
            set(field, object, value);
        }
        return object;
    }

    private static <T extends Model> T loadById(Class<T> type, long rowId) {
        List<T> rows = ActiveAndroid.select(type, ID_COLUMN + " = ?", new Object[] {rowId}, null);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The @Column fields of the type and its superclasses below Model. */
    private static List<Field> columnFields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Column.class)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class || Model.class.isAssignableFrom(type)) {
            return "INTEGER";
        }
        throw new IllegalArgumentException("Unsupported column type " + type.getName());
    }

    private static <T> T newInstance(Class<T> type) {
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot create " + type.getName(), e);
        }
    }

    private static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static void set(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
