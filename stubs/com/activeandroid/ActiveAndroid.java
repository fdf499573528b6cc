// A small stand-in replacement of the ActiveAndroid ORM (not served by any registry), written for this app.
package com.activeandroid;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the app's SQLite database and runs the statements built by Model, Select and Delete.
 */
public final class ActiveAndroid {

    /** One database file per application context. */
    private static final String DATABASE_NAME = "Application.db";

    private static SQLiteDatabase database;

    private ActiveAndroid() {
    }

    /**
     * Opens the configured context's database (closing one held from an earlier context)
     * and creates the tables of the model classes that do not exist yet.
     */
    public static synchronized void initialize(Configuration configuration) {
        if (database != null && database.isOpen()) {
            database.close();
        }
        database = null;
        SQLiteDatabase db = configuration.getContext().openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        for (Class<? extends Model> type : configuration.getModelClasses()) {
            db.execSQL(Model.createTableSql(type));
        }
        database = db;
    }

    /**
     * Returns the rows of the type's table matching the clause, as a java.util.ArrayList.
     * Used by the query builders; a null or blank clause matches every row.
     */
    public static <T extends Model> List<T> select(Class<T> type, String where, Object[] args, String orderBy) {
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(Model.quote(Model.tableName(type)));
        boolean hasWhere = where != null && where.trim().length() > 0;
        if (hasWhere) {
            sql.append(" WHERE ").append(where);
        }
        if (orderBy != null && orderBy.trim().length() > 0) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        ArrayList<T> rows = new ArrayList<>();
        Cursor cursor = getDatabase().rawQuery(sql.toString(), hasWhere ? toArgs(args) : null);
        try {
            while (cursor.moveToNext()) {
                rows.add(Model.load(type, cursor));
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    /**
     * Deletes the rows of the type's table matching the clause (every row for a null clause)
     * and returns how many went. Used by Delete.
     */
    public static int delete(Class<? extends Model> type, String where, Object[] args) {
        boolean hasWhere = where != null && where.trim().length() > 0;
        return getDatabase().delete(Model.quote(Model.tableName(type)), hasWhere ? where : null,
                hasWhere ? toArgs(args) : null);
    }

    static synchronized SQLiteDatabase getDatabase() {
        if (database == null || !database.isOpen()) {
            throw new IllegalStateException("ActiveAndroid.initialize() has not been called");
        }
        return database;
    }

    /** Turns query values into the strings SQLite binds; booleans become 1/0. */
    static String[] toArgs(Object[] args) {
        if (args == null || args.length == 0) {
            return null;
        }
        String[] out = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            if (arg instanceof Boolean) {
                out[i] = ((Boolean) arg) ? "1" : "0";
            } else {
                out[i] = String.valueOf(arg);
            }
        }
        return out;
    }
}
