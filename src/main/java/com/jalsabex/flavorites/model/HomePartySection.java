package com.jalsabex.flavorites.model;

import java.io.Serializable;

/**
 * One entry of the bundled homePartySection.json home data, read by Gson. A field
 * stays null when the JSON lacks it.
 */
public class HomePartySection implements Serializable {
    private String image;

    private String image_url;

    private String message;

    public String getImage ()
    {
        return image;
    }

    public String getImage_url ()
    {
        return image_url;
    }

    public String getMessage ()
    {
        return message;
    }
}
