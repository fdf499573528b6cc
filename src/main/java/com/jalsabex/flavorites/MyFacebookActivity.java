/*
 * Shares one recipe to Facebook. It takes the recipe placed on SessionManager, logs out, then asks
 * for publish permissions, and on a successful login opens a share dialog with the recipe's title,
 * description, link and image. The login result comes back through onActivityResult into
 * callbackManager, which calls the registered callback; every outcome finishes the activity.
 * Lifecycle hooks feed the app's session timer: the pause time goes into
 * MyApplication.lastPauseTime, resume calls Utility.resumeTimer, and back press and destroy send
 * tracker data.
 */
package com.jalsabex.flavorites;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.jalsabex.Apputils.SessionManager;
import com.jalsabex.Apputils.Utility;
import com.jalsabex.flavorites.DatabasePackage.RecipeDB;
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

import org.apache.commons.lang.WordUtils;

public class MyFacebookActivity extends Activity {

    /**
     * Static handle to the open screen, set in onCreate and cleared in onDestroy.
     */
    public static Activity mActivity;
    private CallbackManager callbackManager;
    private RecipeDB recipe;

    public static Activity getActivity() {
        return mActivity;

    }

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Utility.splunkConfig(this);

        setContentView(R.layout.main);
        mActivity = this;
        // The recipe must be placed on SessionManager before this activity starts, because
        // shareRecipeToFacebook dereferences it.
        recipe = SessionManager.getSingletonObject().getFbRecipeobject();

        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        List<String> permissionNeeds = new ArrayList<String>();
        permissionNeeds.add("publish_actions");
        permissionNeeds.add("publish_pages");

        LoginManager loginManager = LoginManager.getInstance();
        // Logging out first means the permission request always starts from no logged-in session.
        loginManager.logOut();

        loginManager
                .logInWithPublishPermissions(this, permissionNeeds);

        // Registering the callback after the login request still works, because the result only
        // arrives later through onActivityResult.
        loginManager.registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult)
                    {
                        shareRecipeToFacebook();
                        finish();
                    }

                    @Override
                    public void onCancel()
                    {
                        Toast.makeText(getApplicationContext(), "Publish cancelled", Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onError(FacebookException exception)
                    {
                        Toast.makeText(MyFacebookActivity.this, "Error posting story", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });

    }

    private void shareRecipeToFacebook() {
        // WordUtils.capitalize upper-cases the first letter of each word of the title, so "chicken
        // soup" becomes "Chicken Soup". The link ends with the recipe id, and the image URL is the
        // stored image name, parsed as is.
        ShareLinkContent shareContent = new ShareLinkContent.Builder()
                .setContentTitle(recipe.getTitle())
                .setContentDescription("Check out this Northfield's " + WordUtils.capitalize(recipe.getTitle()) + " which I found in Northfield's More Recipe More Fun App!")
                .setContentUrl(Uri.parse("http://recipes.example/recipe/" + recipe.getRecipe_id()))
                .setImageUrl(Uri.parse(recipe.getImage_name()))
                .build();


        ShareDialog.show(this, shareContent);
    }

    protected void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        // Without this forward, the login callback registered in onCreate never runs.
        callbackManager.onActivityResult(requestCode, responseCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Records the pause moment in milliseconds for the session timer, which onResume continues
        // through Utility.resumeTimer.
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

        Utility.sendTrackerDataOnAppClose(MyFacebookActivity.this);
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

        Utility.sendTrackerDataOnAppClose(MyFacebookActivity.this);
    }
}
