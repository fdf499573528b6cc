// A small stand-in replacement of the ActiveAndroid ORM (not served by any registry), written for this app.
package com.activeandroid.query;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

import java.util.List;

/**
 * A SELECT on one table, with an optional WHERE clause (values bound to its ? marks) and ORDER BY.
 */
public class From<T extends Model> {

    private final Class<T> type;
    private String where;
    private Object[] args;
    private String orderBy;

    From(Class<T> type) {
        this.type = type;
    }

    /** Sets the WHERE clause; each ? takes the next value as a bound argument. */
    public From<T> where(String clause, Object... args) {
        this.where = clause;
        this.args = args;
        return this;
    }

    /** Sets the ORDER BY text, appended as given (it may end in a LIMIT). */
    public From<T> orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    /** Runs the query; the list returned is a java.util.ArrayList. */
    public List<T> execute() {
        return ActiveAndroid.select(type, where, args, orderBy);
    }

    /** Runs the query and returns its first row, or null when none matches. */
    public T executeSingle() {
        List<T> rows = execute();
        return rows.isEmpty() ? null : rows.get(0);
    }
}
