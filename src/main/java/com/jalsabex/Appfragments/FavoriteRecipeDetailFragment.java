/*
 * Shows one saved recipe with its image, title, bulleted ingredients and directions, and lets the
 * user rate it, add it to or remove it from favorites, and share it by text message, email,
 * Facebook or Twitter. onCreate takes the recipe from the SessionManager singleton, and
 * onCreateView builds every view and click handler around it. Favorites are kept in the private
 * "favorites" SharedPreferences file as one comma-joined string of titles, and the start-up check
 * and the toggle handler test it the same way. Rating and sharing options sit in two panels that
 * slide up and down. Time on screen runs from appStartTime and is reported through
 * Utility.addScreenDataTime at each pause, destroy and detach.
 */
package com.jalsabex.Appfragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsabex.Apputils.AppConstants;
import com.jalsabex.Apputils.BurnettFonts;
import com.jalsabex.Apputils.SessionManager;
import com.jalsabex.Apputils.Utility;
import com.jalsabex.customtab.BaseFragment;
import com.jalsabex.flavorites.DatabasePackage.RecipeDB;
import com.jalsabex.flavorites.MyApplication;
import com.jalsabex.flavorites.MyApplication.TrackerName;
import com.jalsabex.flavorites.MyFacebookActivity;
import com.jalsabex.flavorites.R;
import com.jalsabex.flavorites.network.RestClient;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.WordUtils;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Fragment for a favorite recipe. Every view and listener is wired in onCreateView, and the
 * remaining methods are helpers those listeners call, plus the lifecycle hooks that report screen
 * time.
 */
public class FavoriteRecipeDetailFragment extends BaseFragment {

    /**
     * Log tag for most messages here. Other messages use the "TAGGED", "VM" and "file" tags.
     */
    final String TAG = "RecipeDetailActivity";

    ImageButton imageButtonFavorites;

    /**
     * Panel holding the star choices. showRatingView toggles it, and isRatingVisible reads it.
     */
    private View rating_layout;

    /**
     * Panel holding the share buttons. showHideSharingView toggles it, and isSharingVisible reads
     * it.
     */
    private View sharing_layout;

    /**
     * Start of the current timing span in epoch milliseconds. It is reset after each report so the
     * next span starts fresh.
     */
    private long appStartTime;

    /**
     * Recipe being shown. Every handler reads it, so it must be set before onCreateView runs.
     */
    RecipeDB recipe;
    /**
     * Cached favorites string, for example ",Soup,Stew". Each add appends a comma and then the
     * title, so a stored list starts with a comma.
     */
    String favorites;


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The recipe is taken from the session singleton rather than the arguments Bundle. The
        // caller must store it there before this fragment is created.
        recipe = SessionManager.getSingletonObject().getFavoriteDetailRecipe();


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final View recipeDetailView = inflater
                .inflate(R.layout.recipe_detail_frag, container, false);

        rating_layout = recipeDetailView
                .findViewById(R.id.rating_layout);

        sharing_layout = recipeDetailView
                .findViewById(R.id.sharing_layout);

        imageButtonFavorites = (ImageButton) recipeDetailView.findViewById(R.id.imageButton2);

        SharedPreferences sp = getActivity().getSharedPreferences("favorites", Context.MODE_PRIVATE);
        // The default is the empty string, so a first run reads as having no favorites.
        favorites = sp.getString("favorites", "");

