/*
 * Wraps one Data object with a registration_ids value kept as a single string; toString nests
 * Data's own toString, or null when no Data is set.
 */
package com.jalsabex.flavorites.gcm;

public class NotificationMessage {

    private Data data;

    private String registration_ids;

    public Data getData ()
    {
        return data;
    }

    public void setData (Data data)
    {
        this.data = data;
    }

    public String getRegistration_ids ()
    {
        return registration_ids;
    }

    public void setRegistration_ids (String registration_ids)
    {
        this.registration_ids = registration_ids;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [data = "+data+", registration_ids = "+registration_ids+"]";
    }
}
