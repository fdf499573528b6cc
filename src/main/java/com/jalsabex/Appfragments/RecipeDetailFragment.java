/*
 * Shows one recipe from the session singleton as a detail screen: its image, title, bulleted
 * ingredients, directions and the user's star rating, plus a rating panel and a sharing panel that
 * slide in and out. onCreate takes the recipe, and onCreateView builds every view and handler, so
 * all the handlers read that same recipe field. Ratings are stored locally through RecipeDB and
 * sent to a server endpoint on a background thread. Favorites live in one comma-joined string in
 * private preferences. Sharing goes through SMS, an email chooser filled from an HTML asset
 * template, MyFacebookActivity, or share() with a PNG written to external storage, and lifecycle
 * callbacks add the time spent on the screen through Utility.addScreenDataTime.
 */
package com.jalsabex.Appfragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsabex.Apputils.AppConstants;
import com.jalsabex.Apputils.SessionManager;
import com.jalsabex.Apputils.Utility;
import com.jalsabex.customtab.BaseFragment;
import com.jalsabex.flavorites.DatabasePackage.RecipeDB;
import com.jalsabex.flavorites.MyApplication;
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

public class RecipeDetailFragment extends BaseFragment {
    final String TAG = "RecipeDetailActivity";
    /**
     * Read once in onCreate from the session singleton, so it must be set there before this
     * fragment is created. Every handler and loadHTMLFromAsset use it.
     */
    RecipeDB recipe;
    /**
     * Cached comma-joined favorites string, which starts with a comma once anything has been
     * added, e.g. ",Mojito,Sangria". The favorites handler reloads it from preferences before each
     * use.
     */
    String favorites;
    ImageButton imageButtonFavorites;
    private View rating_layout;
    private View sharing_layout;
    /**
     * Start of the current timing span in epoch millis. It is reset after each report so the same
     * span is not counted twice.
     */
    private long appStartTime;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        recipe = SessionManager.getSingletonObject().getRDetailRecipe();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final View recipeDetailView = inflater.inflate(R.layout.recipe_detail_frag, container, false);
        rating_layout = recipeDetailView.findViewById(R.id.rating_layout);
        sharing_layout = recipeDetailView.findViewById(R.id.sharing_layout);
        imageButtonFavorites = (ImageButton) recipeDetailView.findViewById(R.id.imageButton2);

        // The favorites key lives in its own private preferences file of the same name, and the
        // favorites handler below opens that same file.
        SharedPreferences sp = getActivity().getSharedPreferences("favorites", Context.MODE_PRIVATE);
        favorites = sp.getString("favorites", "");
        // Timing starts here as well as in onResume.
        appStartTime = Calendar.getInstance().getTimeInMillis();
        // Favorites are one comma-joined string of titles, and membership looks for the whole
        // ",title," in that string. A title found here shows addto_fav_button and a missing one
        // shows add_to_fav_selected; the add and remove handlers below keep the same pairing.
        if((favorites + ",").contains("," + recipe.getTitle() + ",")) {
            imageButtonFavorites.setBackgroundResource(R.drawable.addto_fav_button);
        } else {
            imageButtonFavorites.setBackgroundResource(R.drawable.add_to_fav_selected);
        }