        // Membership looks for the whole ",title," in the joined favorites string, and the button
        // background is chosen from it. The same test decides add or remove in the click handler
        // below.
        if ((favorites + ",").contains("," + recipe.getTitle() + ",")) {
            imageButtonFavorites.setBackgroundResource(R.drawable.addto_fav_button);
        } else {
            imageButtonFavorites.setBackgroundResource(R.drawable.add_to_fav_selected);
        }
        final View.OnClickListener myOnClickListener = new View.OnClickListener() {
            public void onClick(final View v) {
                // Each star ImageView carries a Float tag from 1 to 5, set further down. Rounding
                // turns, for example, 4.0f into 4. The panel closes before the network work
                // begins.
                int rating = Math.round((Float) v.getTag());//Gives the integer value of rating 1,2,3....
                showRatingView();
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // The URL and the HTTP call run on a background thread, because Android
                        // does not allow network access on the main thread.
                        String recipe_id_text = String.valueOf(recipe.getRecipe_id());
                        String resource_url = RestClient.getBaseUrl() + "rating.php?" +
                                "type=write&reciepe_id=" + recipe_id_text + "&rating=" + rating;
                        HttpClient httpClient = new DefaultHttpClient();

                        // The local update is posted to the UI thread before the request is sent.
                        // The star image and the stored user rating change even when the request
                        // fails.
                        mActivity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                selectAppropriateRating(recipeDetailView, rating);

                                RecipeDB.setUserRatingForRecipe(rating, recipe.getRecipe_id());
                            }
                        });
                        try {
                            HttpGet httpGet = new HttpGet(resource_url);
                            // The response is ignored. Only an IOException is handled, and it
                            // shows a toast on the UI thread.
                            httpClient.execute(httpGet);

                        } catch (IOException e) {

                            mActivity.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    Toast.makeText(mActivity, mActivity.getResources().getString(R.string.toast_could_not_rate), Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    }
                }).start();
            }
        };
        ImageView fiveStar = (ImageView) recipeDetailView.findViewById(R.id.fivestarswhole);
        fiveStar.setOnClickListener(myOnClickListener);
        // The tag is the rating that the shared listener reads, so each star's tag must match its
        // position.
        fiveStar.setTag(Float.valueOf(5));

        ImageView fourStar = (ImageView) recipeDetailView.findViewById(R.id.fourstarswhole);
        fourStar.setOnClickListener(myOnClickListener);
        fourStar.setTag(Float.valueOf(4));
        ImageView threeStar = (ImageView) recipeDetailView.findViewById(R.id.threestarswhole);
        threeStar.setOnClickListener(myOnClickListener);
        threeStar.setTag(Float.valueOf(3));
        ImageView twoStar = (ImageView) recipeDetailView.findViewById(R.id.twostarswhole);
        twoStar.setOnClickListener(myOnClickListener);
        twoStar.setTag(Float.valueOf(2));
        ImageView oneStar = (ImageView) recipeDetailView.findViewById(R.id.onestarswhole);
        oneStar.setOnClickListener(myOnClickListener);
        oneStar.setTag(Float.valueOf(1));

        // Rate This Recipe Text Format
        TextView tx = (TextView) recipeDetailView.findViewById(R.id.ratethisrecipe);
        BurnettFonts.setFontHelveticaRounded(getResources().getAssets(), tx);
        tx.setTypeface(tx.getTypeface(), Typeface.BOLD_ITALIC);
        tx.setTextColor(Color.WHITE);


        // Cancel only toggles the rating panel. Because the panel is visible when the button is
        // tapped, this closes it.
        Button cancelButton = (Button) recipeDetailView.findViewById(R.id.cancelbuttonrating);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showRatingView();
            }
        });

        // Back Button Click
        ImageButton backButton = (ImageButton) recipeDetailView.findViewById(R.id.imageButtonBackRecipeDetail);
        backButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                mActivity.onBackPressed();
            }
        });

        ImageButton imageButtonShare = (ImageButton) recipeDetailView.findViewById(R.id.shareButton);
        // Share Button Click
        imageButtonShare.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Log.d(TAG, "Share button Tapped");
                showHideSharingView();
            }
        });

        // Recipe Main Image Drawable
        ImageView mainView = (ImageView) recipeDetailView.findViewById(R.id.imageView3);
        // The image name is reduced to a lowercase base name so that it can be looked up as a
        // drawable resource. getIdentifier returns 0 when no drawable has that name.
        String imageResourceName = fileNameInURL(recipe.getImage_name());
        // Declared final because the Twitter handler reuses this id to write the share image.
        final int drawableResourceId = getResources().getIdentifier(imageResourceName, "drawable", getActivity().getPackageName());
        Bitmap image = BitmapFactory.decodeResource(getResources(), drawableResourceId);
        mainView.setImageBitmap(image);

        // Recipe Main Page Name Heading
        TextView mainHeading = (TextView) recipeDetailView.findViewById(R.id.textView1);
        mainHeading.setText(recipe.getTitle());
        BurnettFonts.setFontHelveticaRounded(getResources().getAssets(), mainHeading);
        mainHeading.setTypeface(mainHeading.getTypeface(), Typeface.BOLD_ITALIC);
        mainHeading.setTextColor(Color.WHITE);


        // Ingredient Label Text
        TextView ingredientsLabel = (TextView) recipeDetailView.findViewById(R.id.textView2);
        BurnettFonts.setFontNovaSbold(getResources().getAssets(), ingredientsLabel);
        ingredientsLabel.setTextColor(Color.WHITE);

        // Recipe Ingredients Text
        TextView ingredientsTextView = (TextView) recipeDetailView.findViewById(R.id.textView3);
        String ingredientsString = recipe.getIngredients();
        // Each line gets a bullet. A bullet is added at the start and after every newline, so
        // "a\nb" becomes "•  a\n•  b".
        ingredientsString = "\u2022  " + ingredientsString.replaceAll("(\n)", "$1\u2022  ");
        ingredientsTextView.setText(ingredientsString);
        BurnettFonts.setFontProximaNovaRegular(getResources().getAssets(), ingredientsTextView);
        ingredientsTextView.setTextColor(Color.WHITE);


        // Recipe Directions Text
        TextView directionsTextView = (TextView) recipeDetailView.findViewById(R.id.textView4);
        directionsTextView.setText(recipe.getDirections());
        BurnettFonts.setFontProximaNovaRegular(getResources().getAssets(), directionsTextView);


        // Recipe rating
        ImageButton imageButtonRating = (ImageButton) recipeDetailView.findViewById(R.id.imageButton1);

        // The user's earlier rating sets the star button image when the screen opens. The same
        // method updates it after a new rating.
        float userSubmittedValue = recipe.getRating_value_user();
        selectAppropriateRating(recipeDetailView, userSubmittedValue);

        imageButtonRating.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                showRatingView();

            }
        });	// rate


        // Timing starts when the view is built. onResume resets it again.
        appStartTime = Calendar.getInstance().getTimeInMillis();

        imageButtonFavorites.setOnClickListener(new OnClickListener() {
            @SuppressLint("CommitPrefEdits")

            public void onClick(View v) {


                SharedPreferences sp = getActivity().getSharedPreferences("favorites", Context.MODE_PRIVATE);
                // The preference is read again on each tap because the stored list may have
                // changed since the view was created.
                favorites = sp.getString("favorites", "");
                Log.d("TAGGED", favorites);
                if ((favorites + ",").contains("," + recipe.getTitle() + ",")) {

                    // Removal asks for confirmation first. Adding happens at once in the else
                    // branch.
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(v
                            .getRootView().getContext());
                    alertDialog.setTitle(getResources().getString(R.string.action_confirm_delete));
                    alertDialog
                            .setMessage(getResources().getString(R.string.action_remove_fav_confirmation));
                    alertDialog.setPositiveButton(getResources().getString(R.string.yes),
                            new DialogInterface.OnClickListener() {

                                @SuppressLint("CommitPrefEdits")
                                public void onClick(DialogInterface dialog,
                                                    int which) {


                                    Toast.makeText(
                                            getActivity()
                                                    .getApplicationContext(),
                                            getResources().getString(R.string.toast_recipe_removed),
                                            Toast.LENGTH_LONG).show();
                                    String stringToBeReplaced = "," + recipe.getTitle() + ",";
                                    Log.d(TAG, "string to be replaced " + stringToBeReplaced);
                                    Log.d(TAG, "All String " + favorites);
                                    // Removal is done in two passes. A comma is added at the end so
                                    // the whole ",Title," can be cut, then taken off again. For
                                    // example, ",Soup,Stew" without Stew becomes ",Soup", and
                                    // without Soup becomes ",Stew".
                                    favorites = (favorites + ",").replace(stringToBeReplaced, ",");
                                    favorites = favorites.substring(0, favorites.length() - 1);
                                    Log.d(TAG, "After replacement " + favorites);

                                    SharedPreferences sp = getActivity().getSharedPreferences("favorites", Context.MODE_PRIVATE);
                                    Editor editor = sp.edit();
                                    editor.putString("favorites", favorites);
                                    editor.commit();
                                    // After removal the button gets the same drawable that the
                                    // start-up check uses for a recipe that is not a favorite.
                                    imageButtonFavorites.setBackgroundResource(R.drawable.add_to_fav_selected);

                                    //HittingTracker
                                    Tracker t = ((MyApplication) getActivity().getApplication()).getTracker(
                                            MyApplication.TrackerName.APP_TRACKER);
                                    t.send(new HitBuilders.EventBuilder()
                                            .setCategory("Favorites")
                                            .setAction("Removed From Fav")
                                            .setLabel(recipe.getTitle())
                                            .build());

                                }

                            });

                    // NO does nothing, so the list and the button stay as they are.
                    alertDialog.setNegativeButton("NO",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                }
                            });

                    alertDialog.show();

                } else {
                    Editor editor = sp.edit();
                    // Appends ",Title" to the list. Starting from "" this gives ",Soup", and
                    // adding Stew then gives ",Soup,Stew", which is the shape the membership test
                    // expects.
                    editor.putString("favorites", favorites + "," + recipe.getTitle());
                    editor.commit();

                    Toast.makeText(
                            getActivity().getApplicationContext(),
                            getResources().getString(R.string.toast_recipe_add_to_fav),
                            Toast.LENGTH_LONG).show();

                    //HittingTracker
                    Tracker t = ((MyApplication) getActivity().getApplication()).getTracker(
                            MyApplication.TrackerName.APP_TRACKER);
                    t.send(new HitBuilders.EventBuilder()
                            .setCategory("Favorites")
                            .setAction("Added To Fav")
                            .setLabel(recipe.getTitle())
                            .build());
                    // The drawable now matches the one the start-up check uses for a recipe that
                    // is already a favorite.
                    imageButtonFavorites.setBackgroundResource(R.drawable.addto_fav_button);
                }
            }
        });

        ImageView cancelDrawable = (ImageView) recipeDetailView
                .findViewById(R.id.cancelbuttonsharing);

        cancelDrawable.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The small cancel image closes the share panel the same way the share button
                // does.
                showHideSharingView();
            }
        });

        // Recipe Share Text Messaging
        Button shareOnMessageButton = (Button) recipeDetailView
                .findViewById(R.id.sharemessage);
        shareOnMessageButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Every share button first closes the panel, then hands off to another app.
                showHideSharingView();

                Intent intentSms =
                        new Intent(Intent.ACTION_VIEW, Uri.parse("sms:"));
                // The message is a string resource, the title, a second string resource and a link
                // ending in the recipe id. WordUtils.capitalize uppercases the first letter of
                // each word, so "beef stew" becomes "Beef Stew".
                intentSms.putExtra("sms_body", getResources().getString(R.string.share_message_part_check_out)
                        + WordUtils.capitalize(recipe.getTitle()) + getResources().getString(R.string.share_message_part_sms_recipe_last) + "\n http://recipes.example/recipe/" + recipe.getRecipe_id());
                startActivity(intentSms);

                // Tracker
                Tracker t = ((MyApplication) getActivity().getApplication()).getTracker(
                        TrackerName.APP_TRACKER);
                // Build and send an Event.
                t.send(new HitBuilders.EventBuilder().setCategory("Home - Recipe Share")
                        .setAction("Message").setLabel(recipe.getTitle()).build());

            }

        });


        Button shareOnMailButton = (Button) recipeDetailView
                .findViewById(R.id.sharemail);
        shareOnMailButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                showHideSharingView();

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/html");
                // The second setType call replaces the first, so the intent is sent as
                // "message/rfc822".
                sharingIntent.setType("message/rfc822");
                // The HTML body comes from loadHTMLFromAsset with its placeholders filled in, and
                // Html.fromHtml turns it into styled text.
                sharingIntent
                        .putExtra(
                                Intent.EXTRA_TEXT,
                                Html.fromHtml(
                                        loadHTMLFromAsset()));
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.camel_case_burnett) + " "
                        + WordUtils.capitalize(recipe.getTitle()) + " " + getResources().getString(R.string.camel_case_recipe));

                startActivity(Intent.createChooser(sharingIntent,
                        "email"));

                // Tracker
                Tracker t = ((MyApplication) getActivity().getApplication()).getTracker(
                        TrackerName.APP_TRACKER);
                // Build and send an Event.
                t.send(new HitBuilders.EventBuilder().setCategory("Home - Recipe Share")
                        .setAction("Email").setLabel(recipe.getTitle())
                        .build());

            }

        });

        Button shareOnFaceButton = (Button) recipeDetailView
                .findViewById(R.id.sharefacebook);
        shareOnFaceButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showHideSharingView();
                //Sharing on Facebook
                Intent facebookIntent = new Intent(getActivity(), MyFacebookActivity.class);
                // The recipe is handed over through the session singleton and must be stored
                // before the activity starts, because the intent itself carries no recipe.
                SessionManager.getSingletonObject().setFbRecipeobject(recipe);
                startActivity(facebookIntent);
                // Tracker
                Tracker t = ((MyApplication) getActivity().getApplication()).getTracker(
                        TrackerName.APP_TRACKER);
                // Build and send an Event.
                t.send(new HitBuilders.EventBuilder().setCategory("Home - Recipe Share")
                        .setAction("Facebook").setLabel(recipe.getTitle())
                        .build());

            }
        });

        Button shareOnTwitterButton = (Button) recipeDetailView
                .findViewById(R.id.sharetwitter);
        shareOnTwitterButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showHideSharingView();
                // The share image is written to external storage synchronously on this thread
                // before share filters the apps down to those whose name contains "twitter".
                share("twitter", "", getResources().getString(R.string.share_message_part_check_out)
                        + WordUtils.capitalize(recipe.getTitle()) + getResources().getString(R.string.share_message_part_email_recipe_last), shareImagePath(drawableResourceId));

                // Tracker
                Tracker t = ((MyApplication) getActivity().getApplication()).getTracker(
                        TrackerName.APP_TRACKER);
                // Build and send an Event.
                t.send(new HitBuilders.EventBuilder().setCategory("Home - Recipe Share")
                        .setAction("Twitter").setLabel(recipe.getTitle())
                        .build());

            }

        });
        return recipeDetailView;
    }


    /**
     * Builds one ACTION_SEND intent for each installed image-share activity whose package or class
     * name, lowercased, contains appName. The first match becomes the chooser's main intent, and
     * the others go in as extra choices. If no activity matches, remove(0) throws, the catch logs
     * it, and nothing is started.
     */
    void share(String appName, String title, String text, String imagePath) {
        try {
            List<Intent> targetedShareIntents = new ArrayList<Intent>();
            Intent share = new Intent(android.content.Intent.ACTION_SEND);
            share.setType("image/*");
            List<ResolveInfo> resInfo = getActivity().getPackageManager()
                    .queryIntentActivities(share, 0);
            if (!resInfo.isEmpty()) {
                for (ResolveInfo info : resInfo) {
                    Intent targetedShare = new Intent(
                            android.content.Intent.ACTION_SEND);
                    targetedShare.setType("image/*");
                    // appName is compared with lowercased names, so it must be passed in lowercase
                    // to match.
                    if (info.activityInfo.packageName.toLowerCase().contains(appName)
                            || info.activityInfo.name.toLowerCase().contains(appName)) {
                        targetedShare.putExtra(Intent.EXTRA_SUBJECT, title);
                        targetedShare.putExtra(Intent.EXTRA_TEXT, text);
                        targetedShare.putExtra(Intent.EXTRA_STREAM, Uri
                                .fromFile(new File(imagePath)));
                        targetedShare.setPackage(info.activityInfo.packageName);
                        targetedShareIntents.add(targetedShare);
                    }
                }
                Intent chooserIntent = Intent.createChooser(
                        targetedShareIntents.remove(0), "Select app to share");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                        targetedShareIntents
                                .toArray(new Parcelable[targetedShareIntents
                                        .size()]));
                startActivity(chooserIntent);
            }
        } catch (Exception e) {
            Log.v("VM", "Exception while sending image on" + " " + e.getMessage());
        }
    }


    /**
     * Decodes the drawable, writes it as "img1.png" at the root of external storage and returns
     * that absolute path. Each call overwrites the same file.
     */
    private String shareImagePath(int resID) {

        Bitmap bitMap = BitmapFactory.decodeResource(getResources(), resID);
        File mFile1 = Environment.getExternalStorageDirectory();
        String fileName = "img1.png";

        File mFile2 = new File(mFile1, fileName);
        try {
            FileOutputStream outStream = new FileOutputStream(mFile2);
            // When decoding fails the stream is still closed, which leaves an empty file at the
            // path.
            if (bitMap != null) bitMap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            outStream.flush();
            outStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The path is returned even if writing failed. The check below only logs that the file is
        // missing.
        String sdPath = mFile1.getAbsolutePath() + "/" + fileName;

        Log.i(TAG, "Your IMAGE ABSOLUTE PATH:-" + sdPath);

        File temp = new File(sdPath);
        if (!temp.exists()) {
            Log.e("file", "no image file at location :"
                    + sdPath);
        }
        return sdPath;
    }

    // Rating ImageView Button Logic For Update UI
    void selectAppropriateRating(View activeView, Number rating) {
        ImageButton imageButtonRating = (ImageButton) activeView.findViewById(R.id.imageButton1);
        Integer ratingRounded = rating.intValue();
        switch (ratingRounded) {
            case 5: {
                imageButtonRating.setBackground(getResources().getDrawable(R.drawable.star_five));
                break;
            }
            case 4: {
                imageButtonRating.setBackground(getResources().getDrawable(R.drawable.star_four));
                break;
            }
            case 3: {
                imageButtonRating.setBackground(getResources().getDrawable(R.drawable.star_three));
                break;
            }
            case 2: {
                imageButtonRating.setBackground(getResources().getDrawable(R.drawable.star_two));
                break;
            }
            case 1: {
                imageButtonRating.setBackground(getResources().getDrawable(R.drawable.star_one));
                break;
            }
            case 0: {
                imageButtonRating.setBackground(getResources().getDrawable(R.drawable.star_zero));
                break;
            }
            default:
                break;

        }
    }

    /**
     * Reads the email template asset, then fills in placeholders for name, link, directions, image
     * name, ingredient list and current year. String.replace replaces every occurrence of each
     * placeholder. Returns null if the asset cannot be read.
     */
    public String loadHTMLFromAsset() {
        String html = null;
        try {
            InputStream is = getActivity().getAssets().open(
                    AppConstants.RECIPE_EMAIL_STRUCTURE);

            // available() gives the size of the buffer, and a single read is used to fill it.
            int size = is.available();

            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            html = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        // create the list of items to append to the html
        String recipeURL = "http://recipes.example/recipe/"
                + recipe.getRecipe_id();
        // Each newline is followed by "<br><li>  " and the list is closed at the end. For example,
        // "a\nb" becomes "<ul>  a\n<br><li>  b</ul>".
        String ingredients = "<ul>  "
                + recipe.getIngredients().replaceAll("(\n)", "$1<br><li>  ") + "</ul>";
        html = html
                .replace("%RECIPE_NAME%", recipe.getTitle())
                .replace("%RECIPE_LINK%", recipeURL);
        html = html.replace("%PROCESS%", recipe.getDirections());
        html = html.replace("%IMAGE_URL%", recipe.getImage_name())
                .replace("%INGREDIENTS%", ingredients);
        // Adding "" turns the year int into a String for replace.
        html = html.replace("%YEAR%", (Calendar.getInstance()
                .get(Calendar.YEAR)) + "");

        return html;
    }

    /**
     * FilenameUtils.getBaseName drops both the folder part and the extension, so
     * "dir/Chili-Soup.JPG" becomes "chili-soup".
     */
    String fileNameInURL(String URL) {
        String baseName = FilenameUtils.getBaseName(URL);
        return baseName.toLowerCase();
    }

    @Override
    public void onResume() {
        // Clears the session's coming-from-list flag each time this screen resumes.
        SessionManager.setComingFromList(false);


        super.onResume();
        // Starts a new timing span so that time spent paused is not counted.
        appStartTime = Calendar.getInstance().getTimeInMillis();

    }

    @Override
    public void onPause() {
        super.onPause();

        // Reports the time since the last reset under "Favs Detail". The start is then reset so
        // the next hook counts only its own span.
        long totalTimeSpent = Calendar.getInstance().getTimeInMillis() - appStartTime;

        Utility.addScreenDataTime("Favs Detail", totalTimeSpent);
        appStartTime = Calendar.getInstance().getTimeInMillis();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Runs after onPause has already reported, so this adds the span from the last reset to
        // destroy.
        long totalTimeSpent = Calendar.getInstance().getTimeInMillis() - appStartTime;

        Utility.addScreenDataTime("Favs Detail", totalTimeSpent);
        appStartTime = Calendar.getInstance().getTimeInMillis();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Same report for the span from destroy to detach.
        long totalTimeSpent = Calendar.getInstance().getTimeInMillis() - appStartTime;

        Utility.addScreenDataTime("Favs Detail", totalTimeSpent);
        appStartTime = Calendar.getInstance().getTimeInMillis();
    }

    /**
     * Toggles the rating panel. When it is visible it is hidden with the down animation. Otherwise
     * the up animation is attached before the panel is made visible.
     */
    private void showRatingView() {
        boolean isRatingVisible = isRatingVisible();

        if (isRatingVisible) {

            rating_layout.setVisibility(View.GONE);
            rating_layout.setAnimation(Utility.ViewDownAnimation(getActivity(), rating_layout));
        } else {
            TranslateAnimation anim = Utility.ViewUpAnimation(getActivity(), rating_layout);
            rating_layout.setAnimation(anim);
            rating_layout.setVisibility(View.VISIBLE);

        }

    }

    private boolean isRatingVisible() {

        // A null panel counts as hidden.
        return rating_layout != null && (rating_layout.getVisibility() == View.VISIBLE);

    }

    private boolean isSharingVisible() {

        return sharing_layout != null && (sharing_layout.getVisibility() == View.VISIBLE);

    }

    /**
     * Same toggle as showRatingView, applied to the share panel.
     */
    private void showHideSharingView() {
        boolean isSharingVisible = isSharingVisible();

        if (isSharingVisible) {

            sharing_layout.setVisibility(View.GONE);
            sharing_layout.setAnimation(Utility.ViewDownAnimation(getActivity(), sharing_layout));
        } else {
            TranslateAnimation anim = Utility.ViewUpAnimation(getActivity(), sharing_layout);
            sharing_layout.setAnimation(anim);
            sharing_layout.setVisibility(View.VISIBLE);

        }

    }

}
