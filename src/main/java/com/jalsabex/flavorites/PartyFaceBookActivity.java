/*
 * Shares a party image to Facebook: onCreate logs out any current Facebook session, asks for
 * publish permissions, and a successful login opens a share dialog for a link whose image is the
 * party section held in SessionManager. The login result comes back through onActivityResult,
 * which hands it to callbackManager so that the registered callback runs. Each callback outcome
 * (success, cancel or error) finishes the screen. The static mActivity exposes the live instance
 * until onDestroy clears it.
 */
package com.jalsabex.flavorites;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.jalsabex.Apputils.SessionManager;
import com.jalsabex.Apputils.Utility;
import com.jalsabex.flavorites.model.HomePartySection;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PartyFaceBookActivity extends Activity {

    /**
     * Receives the login result forwarded from onActivityResult; it is created in onCreate, so
     * onActivityResult relies on onCreate having run first.
     */
    private CallbackManager callbackManager;
    /**
     * Read from SessionManager at creation; sharePartyToFacebook uses its image URL as the shared
     * link's image, so it must be non-null by the time login succeeds.
     */
    private HomePartySection partySection;

    public static Activity mActivity;
    public static Activity getActivity() {
        return mActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utility.splunkConfig(this);
        setContentView(R.layout.main);

        mActivity = PartyFaceBookActivity.this;

        partySection = SessionManager.getSingletonObject().getPartyFbRecipeobject();

        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        List<String> permissionNeeds = new ArrayList<>();
        permissionNeeds.add("publish_actions");
        permissionNeeds.add("publish_pages");

        LoginManager loginManager = LoginManager.getInstance();
        // Logging out first means the next call starts a new login for the listed permissions
        // instead of reusing an earlier session.
        loginManager.logOut();
        loginManager.logInWithPublishPermissions(this, permissionNeeds);

        // The callback is attached after login has started and still receives the result, because
        // that result only arrives through onActivityResult after onCreate has returned.
        loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {

                // finish() runs straight after the dialog is shown, without waiting for the share
                // outcome.
                sharePartyToFacebook();
                finish();

            }

            @Override
            public void onCancel() {
                Toast.makeText(getApplicationContext(), "Publish cancelled", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onError(FacebookException e) {
                Toast.makeText(PartyFaceBookActivity.this, "Error posting story", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }


    private void sharePartyToFacebook() {

        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentTitle("Acme Party")
                .setContentUrl(Uri.parse("http://acme.example/"))
                .setImageUrl(Uri.parse(partySection.getImage_url()))
                .build();

        ShareDialog.show(this, content);
    }


    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        // This forwarding is the only path by which the login outcome reaches the callback
        // registered in onCreate.
        callbackManager.onActivityResult(requestCode, responseCode, data);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stores the pause moment in epoch milliseconds in MyApplication; onResume pairs it with
        // Utility.resumeTimer.
        MyApplication.lastPauseTime = Calendar.getInstance().getTimeInMillis();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utility.resumeTimer();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Utility.sendTrackerDataOnAppClose(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A destroyed screen is no longer open (Utility.isAnyActivityOpen).
        mActivity = null;
        Utility.sendTrackerDataOnAppClose(this);
    }
}
