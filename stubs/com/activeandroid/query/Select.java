// A small stand-in replacement of the ActiveAndroid ORM (not served by any registry), written for this app.
package com.activeandroid.query;

import com.activeandroid.Model;

/**
 * Starts a SELECT: new Select().from(Type.class)...
 */
public class Select {

    public Select() {
    }

    /** Selects rows of the type's table. */
    public <T extends Model> From<T> from(Class<T> type) {
        return new From<>(type);
    }
}
