/*
 * Serializable wrapper around an array of HomeRecipeSection; the array is null until
 * setHomeRecipeSection runs and is shared by reference, not copied.
 */
package com.jalsabex.flavorites.model;

import java.io.Serializable;

public class HomeRecipeSectionMain implements Serializable {
    private HomeRecipeSection[] homeRecipeSection;

    public HomeRecipeSection[] getHomeRecipeSection ()
    {
        return homeRecipeSection;
    }

    public void setHomeRecipeSection (HomeRecipeSection[] homeRecipeSection)
    {
        this.homeRecipeSection = homeRecipeSection;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [homeRecipeSection = "+homeRecipeSection+"]";
    }
}
