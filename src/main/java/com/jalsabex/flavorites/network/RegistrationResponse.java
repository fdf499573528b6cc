package com.jalsabex.flavorites.network;

/**
 * The recipe API's answer to register_device.php, read by Gson.
 */
public class RegistrationResponse {
    private String success;

    private String device_id;

    public String getSuccess ()
    {
        return success;
    }

    public String getDevice_id ()
    {
        return device_id;
    }
}
