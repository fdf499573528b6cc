/*
 * Plain holder of five string values, used as the data part of NotificationMessage; each field
 * starts null until its setter runs, and toString writes unset ones as the text null.
 */
package com.jalsabex.flavorites.gcm;

public class Data {
    private String flavor_id;

    private String message;

    private String recipe_id;

    private String refresh_app;

    private String tab;

    public String getMessage ()
    {
        return message;
    }

    public void setMessage (String message)
    {
        this.message = message;
    }

    public String getFlavor_id ()
    {
        return flavor_id;
    }

    public void setFlavor_id (String flavor_id)
    {
        this.flavor_id = flavor_id;
    }

    public String getTab ()
    {
        return tab;
    }

    public void setTab (String tab)
    {
        this.tab = tab;
    }

    public String getRefresh_app ()
    {
        return refresh_app;
    }

    public void setRefresh_app (String refresh_app)
    {
        this.refresh_app = refresh_app;
    }

    public String getRecipe_id ()
    {
        return recipe_id;
    }

    public void setRecipe_id (String recipe_id)
    {
        this.recipe_id = recipe_id;
    }

    @Override
    public String toString()
    {
        // Concatenation calls no methods on the fields, so toString still works when every field
        // is null.
        return "ClassPojo [message = "+message+", flavor_id = "+flavor_id+", tab = "+tab+", refresh_app = "+refresh_app+", recipe_id = "+recipe_id+"]";
    }
}
