package com.jalsabex.flavorites.model;

import android.graphics.Bitmap;

/**
 * One cell of the flavors grid: the flavor's image (null when it has none) and its title.
 */
public class Item {
    private final Bitmap image;
    private final String title;

    public Item(Bitmap image, String title) {
        this.image = image;
        this.title = title;
    }

    public Bitmap getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }
}
