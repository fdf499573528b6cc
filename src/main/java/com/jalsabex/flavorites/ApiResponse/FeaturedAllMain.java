/*
 * Holds the recipe list as Gson fills it: a success flag and an array of Recipe entries. Nothing
 * here converts or checks the values, so callers parse the text fields themselves.
 */
package com.jalsabex.flavorites.ApiResponse;

/**
 * The recipe API's get_all_recipes.php answer, the same JSON as the bundled AllRecipies.json,
 * read by Gson. The ratings arrive as text and may be "null".
 */
public class FeaturedAllMain {
    private String success;

    private Recipe[] aRecipes;

    public String getSuccess ()
    {
        return success;
    }

    public Recipe[] getARecipes ()
    {
        return aRecipes;
    }

    public static class Recipe {
        /**
         * Read as an int, so NetworkService stores it as the recipe id without parsing.
         */
        private int recipe_id;

        private String drink_name;

        private String image;

        private String directions;

        private String ingredients;

        /**
         * The flavor's name. NetworkService looks it up among the stored flavors and skips the
         * recipe when there is no match.
         */
        private String product;

        /**
         * NetworkService parses both rating figures as doubles and truncates them, so "4.7" is
         * stored as 4.
         */
        private String finalAverageRating;

        private String finalTotalNumOfSubmission;

        public int getRecipe_id ()
        {
            return recipe_id;
        }

        public String getDrink_name ()
        {
            return drink_name;
        }

        public String getImage ()
        {
            return image;
        }

        public String getDirections ()
        {
            return directions;
        }

        public String getIngredients ()
        {
            return ingredients;
        }

        public String getProduct ()
        {
            return product;
        }

        public String getFinalAverageRating ()
        {
            return finalAverageRating;
        }

        public String getFinalTotalNumOfSubmission ()
        {
            return finalTotalNumOfSubmission;
        }
    }
}
