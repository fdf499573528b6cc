/*
 * Holds the flavor list as Gson fills it: a success flag and an array of Flavor entries, each with
 * an id, name, image and bottle, all kept as text.
 */
package com.jalsabex.flavorites.ApiResponse;

/**
 * The recipe API's get_all_flavors.php answer, the same JSON as the bundled AllFlavors.json,
 * read by Gson.
 */
public class AllFlavorsMain {
    private String success;

    private Flavor[] aFlavors;

    public String getSuccess ()
    {
        return success;
    }

    public Flavor[] getAFlavors ()
    {
        return aFlavors;
    }

    public static class Flavor {
        /**
         * The id arrives as text; NetworkService parses it into the int flavor id.
         */
        private String id;

        private String name;

        private String image;

        private String bottle;

        public String getId ()
        {
            return id;
        }

        public String getName ()
        {
            return name;
        }

        public String getImage ()
        {
            return image;
        }

        public String getBottle ()
        {
            return bottle;
        }
    }
}
