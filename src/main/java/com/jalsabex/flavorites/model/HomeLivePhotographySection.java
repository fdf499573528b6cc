package com.jalsabex.flavorites.model;

import java.io.Serializable;

/**
 * One entry of the bundled homeLivePhotographySection.json home data, read by Gson. A field
 * stays null when the JSON lacks it.
 */
public class HomeLivePhotographySection implements Serializable {
    private String image;

    private String message;

    public String getImage ()
    {
        return image;
    }

    public String getMessage ()
    {
        return message;
    }
}
