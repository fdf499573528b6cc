// A small stand-in replacement of the ActiveAndroid ORM (not served by any registry), written for this app.
package com.activeandroid.query;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

/**
 * A DELETE on one table: new Delete().from(Type.class).where("col = ?", value).execute().
 * Without where() every row of the table goes.
 */
public class Delete {

    private Class<? extends Model> type;
    private String where;
    private Object[] args;

    public Delete() {
    }

    /** Deletes from the type's table. */
    public Delete from(Class<? extends Model> type) {
        this.type = type;
        return this;
    }

    /** Sets the WHERE clause; each ? takes the next value as a bound argument. */
    public Delete where(String clause, Object... args) {
        this.where = clause;
        this.args = args;
        return this;
    }

    /** Runs the delete and returns the number of rows removed. */
    public int execute() {
        return ActiveAndroid.delete(type, where, args);
    }
}
