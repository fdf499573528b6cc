package com.jalsabex.flavorites.model;

import java.io.Serializable;

/**
 * One entry of the bundled homeRecipeSection.json home data, read by Gson. A field
 * stays null when the JSON lacks it.
 */
public class HomeRecipeSection implements Serializable {
    private String recipe_id;

    private String drink_name;

    private String ingredients;

    private String directions;

    private String image;

    public String getRecipe_id ()
    {
        return recipe_id;
    }

    public String getDrink_name ()
    {
        return drink_name;
    }

    public String getIngredients ()
    {
        return ingredients;
    }

    public String getDirections ()
    {
        return directions;
    }

    public String getImage ()
    {
        return image;
    }
}
