/*
 * Request interceptor whose intercept leaves each request unchanged.
 */
package com.jalsabex.flavorites.network;

import retrofit.RequestInterceptor;

public class SessionRequestInterceptor implements RequestInterceptor
{
    @Override
    public void intercept(RequestFacade request) {
    }
}
