/*
 * Pairs a container LinearLayout with its main ImageView so both travel as one object; the
 * constructor sets both, and setters can replace either later.
 */
package com.jalsabex.flavorites.model;

import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.Serializable;

public class HomeTabClickStuff implements Serializable {
    /**
     * Package-private fields, so classes in this package may read them without the getters.
     */
    LinearLayout containerLayout;
    ImageView mainImage;
    public HomeTabClickStuff(LinearLayout containerLayout, ImageView mainImage) {
        this.containerLayout = containerLayout;
        this.mainImage = mainImage;
    }

    public LinearLayout getContainerLayout() {
        return containerLayout;
    }

    public void setContainerLayout(LinearLayout containerLayout) {
        this.containerLayout = containerLayout;
    }

    public ImageView getMainImage() {
        return mainImage;
    }

    public void setMainImage(ImageView mainImage) {
        this.mainImage = mainImage;
    }
}
