/*
 * Serializable wrapper around an array of HomePartySection; the getter and setter pass the same
 * array reference, so edits made through either side show in both.
 */
package com.jalsabex.flavorites.model;

import java.io.Serializable;

public class HomePartySectionMain implements Serializable {
    private HomePartySection[] homePartySection;

    public HomePartySection[] getHomePartySection ()
    {
        return homePartySection;
    }

    public void setHomePartySection (HomePartySection[] homePartySection)
    {
        this.homePartySection = homePartySection;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [homePartySection = "+homePartySection+"]";
    }
}
