package com.jalsabex.flavorites;

/**
 * Holds the package-scoped GCM permission name as a constant.
 */
public final class Manifest {
    public static final class permission {
        /**
         * Permission necessary to receive GCM intents.
         */
        public static final String C2D_MESSAGE = "com.jalsabex.flavorites.permission.C2D_MESSAGE";
    }
}
