// A small stand-in replacement of the ActiveAndroid ORM (not served by any registry), written for this app.
package com.activeandroid;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The context and model classes handed to ActiveAndroid.initialize().
 */
public class Configuration {

    private final Context context;
    private final List<Class<? extends Model>> modelClasses;

    private Configuration(Context context, List<Class<? extends Model>> modelClasses) {
        this.context = context;
        this.modelClasses = Collections.unmodifiableList(new ArrayList<Class<? extends Model>>(modelClasses));
    }

    Context getContext() {
        return context;
    }

    List<Class<? extends Model>> getModelClasses() {
        return modelClasses;
    }

    /**
     * Collects the model classes whose tables are created on initialize.
     */
    public static class Builder {

        private final Context context;
        private final List<Class<? extends Model>> modelClasses = new ArrayList<>();

        public Builder(Context context) {
            Context app = context.getApplicationContext();
            this.context = app != null ? app : context;
        }

        /** Registers model classes; a class added twice is kept once. */
        @SafeVarargs
        public final Builder addModelClasses(Class<? extends Model>... classes) {
            for (Class<? extends Model> type : classes) {
                if (!modelClasses.contains(type)) {
                    modelClasses.add(type);
                }
            }
            return this;
        }

        public Configuration create() {
            return new Configuration(context, modelClasses);
        }
    }
}
