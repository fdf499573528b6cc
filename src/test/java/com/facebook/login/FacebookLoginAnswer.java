package com.facebook.login;

import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;

import java.util.Date;
import java.util.Set;

/**
 * Plays Facebook's part in a test: the answer that the SDK's login activity gives to the login
 * request that it was started with (Facebook's servers cannot be reached here).
 */
public final class FacebookLoginAnswer {

    public static Intent success(Intent login) {
        LoginClient.Request request = request(login);
        AccessToken token = new AccessToken("test-token", request.getApplicationId(), "10001", request.getPermissions(),
                null, AccessTokenSource.WEB_VIEW, new Date(System.currentTimeMillis() + 3600000), new Date());
        return answer(LoginClient.Result.createTokenResult(request, token));
    }

    public static Intent cancel(Intent login) {
        return answer(LoginClient.Result.createCancelResult(request(login), "cancelled by the user"));
    }

    public static Intent error(Intent login) {
        return answer(LoginClient.Result.createErrorResult(request(login), "login failed", null));
    }

    /** The permissions that the login request asks for. */
    public static Set<String> permissions(Intent login) {
        return request(login).getPermissions();
    }

    private static LoginClient.Request request(Intent login) {
        return login.getBundleExtra(LoginFragment.REQUEST_KEY).getParcelable(LoginFragment.EXTRA_REQUEST);
    }

    private static Intent answer(LoginClient.Result result) {
        return new Intent().putExtra(LoginFragment.RESULT_KEY, result);
    }
}