        View.OnClickListener myOnClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tag is the Float set on each star image below, so a tag of 5.0 gives rating
                // 5. The cast assumes every view using this listener carries a Float tag.
                final int rating = Math.round(((Float) v.getTag()).floatValue());
                // The panel is open when a star is tapped, so this call hides it.
                showRatingView();
                // The rating is shown right away and sent to the server in the background.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // The UI update is posted before the request runs, so the local rating and
                        // the star image change even if the request fails; only a toast reports
                        // the failure.
                        String url = RestClient.getBaseUrl() + "rating.php?type=write&reciepe_id="
                                + recipe.getRecipe_id() + "&rating=" + rating;
                        HttpClient client = new DefaultHttpClient();

                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                selectAppropriateRating(recipeDetailView, rating);
                                // The previous value is read before it is overwritten, so an
                                // analytics event goes out only when the rating changes, e.g. from
                                // 3 to 4, and not when 4 is tapped again.
                                float previousStars = RecipeDB.getUserRatingForRecipe(recipe.getRecipe_id());
                                RecipeDB.setUserRatingForRecipe(rating, recipe.getRecipe_id());
                                if(previousStars != rating)
                                {
                                    Tracker t = ((MyApplication) mActivity.getApplication()).getTracker(
                                            MyApplication.TrackerName.APP_TRACKER);
                                    t.send(new HitBuilders.EventBuilder()
                                            .setCategory("Home - Recipe Rating ")
                                            .setAction(recipe.getTitle())
                                            .setLabel(""+ rating)
                                            .build());
                                }
                            }
                        });
                        // An IOException from the request becomes a toast on the UI thread; the
                        // response itself is never read.
                        try {
                            client.execute(new HttpGet(url));
                        } catch (IOException e) {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(mActivity,"Error could not rate", Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    }
                }).start();
            }
        };

        ImageView fiveStar = (ImageView) recipeDetailView.findViewById( R.id.fivestarswhole );
        fiveStar.setOnClickListener( myOnClickListener );
        // Each star image carries its value as a Float tag, which is what the shared listener
        // casts and rounds.
        fiveStar.setTag( Float.valueOf( 5 ) );

        ImageView fourStar = (ImageView) recipeDetailView.findViewById( R.id.fourstarswhole );
        fourStar.setOnClickListener( myOnClickListener );
        fourStar.setTag( Float.valueOf( 4 ) );

        ImageView threeStar = (ImageView) recipeDetailView.findViewById( R.id.threestarswhole );
        threeStar.setOnClickListener( myOnClickListener );
        threeStar.setTag( Float.valueOf( 3 ) );

        ImageView twoStar = (ImageView) recipeDetailView.findViewById( R.id.twostarswhole );
        twoStar.setOnClickListener( myOnClickListener );
        twoStar.setTag( Float.valueOf( 2 ) );

        ImageView oneStar = (ImageView) recipeDetailView.findViewById( R.id.onestarswhole );
        oneStar.setOnClickListener( myOnClickListener );
        oneStar.setTag( Float.valueOf( 1 ) );

        TextView textView = (TextView) recipeDetailView.findViewById( R.id.ratethisrecipe );
        Typeface type = Typeface.createFromAsset(getActivity().getAssets(), AppConstants.fontHelveticaRounded);
        textView.setTypeface(type);
        // Passing the current typeface back with BOLD_ITALIC asks for that style of the loaded
        // font.
        textView.setTypeface(textView.getTypeface(), Typeface.BOLD_ITALIC);
        textView.setTextColor(Color.WHITE);

        // Cancel only toggles the panel, which closes it because it is open.
        Button cancelButton = (Button) recipeDetailView.findViewById(R.id.cancelbuttonrating);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRatingView();
            }
        });

        ImageButton backButton = (ImageButton) recipeDetailView.findViewById(R.id.imageButtonBackRecipeDetail);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.onBackPressed();

            }
        });

        // This button only opens the sharing panel; the actual sharing starts from the panel's
        // buttons.
        ImageButton imageButtonShare = (ImageButton) recipeDetailView.findViewById(R.id.shareButton);
        imageButtonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "Share button Tapped");
                showHideSharingView();
            }
        });

        ImageView mainView = (ImageView)recipeDetailView.findViewById(R.id.imageView3);
        // The drawable is looked up by the lowercased base name of the image path among this
        // package's drawables.
        String fileImageName = fileNameInURL(recipe.getImage_name());
        // Declared final so the share handler can pass the same resource id to shareImagePath.
        final int id = getResources().getIdentifier(fileImageName, "drawable", getActivity().getPackageName());
        Bitmap image = BitmapFactory.decodeResource(getResources(), id);
        mainView.setImageBitmap(image);

        TextView mainHeading = (TextView)recipeDetailView.findViewById(R.id.textView1);
        mainHeading.setText(recipe.getTitle());
        mainHeading.setTypeface(type);
        mainHeading.setTypeface(mainHeading.getTypeface(), Typeface.BOLD_ITALIC);
        mainHeading.setTextColor(Color.WHITE);

        TextView ingredientsLabel = (TextView)recipeDetailView.findViewById(R.id.textView2);
        Typeface semiboldTypeface = Typeface.createFromAsset(getActivity().getAssets(), AppConstants.fontNovaSbold);
        ingredientsLabel.setTypeface(semiboldTypeface);
        ingredientsLabel.setTextColor(Color.WHITE);

        TextView ingredientsTextView = (TextView)recipeDetailView.findViewById(R.id.textView3);
        String ingredientsString = recipe.getIngredients();
        // A bullet and two spaces go before the first line and after each newline, so "Ice\nLime"
        // becomes "•  Ice\n•  Lime".
        ingredientsString = "\u2022  " + ingredientsString.replaceAll("(\n)","$1\u2022  ");
        ingredientsTextView.setText(ingredientsString);
        Typeface regularTypeface = Typeface.createFromAsset(getActivity().getAssets(), AppConstants.fontProximaNovaRegular);
        ingredientsTextView.setTypeface(regularTypeface);
        ingredientsTextView.setTextColor(Color.WHITE);

        TextView directionsTextView = (TextView)recipeDetailView.findViewById(R.id.textView4);
        directionsTextView.setText(recipe.getDirections());
        // Directions keep their default text color, unlike the other text views.
        directionsTextView.setTypeface(regularTypeface);

        ImageButton imageButtonRating = (ImageButton) recipeDetailView.findViewById(R.id.imageButton1);
        // The stored user rating picks the star image when the screen loads, and
        // selectAppropriateRating drops any fraction.
        float userSubmittedValue = recipe.getRating_value_user();
        selectAppropriateRating(recipeDetailView, userSubmittedValue);
        // The rating button opens the panel with the five star images.
        imageButtonRating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRatingView();
            }
        });

        imageButtonFavorites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Preferences are read again at click time, so the check sees the latest stored
                // string and not the one read when the view was built.
                SharedPreferences sp = getActivity().getSharedPreferences("favorites", Context.MODE_PRIVATE);
                favorites = sp.getString("favorites", "");
                Log.d("TAGGED",favorites);
                if((favorites + ",").contains("," + recipe.getTitle() + ",")){
                    // The dialog takes its context from the root view of the tapped button.
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(v.getRootView().getContext());
                    alertDialog.setTitle("Confirm Delete");
                    alertDialog.setMessage("Are you sure you want to remove from my faves ?");
                    alertDialog.setPositiveButton("YES",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Toast.makeText(getActivity().getApplicationContext(), "Recipe Removed From Favorites", Toast.LENGTH_LONG).show();
                                    String stringToBeReplaced = "," + recipe.getTitle() + ",";
                                    Log.d(TAG, "string to be replaced "+stringToBeReplaced);
                                    Log.d(TAG,"All String "+favorites);
                                    // The ",title," form is removed with one separator left in its
                                    // place. A comma is added at the end first and taken off after,
                                    // so the last entry goes too:
                                    // ",Mojito,Sangria" minus "Sangria" leaves ",Mojito".
                                    favorites = (favorites + ",").replace(stringToBeReplaced, ",");
                                    favorites = favorites.substring(0, favorites.length() - 1);
                                    Log.d(TAG,"After replacement "+favorites);
                                    SharedPreferences sp = getActivity().getSharedPreferences("favorites", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = sp.edit();
                                    editor.putString("favorites", favorites);
                                    editor.commit();
                                    // Returns the button to the background used when the title is
                                    // not in the string.
                                    imageButtonFavorites.setBackgroundResource(R.drawable.add_to_fav_selected);
                                    Tracker t = ((MyApplication) getActivity().getApplication()).getTracker(
                                            MyApplication.TrackerName.APP_TRACKER);
                                    t.setScreenName("Recipe Detail Screen");
                                    t.send(new HitBuilders.EventBuilder()
                                            .setCategory("Favorites")
                                            .setAction("Removed From Fav")
                                            .setLabel(recipe.getTitle())
                                            .build());
                                }
                            });

                    // NO does nothing: the dialog closes and the favorites stay as they were.
                    alertDialog.setNegativeButton("NO",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                    alertDialog.show();
                } else {
                    // Appending "," + title makes the stored string begin with a comma, which the
                    // membership check and the removal rely on, e.g. "" becomes ",Mojito". The
                    // favorites field is not updated here, but the next click reloads it.
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("favorites", favorites + "," + recipe.getTitle());
                    editor.commit();
                    Toast.makeText(getActivity().getApplicationContext(), "Recipe added to favorites", Toast.LENGTH_LONG).show();
                    Tracker t = ((MyApplication) getActivity().getApplication()).getTracker(
                            MyApplication.TrackerName.APP_TRACKER);
                    t.setScreenName("Recipe Detail Screen");
                    t.send(new HitBuilders.EventBuilder()
                            .setCategory("Favorites")
                            .setAction("Added To Fav")
                            .setLabel(recipe.getTitle())
                            .build());
                    // This is the background for a title that is now in the string, matching the
                    // check at the top of onCreateView.
                    imageButtonFavorites.setBackgroundResource(R.drawable.addto_fav_button);
                }
            }
        });

        ImageView sharingCancelButton = (ImageView) recipeDetailView.findViewById(R.id.cancelbuttonsharing);
        sharingCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHideSharingView();
            }
        });

        Button shareOnMessageButton = (Button) recipeDetailView.findViewById(R.id.sharemessage);
        shareOnMessageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each share button first closes the sharing panel and then hands off to another
                // app.
                showHideSharingView();
                // An sms: URI with the sms_body extra opens a messaging app with the text filled
                // in and no recipient.
                Intent intentsms = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:"));
                intentsms.putExtra("sms_body", "Check out this Burnett's " +
                        WordUtils.capitalize(recipe.getTitle()) + " Recipe which I found in Burnett's More Recipes, More Fun App!" +
                        "\n http://recipes.example/recipe/" + recipe.getRecipe_id());
                startActivity(intentsms);
                Tracker t = ((MyApplication) getActivity().getApplication()).getTracker(
                        MyApplication.TrackerName.APP_TRACKER);
                t.setScreenName("Recipe Detail Screen");
                t.send(new HitBuilders.EventBuilder()
                        .setCategory("Home - Recipe Share")
                        .setAction("Message")
                        .setLabel(recipe.getTitle())
                        .build());
            }
        });

        Button shareOnMailButton = (Button) recipeDetailView.findViewById(R.id.sharemail);
        shareOnMailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHideSharingView();
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/html");
                // Only the last setType counts, so the intent carries message/rfc822.
                sharingIntent.setType("message/rfc822");
                // The body is the asset template filled in by loadHTMLFromAsset and turned into
                // styled text by Html.fromHtml.
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(loadHTMLFromAsset()));
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,"Burnett's " +
                        WordUtils.capitalize(recipe.getTitle()) + " Recipe");
                startActivity(Intent.createChooser(sharingIntent, "email"));
                Tracker t = ((MyApplication) getActivity().getApplication()).getTracker(
                        MyApplication.TrackerName.APP_TRACKER);
                t.setScreenName("Recipe Detail Screen");
                t.send(new HitBuilders.EventBuilder()
                        .setCategory("Home - Recipe Share")
                        .setAction("Mail")
                        .setLabel(recipe.getTitle())
                        .build());
            }
        });

        Button shareOnFaceButton = (Button) recipeDetailView.findViewById(R.id.sharefacebook);
        shareOnFaceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHideSharingView();
                Intent facebookIntent = new Intent(getActivity(), MyFacebookActivity.class);
                // The recipe is handed over through the session singleton rather than intent
                // extras, so it has to be set before the activity starts.
                SessionManager.getSingletonObject().setFbRecipeobject(recipe);
                startActivity(facebookIntent);
                Tracker t = ((MyApplication) getActivity().getApplication()).getTracker(
                        MyApplication.TrackerName.APP_TRACKER);
                t.setScreenName("Recipe Detail Screen");
                t.send(new HitBuilders.EventBuilder()
                        .setCategory("Home - Recipe Share")
                        .setAction("Facebook")
                        .setLabel(recipe.getTitle())
                        .build());
            }
        });

        Button shareOnTwitterButton = (Button) recipeDetailView.findViewById(R.id.sharetwitter);
        shareOnTwitterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHideSharingView();
                // share() matches installed apps against the lowercase name given as its first
                // argument. shareImagePath writes the recipe image to a file before the intents
                // are built.
                share("twitter","","Check out this Burnett's " +
                        WordUtils.capitalize(recipe.getTitle()) + " Recipe on Burnett's More Recipes, More Fun App!", shareImagePath(id));
                Tracker t = ((MyApplication) getActivity().getApplication()).getTracker(
                        MyApplication.TrackerName.APP_TRACKER);
                t.setScreenName("Recipe Detail Screen");
                t.send(new HitBuilders.EventBuilder()
                        .setCategory("Home - Recipe Share")
                        .setAction("Twitter")
                        .setLabel(recipe.getTitle())
                        .build());
            }
        });

        return recipeDetailView;
    }

    void share(String appName, String title, String text, String imagePath) {
        try {
            List<Intent> targetedShareIntents = new ArrayList<Intent>();
            Intent share = new Intent(android.content.Intent.ACTION_SEND);
            share.setType("image/*");
            List<ResolveInfo> resInfo = getActivity().getPackageManager().queryIntentActivities(share, 0);
            // With no image-sharing activities installed, nothing happens. If some exist but none
            // match, remove(0) throws IndexOutOfBoundsException, the catch below logs it, and no
            // chooser appears.
            if (!resInfo.isEmpty()) {
                for (ResolveInfo info : resInfo) {
                    Intent targetedShare = new Intent(android.content.Intent.ACTION_SEND);
                    targetedShare.setType("image/*");
                    if (info.activityInfo.packageName.toLowerCase().contains(appName) || info.activityInfo.name.toLowerCase().contains(appName)) {
                        targetedShare.putExtra(Intent.EXTRA_SUBJECT, title);
                        targetedShare.putExtra(Intent.EXTRA_TEXT, text);
                        targetedShare.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
                        // Setting the package pins each intent to its own app, so the chooser
                        // lists only the matches.
                        targetedShare.setPackage(info.activityInfo.packageName);
                        targetedShareIntents.add(targetedShare);
                    }
                }
                // The first match becomes the chooser's main intent and the rest are offered as
                // initial intents.
                Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[targetedShareIntents.size()]));
                startActivity(chooserIntent);
            }
        } catch (Exception e) {
            Log.v("VM", "Exception while sending image on " + e.getMessage());
        }
    }

    /**
     * Decodes the drawable, writes it as a PNG named img1.png at the root of external storage
     * (replacing any earlier file), and returns that path. The path is returned even when the
     * write fails; a missing file is only logged.
     */
    private String shareImagePath(int resID) {
        Bitmap bitMap = BitmapFactory.decodeResource(getResources(), resID);

        File mFile1 = Environment.getExternalStorageDirectory();

        String fileName = "img1.png";

        File mFile2 = new File(mFile1,  fileName);

        try {
            FileOutputStream outStream = new FileOutputStream(mFile2);

            // A null bitmap leaves the file created but empty. PNG is lossless, so the quality
            // value of 100 has no effect.
            if (bitMap != null) bitMap.compress(Bitmap.CompressFormat.PNG, 100, outStream);

            outStream.flush();
            outStream.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        String sdPath = mFile1.getAbsolutePath() + "/" + fileName;

        Log.i(TAG,"Your IMAGE ABSOLUTE PATH:-"+sdPath);
        File temp = new File(sdPath);

        if(!temp.exists()){
            Log.e("file","no image file at location :" + sdPath);
        }

        return sdPath;
    }


    /**
     * Sets the rating button's star image from the whole part of rating, since intValue cuts 3.7
     * down to 3. Values outside 0 to 5 match no case and leave the current image. Taking a Number
     * lets both the int from a tap and the stored float fit.
     */
    void selectAppropriateRating(View actview, Number rating){
        ImageButton imageButtonRating = (ImageButton) actview.findViewById(R.id.imageButton1);
        Integer ratingRounded = rating.intValue();
        switch(ratingRounded){
            case 0:
                imageButtonRating.setBackground(getResources().getDrawable(R.drawable.star_zero));
                break;
            case 1:
                imageButtonRating.setBackground(getResources().getDrawable(R.drawable.star_one));
                break;
            case 2:
                imageButtonRating.setBackground(getResources().getDrawable(R.drawable.star_two));
                break;
            case 3:
                imageButtonRating.setBackground(getResources().getDrawable(R.drawable.star_three));
                break;
            case 4:
                imageButtonRating.setBackground(getResources().getDrawable(R.drawable.star_four));
                break;
            case 5:
                imageButtonRating.setBackground(getResources().getDrawable(R.drawable.star_five));
                break;
        }
    }

    /**
     * Reads the email template asset and fills its placeholders from the recipe. Returns null if
     * the asset can't be read.
     */
    public String loadHTMLFromAsset() {
        String html;
        try {
            InputStream is = getActivity().getAssets().open(AppConstants.RECIPE_EMAIL_STRUCTURE);

            // available() is taken as the full size, and a single read fills the buffer.
            int size = is.available();

            byte[] buffer = new byte[size];
            is.read(buffer);

            is.close();

            html = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        String recipeURL = "http://recipes.example/recipe/" + recipe.getRecipe_id();
        // Each newline is kept and followed by the fixed markup. For example, "Ice\nLime" becomes
        // "<ul>  Ice\n<br><li>  Lime</ul>".
        String ingredients = "<ul>  " + recipe.getIngredients().replaceAll("(\n)","$1<br><li>  ") + "</ul>";
        // String.replace swaps every occurrence of each placeholder, not just the first one.
        html = html.replace("%RECIPE_NAME%", recipe.getTitle()).replace("%RECIPE_LINK%", recipeURL);
        html = html.replace("%PROCESS%", recipe.getDirections());
        // %IMAGE_URL% gets the raw image name field, not the drawable name used on screen.
        html = html.replace("%IMAGE_URL%", recipe.getImage_name()).replace("%INGREDIENTS%", ingredients);
        // %YEAR% becomes the current calendar year as digits.
        return html.replace("%YEAR%", Integer.valueOf(Calendar.getInstance().get(Calendar.YEAR)).toString());
    }

    /**
     * Returns the base name without folders or extension, lowercased to match drawable names, so
     * "img/Mojito.PNG" gives "mojito".
     */
    String fileNameInURL(String URL){
        return FilenameUtils.getBaseName(URL).toLowerCase();
    }


    @Override
    public void onResume() {
        // Clears the coming-from-list flag before the base class resumes.
        SessionManager.setComingFromList(false);
        super.onResume();
        // Starts a new timing span each time the screen comes back.
        appStartTime = Calendar.getInstance().getTimeInMillis();
    }

    @Override
    public void onPause() {
        super.onPause();
        // onPause, onDestroy and onDetach each report the time since appStartTime and then restart
        // the span. A pause followed by destroy and detach therefore adds three entries, and the
        // later ones cover only the time since the previous report.
        long totalTimeSpent = Calendar.getInstance().getTimeInMillis() - appStartTime;
        Utility.addScreenDataTime("Recipe Detail", totalTimeSpent);
        appStartTime = Calendar.getInstance().getTimeInMillis();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        long totalTimeSpent = Calendar.getInstance().getTimeInMillis() - appStartTime;
        Utility.addScreenDataTime("Recipe Detail", totalTimeSpent);
        appStartTime = Calendar.getInstance().getTimeInMillis();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        long totalTimeSpent = Calendar.getInstance().getTimeInMillis() - appStartTime;
        Utility.addScreenDataTime("Recipe Detail", totalTimeSpent);
        appStartTime = Calendar.getInstance().getTimeInMillis();
    }

    /**
     * Toggles the rating panel. A visible panel is hidden and given the down animation; a hidden
     * one gets the up animation and is then shown. The star taps, the cancel button and the rating
     * button all call it.
     */
    private void showRatingView() {
        boolean isRatingVisible = isRatingVisible();
        if(isRatingVisible) {
            rating_layout.setVisibility(View.GONE);
            rating_layout.setAnimation(Utility.ViewDownAnimation(getActivity(), rating_layout));
        } else {
            // The animation is set before the view becomes visible, so it plays as the panel
            // appears.
            TranslateAnimation anim = Utility.ViewUpAnimation(getActivity(), rating_layout);
            rating_layout.setAnimation(anim);
            rating_layout.setVisibility(View.VISIBLE);
        }
    }

    private boolean isRatingVisible() {
        // The null check covers calls made before onCreateView has found the layout.
        return rating_layout != null && rating_layout.getVisibility() == View.VISIBLE;
    }

    private boolean isSharingVisible()
    {
        return sharing_layout != null && sharing_layout.getVisibility() == View.VISIBLE;
    }

    /**
     * Applies the same toggle as showRatingView to the sharing panel. The share button, the
     * panel's cancel button and each share action call it.
     */
    private void showHideSharingView(){
        boolean isSharingVisible = isSharingVisible();
        if(isSharingVisible) {
            sharing_layout.setVisibility(View.GONE);
            sharing_layout.setAnimation(Utility.ViewDownAnimation(getActivity(), sharing_layout));
        } else {
            TranslateAnimation anim = Utility.ViewUpAnimation(getActivity(), sharing_layout);
            sharing_layout.setAnimation(anim);
            sharing_layout.setVisibility(View.VISIBLE);
        }
    }


}
