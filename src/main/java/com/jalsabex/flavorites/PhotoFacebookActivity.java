/*
 * Shares a live-photography item to Facebook: onCreate drops any existing Facebook session and
 * requests publish permissions, and a successful login opens a share dialog. The dialog's link
 * carries the item's message as its description and an image URL built from the item's file name.
 * The photo section is read once from SessionManager in onCreate. The login result travels from
 * onActivityResult through callbackManager into the registered callback, and each outcome ends the
 * screen.
 */
package com.jalsabex.flavorites;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.jalsabex.Apputils.SessionManager;
import com.jalsabex.Apputils.Utility;
import com.jalsabex.flavorites.model.HomeLivePhotographySection;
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

public class PhotoFacebookActivity extends Activity {

    private CallbackManager callbackManager;
    /**
     * Read in onCreate and must be non-null by the time login succeeds, since sharePhotoToFacebook
     * reads both its image name and its message.
     */
    private HomeLivePhotographySection photoSection;

    public static Activity mActivity;
    public static Activity getActivity() {
        return mActivity;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utility.splunkConfig(this);
        setContentView(R.layout.main);

        mActivity = PhotoFacebookActivity.this;

        photoSection = SessionManager.getSingletonObject().getPhotoFbObject();
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        List<String> permissionNeeds = new ArrayList<>();
        permissionNeeds.add("publish_actions");
        permissionNeeds.add("publish_pages");

        LoginManager loginManager = LoginManager.getInstance();
        // Clearing the current session first makes the next call prompt a new login for the two
        // publish permissions.
        loginManager.logOut();
        loginManager.logInWithPublishPermissions(this, permissionNeeds);

        // Registering after the login call still works because the result is delivered later,
        // through onActivityResult.
        loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {

                // finish() follows straight after the dialog is shown, not after the share
                // completes.
                sharePhotoToFacebook();
                finish();

            }

            @Override
            public void onCancel() {
                Toast.makeText(getApplicationContext(), "Publish cancelled", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onError(FacebookException e) {

                Toast.makeText(PhotoFacebookActivity.this, "Error posting story", Toast.LENGTH_SHORT).show();

                finish();
            }
        });

    }


    private void sharePhotoToFacebook() {

        // Swaps the extension so that the shared URL names a .jpg file, e.g. "sunset.png" becomes
        // "sunset.jpg", which is then appended to the live_photography image path.
        String imageName = photoSection.getImage().replaceAll(".png",".jpg");
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentTitle("Acme Party")
                .setContentUrl(Uri.parse("http://acme.example/"))
                .setContentDescription(photoSection.getMessage())
                .setImageUrl(Uri.parse("http://acme.example/images/live_photography/"+imageName))
                .build();

        ShareDialog.show(this, content);

    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        // Without this forwarding, the callback registered in onCreate never learns the login
        // outcome.
        callbackManager.onActivityResult(requestCode, responseCode, data);


    }

    @Override
    protected void onPause() {
        super.onPause();
        // Records the pause time in epoch milliseconds in MyApplication; onResume pairs this with
        // Utility.resumeTimer.
        MyApplication.lastPauseTime = Calendar.getInstance().getTimeInMillis();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utility.resumeTimer();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back reports tracker data here, and onDestroy reports it again, so a Back press that
        // also destroys the screen sends it twice.
        Utility.sendTrackerDataOnAppClose(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utility.sendTrackerDataOnAppClose(this);
    }
}
