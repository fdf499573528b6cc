/*
 * Serializable wrapper around an array of HomeLivePhotographySection, shaped like the party and
 * recipe section wrappers.
 */
package com.jalsabex.flavorites.model;

import java.io.Serializable;

public class HomePhotoSectionMain implements Serializable {
    /**
     * Stored and returned as the caller's reference, without copying, and null until the setter
     * runs.
     */
    private HomeLivePhotographySection[] homeLivePhotographySection;

    public HomeLivePhotographySection[] getHomeLivePhotographySection ()
    {
        return homeLivePhotographySection;
    }

    public void setHomeLivePhotographySection (HomeLivePhotographySection[] homeLivePhotographySection)
    {
        this.homeLivePhotographySection = homeLivePhotographySection;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [homeLivePhotographySection = "+homeLivePhotographySection+"]";
    }
}
