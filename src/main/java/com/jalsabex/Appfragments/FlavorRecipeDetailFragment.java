/*
 * Shows one recipe, taken from the session singleton, and handles the user's actions on it:
 * rating, favorites and sharing. onCreateView binds every view and listener. Favorites live in
 * private SharedPreferences as one comma-prefixed string of titles (",Apple,Banana"), which is
 * read fresh before each change. The rating and sharing panels are toggled by showRatingView and
 * showHideSharingView, both driven by the layouts' current visibility. appStartTime is shared by
 * the lifecycle callbacks, which report elapsed milliseconds through Utility.addScreenDataTime and
 * then restart the clock.
 */
package com.jalsabex.Appfragments;

import android.annotation.SuppressLint;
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
import android.view.View.OnClickListener;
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

@SuppressLint("NewApi")
public class FlavorRecipeDetailFragment extends BaseFragment
{
	/**
	 * Start of the current timing window in epoch milliseconds; set in onCreateView and onResume,
	 * and reset after each report so the next interval starts from zero.
	 */
	private long appStartTime;
	/**
	 * Cached copy of the stored favorites string, such as ",Apple,Banana", which begins with a
	 * comma whenever it is not empty; the favorites click handler reloads it before testing or
	 * editing it.
	 */
	String favorites;
	ImageButton imageButtonFavorites;
	final String TAG = "RecipeDetailActivity";
	/**
	 * Recipe shown by this fragment; onCreate sets it from SessionManager, so the singleton must
	 * hold a recipe before this fragment is created, because getTitle is called right away.
	 */
	RecipeDB recipe;
	private View rating_layout,sharing_layout;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		recipe = SessionManager.getSingletonObject().getFlavorDetailRecipe();
		// The analytics event sent here is labelled with the recipe title, as are all later events
		// in this fragment.
		Tracker t = ((MyApplication) getActivity().getApplication()).getTracker(TrackerName.APP_TRACKER);
		t.enableAdvertisingIdCollection(true);
		t.enableAutoActivityTracking(true);
		t.send(new HitBuilders.EventBuilder().setCategory("Recipe Detail")
				.setAction("Recipe Detail View").setLabel(recipe.getTitle()).build());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		final View recipedetailview = inflater.inflate(R.layout.recipe_detail_frag, container, false);
		rating_layout = recipedetailview.findViewById(R.id.rating_layout);
		sharing_layout = recipedetailview.findViewById(R.id.sharing_layout);
		imageButtonFavorites = (ImageButton)recipedetailview.findViewById(R.id.imageButton2);

		// Loading preferences values
		SharedPreferences sp = getActivity().getSharedPreferences("favorites", Context.MODE_PRIVATE);
		// An absent key gives the empty string, so the membership test below then looks for
		// ",Title," in "," and finds nothing.
		favorites = sp.getString("favorites", "");
		// Restarts timing when the view is built, so time spent before the view existed is not
		// counted.
		appStartTime = Calendar.getInstance().getTimeInMillis();

		// Setting button as selected or not
		if ((favorites + ",").contains("," + recipe.getTitle() + ","))
		{
			// The whole ",Title," is matched against favorites plus a trailing comma, so the last
			// entry matches too; with ",Apple,Banana", Banana gives ",Apple,Banana," containing
			// ",Banana,".
			imageButtonFavorites.setBackgroundResource(R.drawable.addto_fav_button);

		}
		else
		{
			imageButtonFavorites.setBackgroundResource(R.drawable.add_to_fav_selected);
		}

		OnClickListener myOnClickListener= new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Each star view carries a Float tag (5.0f down to 1.0f), which is read as a
				// Number and truncated, so tapping the four-star view gives 4.
				final int rating = ((Number) v.getTag()).intValue();

				//Hide user rating
				showRatingView();

				// The request runs on a background thread because a network call on the UI thread
				// is rejected; the UI work is posted back through mActivity.
				new Thread(new Runnable() {
					@Override
					public void run() {
						final String url = RestClient.getBaseUrl() + "rating.php?type=write&reciepe_id=" + recipe.getRecipe_id() + "&rating=" + rating;
						HttpClient client = new DefaultHttpClient();
						// The star image, the local rating store and the analytics event are
						// updated before the request is sent, so they change even when the request
						// later fails.
						mActivity.runOnUiThread(new Runnable(){
							@Override
							public void run() {
								selectAppropriateRating(recipedetailview,rating);

								RecipeDB.setUserRatingForRecipe(rating, recipe.getRecipe_id());

								Tracker t = ((MyApplication) mActivity.getApplication()).getTracker(TrackerName.APP_TRACKER);
								t.send(new HitBuilders.EventBuilder().setCategory("Recipe Detail")
										.setAction("Reciped Rated").setLabel(recipe.getTitle()).build());
							}
						});

						// Only an IOException from the GET is caught and reported with a toast;
						// the response itself is not inspected.
						try {
							client.execute(new HttpGet(url));
						} catch (IOException e) {
							mActivity.runOnUiThread(new Runnable()
							{
								@Override
								public void run() {
									Toast.makeText(mActivity, "Error could not rate" , Toast.LENGTH_LONG).show();
								}
							});
						}

					}
				}).start();



			}
		};


		ImageView fiveStar = (ImageView)recipedetailview.findViewById(R.id.fivestarswhole);
		fiveStar.setOnClickListener(myOnClickListener);
		// The tags must be numeric because the shared listener casts them to Number; one listener
		// serves all five stars.
		fiveStar.setTag(5.0f);

		ImageView fourStar = (ImageView)recipedetailview.findViewById(R.id.fourstarswhole);
		fourStar.setOnClickListener(myOnClickListener);
		fourStar.setTag(4.0f);

		ImageView threeStar = (ImageView)recipedetailview.findViewById(R.id.threestarswhole);
		threeStar.setOnClickListener(myOnClickListener);
		threeStar.setTag(3.0f);

		ImageView twoStar = (ImageView)recipedetailview.findViewById(R.id.twostarswhole);
		twoStar.setOnClickListener(myOnClickListener);
		twoStar.setTag(2.0f);

		ImageView oneStar = (ImageView)recipedetailview.findViewById(R.id.onestarswhole);
		oneStar.setOnClickListener(myOnClickListener);
		oneStar.setTag(1.0f);

		TextView textView = (TextView)recipedetailview.findViewById(R.id.ratethisrecipe);
		Typeface titleTypeface = Typeface.createFromAsset(getActivity().getAssets(), AppConstants.fontHelveticaRounded);
		textView.setTypeface(titleTypeface);
		// Applies bold italic on top of the asset typeface loaded just above.
		textView.setTypeface(textView.getTypeface(),Typeface.BOLD_ITALIC);
		textView.setTextColor(Color.WHITE);

		Button cancelButton = (Button)recipedetailview.findViewById(R.id.cancelbuttonrating);
		cancelButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				//Hide the rating view
				showRatingView();
			}
		});

		ImageButton backButton = (ImageButton)recipedetailview.findViewById(R.id.imageButtonBackRecipeDetail);

		//View the back button in Recipe Detail Activity
		backButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mActivity.onBackPressed();
			}
		});

		ImageButton imageButtonShare = (ImageButton)recipedetailview.findViewById(R.id.shareButton);
		imageButtonShare.setOnClickListener(new OnClickListener()
		{
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v)
			{
				Log.d(TAG, "Share button Tapped");
				showHideSharingView();
			}
		});

		//Initialize Main Image for Image View
		ImageView mainView = (ImageView)recipedetailview.findViewById(R.id.imageView3);

		// The resource name is the lowercased base name of the image path, e.g.
		// "images/Lemon_Tart.JPG" gives "lemon_tart", which is then looked up as a drawable in
		// this package.
		String imageResourceName = fileNameInURL(recipe.getImage_name());

		// Loading image locally now
		int drawableResourceId = this.getResources().getIdentifier(imageResourceName, "drawable", getActivity().getPackageName());
		// drawableResourceId is kept because the share handler later decodes the same resource
		// into the shared PNG.
		Bitmap image = BitmapFactory.decodeResource(getResources(), drawableResourceId);
		mainView.setImageBitmap(image);

		//Set Recipe Title
		TextView mainHeading = (TextView)recipedetailview.findViewById(R.id.textView1);
		mainHeading.setText(recipe.getTitle());
		mainHeading.setTypeface(titleTypeface);
		mainHeading.setTypeface(mainHeading.getTypeface(),Typeface.BOLD_ITALIC);
		mainHeading.setTextColor(Color.WHITE); 

		//Set Ingredients label
		TextView ingredientsLabel = (TextView)recipedetailview.findViewById(R.id.textView2);
		Typeface semiboldTypeface = Typeface.createFromAsset(getActivity().getAssets(), AppConstants.fontNovaSbold);
		ingredientsLabel.setTypeface(semiboldTypeface);
		ingredientsLabel.setTextColor(Color.WHITE);

		//Set the recipes Ingredients
		TextView ingredientsTextView = (TextView)recipedetailview.findViewById(R.id.textView3);
		String ingredientsString = recipe.getIngredients();

		//Adding bullets at the beginning of each string
		ingredientsString = "\u2022  " + ingredientsString.replaceAll("(\n)", "$1\u2022  ");

		// The regex adds a bullet after every newline, and a bullet is prepended for the first
		// line; "a\nb" becomes "•  a\n•  b".
		ingredientsTextView.setText(ingredientsString);
		Typeface regularTypeface = Typeface.createFromAsset(getActivity().getAssets(), AppConstants.fontProximaNovaRegular);
		ingredientsTextView.setTypeface(regularTypeface);
		ingredientsTextView.setTextColor(Color.WHITE);

		//Set the recipes Directions
		TextView directionsTextView = (TextView)recipedetailview.findViewById(R.id.textView4);
		directionsTextView.setText(recipe.getDirections());
		directionsTextView.setTypeface(regularTypeface);


		//Set user rating ImageButton
		ImageButton imageButtonRating = (ImageButton)recipedetailview.findViewById(R.id.imageButton1);


		//Call function to set the appropriate star according to user rating value
		float userSubmittedValue = recipe.getRating_value_user();
		// Shows the rating already stored for this recipe; a float such as 3.7 is truncated to 3
		// inside selectAppropriateRating.
		selectAppropriateRating(recipedetailview,userSubmittedValue);


		imageButtonRating.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				//Public rating view event listener which routes it to private method to cancel
				showRatingView();
			}
		});

		//ImageButton *** Favorites Button ***

		imageButtonFavorites.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				SharedPreferences sp = getActivity().getSharedPreferences("favorites", Context.MODE_PRIVATE);
				// The string is reloaded on each tap so that edits saved since onCreateView are
				// seen.
				favorites = sp.getString("favorites", "");
				Log.d("TAGGED", favorites);
				// Membership looks for the whole ",title," in the stored string, so a title that
				// appears inside another saved title does not count as saved.
				if((favorites + ",").contains("," + recipe.getTitle() + ","))
				{
					//Set Alert dialog box when user clicks the favorite button and it's already been saved
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(v.getRootView().getContext());
					alertDialog.setTitle("Confirm Delete");
					alertDialog.setMessage("Are you sure you want to remove from my faves ?");
					alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener()
					{

						@SuppressWarnings("deprecation")
						@Override
						public void onClick(DialogInterface dialog,int which)
						{
							Toast.makeText(getActivity().getApplicationContext(), "Recipe Removed From Favorites", Toast.LENGTH_LONG).show();

							// Leading and trailing commas stop "Apple" from matching inside a
							// longer saved title such as "Green Apple".
							String stringToBeReplaced = "," + recipe.getTitle() + "," ;
							Log.d(TAG,"string to be replaced " + stringToBeReplaced);
							Log.d(TAG,"All String " + favorites);
							// Removes ",Title," with a comma added at the end, then takes that comma
							// off. With ",Apple,Banana", removing Apple gives ",Banana" and removing
							// Banana gives ",Apple".
							favorites = (favorites + ",").replace(stringToBeReplaced, ",");
							favorites = favorites.substring(0, favorites.length() - 1);
							Log.d(TAG,"After replacement "+ favorites);

							//Restoring favorites value after removal
							SharedPreferences sp = getActivity().getSharedPreferences("favorites", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = sp.edit();
							editor.putString("favorites", favorites);
							editor.commit();
							imageButtonFavorites.setBackgroundResource(R.drawable.add_to_fav_selected);

							Tracker t = ((MyApplication) getActivity().getApplication()).getTracker(TrackerName.APP_TRACKER);
							t.send(new HitBuilders.EventBuilder().setCategory("Favorites")
									.setAction("Removed From Fav").setLabel(recipe.getTitle()).build());


						}});
					alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog,int which)
						{
							return;
						}
					});
					alertDialog.show();

				}

				else
				{
					SharedPreferences.Editor editor = sp.edit();
					// Adding prefixes a comma, so empty storage gives ",Apple", and adding Banana
					// next gives ",Apple,Banana"; this keeps the comma-prefixed form that the
					// removal code depends on.
					editor.putString("favorites", favorites + "," + recipe.getTitle());
					// Make sure you call commit() to save changes into the SharedPreferences
					editor.commit();
					Toast.makeText(getActivity().getApplicationContext(), "Recipe added to favorites", Toast.LENGTH_LONG).show();

					Tracker t = ((MyApplication) getActivity().getApplication()).getTracker(TrackerName.APP_TRACKER);
					t.send(new HitBuilders.EventBuilder().setCategory("Favorites")
							.setAction("Added To Fav").setLabel(recipe.getTitle()).build());

					imageButtonFavorites.setBackgroundResource(R.drawable.addto_fav_button);
				}
			}
		});


		ImageView sharingCancelButton = (ImageView)recipedetailview.findViewById(R.id.cancelbuttonsharing);
		sharingCancelButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showHideSharingView();
			}
		});


		//*** SHARING *** 

		//Share on Message Button
		Button shareOnMessageButton = (Button)recipedetailview.findViewById(R.id.sharemessage);
		shareOnMessageButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showHideSharingView();
				Intent intentsms = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:"));
				intentsms.putExtra("sms_body", "Check out this Burnett's " + WordUtils.capitalize(recipe.getTitle()) + " Recipe which I found in Burnett's More Recipes, More Fun App!\n http://flavor-recipes.example/recipe/" + recipe.getRecipe_id());
				startActivity(intentsms);
				Tracker t = ((MyApplication) getActivity().getApplication()).getTracker(TrackerName.APP_TRACKER);
				t.send(new HitBuilders.EventBuilder().setCategory("Home - Recipe Share")
						.setAction("Message").setLabel(recipe.getTitle()).build());
			}});


		//Share on Mail Button
		Button shareOnMailButton = (Button)recipedetailview.findViewById(R.id.sharemail);
		shareOnMailButton.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View arg0) {
				showHideSharingView();

				Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
				sharingIntent.setType("text/html");
				// The second setType replaces "text/html", so the intent carries "message/rfc822".
				sharingIntent.setType("message/rfc822");
				// The template is converted from HTML into styled text before it is passed as the
				// body; loadHTMLFromAsset must return non-null for this to work.
				sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(loadHTMLFromAsset()));
				sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Burnett's " + WordUtils.capitalize(recipe.getTitle()) + " Recipe");
				startActivity(Intent.createChooser(sharingIntent, "email"));

				Tracker t = ((MyApplication) getActivity().getApplication()).getTracker(TrackerName.APP_TRACKER);
				t.send(new HitBuilders.EventBuilder().setCategory("Home - Recipe Share")
						.setAction("Email").setLabel(recipe.getTitle()).build());
			}
		});


		//Share on Facebook Button
		Button shareOnFaceButton = (Button)recipedetailview.findViewById(R.id.sharefacebook);
		shareOnFaceButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showHideSharingView();
				Intent facebookIntent = new Intent(getActivity(), MyFacebookActivity.class);
				// The recipe is handed to the next activity through the session singleton rather
				// than through intent extras, so it must be set before startActivity.
				SessionManager.getSingletonObject().setFbRecipeobject(recipe);
				startActivity(facebookIntent);
				Tracker t = ((MyApplication) getActivity().getApplication()).getTracker(TrackerName.APP_TRACKER);
				t.send(new HitBuilders.EventBuilder().setCategory("Home - Recipe Share")
						.setAction("Facebook").setLabel(recipe.getTitle()).build());
			}
		});


		//Tweet Button
		Button shareOnTwitterButton = (Button) recipedetailview.findViewById(R.id.sharetwitter);
		shareOnTwitterButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showHideSharingView();
				// The recipe image is first written to external storage, and its path is passed so
				// that share can attach it as a file URI.
				share("twitter", "", "Check out this Burnett's " + WordUtils.capitalize(recipe.getTitle()) + " Recipe on Burnett's More Recipes, More Fun App!", shareImagePath(drawableResourceId));
				Tracker t = ((MyApplication) getActivity().getApplication()).getTracker(TrackerName.APP_TRACKER);
				t.send(new HitBuilders.EventBuilder().setCategory("Home - Recipe Share")
						.setAction("Twitter").setLabel(recipe.getTitle()).build());
			}
		});
		return recipedetailview;
	}


	/**
	 * Builds one ACTION_SEND image intent for each installed activity whose package or class name,
	 * lowercased, contains appName. The first match becomes the chooser's main intent and the
	 * others become its initial intents. When nothing matches, remove(0) throws, and the catch
	 * block only logs it.
	 */
	void share(String appName, String title, String text, String imagePath){
		try {

			List<Intent> targetedShareIntents = new ArrayList<Intent>();

			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("image/*");
			// Lists every activity that can receive an image share; if the list is empty, nothing
			// is started.
			List<ResolveInfo> resInfo = getActivity().getPackageManager().queryIntentActivities(share, 0);
			if (!resInfo.isEmpty()){
				for (ResolveInfo info : resInfo) {
					Intent targetedShare = new Intent(android.content.Intent.ACTION_SEND);
					targetedShare.setType("image/*");

					// Only the lowercased names are compared, so appName must be given in
					// lowercase to match.
					if (info.activityInfo.packageName.toLowerCase().contains(appName) ||
							info.activityInfo.name.toLowerCase().contains(appName)) {
						targetedShare.putExtra(Intent.EXTRA_SUBJECT, title);
						targetedShare.putExtra(Intent.EXTRA_TEXT, text);

						targetedShare.putExtra(Intent.EXTRA_STREAM,  
								Uri.fromFile(new File(imagePath)) );
						targetedShare.setPackage(info.activityInfo.packageName);

						targetedShareIntents.add(targetedShare);
					}
				}

				// The chooser needs one base intent, so the first match is taken out of the list,
				// leaving the rest as extras.
				Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
				chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[] {}));

				startActivity(chooserIntent);
			}

		} catch (Exception e) {
			Log.v("VM","Exception while sending image on " + e.getMessage());
		}

	}


	/**
	 * Decodes the drawable and writes it as a PNG at quality 100 to "img1.png" in the external
	 * storage root, replacing any earlier file there. The path is returned whether or not the
	 * write worked, and a missing file is only logged.
	 */
	private String shareImagePath(int resID) {

		Bitmap bitMap = BitmapFactory.decodeResource(getResources(), resID);

		File storageDir = Environment.getExternalStorageDirectory();
		// Save the recipe image to the file system
		String newFilePath = "img1.png";
		File file = new File(storageDir, newFilePath);

		try 
		{
			FileOutputStream out = new FileOutputStream(file);
			// A resource that fails to decode yields null; the stream is then still opened and
			// closed, leaving an empty file.
			if (bitMap != null) bitMap.compress(Bitmap.CompressFormat.PNG,100, out);
			out.flush();
			out.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}


		// Builds the same path that the File above refers to, so this is where the PNG was
		// written.
		String filePath = storageDir.getAbsolutePath() + "/"+newFilePath;
		Log.i("RecipeDetailActivity", "Your IMAGE ABSOLUTE PATH:-" + filePath );
		File imagefileIWanttoShare = new File(filePath); 

		if(!imagefileIWanttoShare.exists())
		{
			Log.e("file", "no image file at location :"+filePath);

		}

		return filePath;
	}


	/**
	 * Sets the summary star image for ratings 0 to 5 using the integer part of the value; any
	 * other value leaves the current background as it is.
	 */
	void selectAppropriateRating(View actview,Number rating)
	{
		ImageButton imageButtonRating = (ImageButton)actview.findViewById(R.id.imageButton1);
		switch (rating.intValue())
		{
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
			default:
		}
	}

	//loadHTMLFromAsset - loads the HTML file that will act as resource and text file
	public String loadHTMLFromAsset()
	{
		String html;
		try
		{
			InputStream is = getActivity().getAssets().open(AppConstants.RECIPE_EMAIL_STRUCTURE);
			// available() is used as the full size of the asset and a single read fills the
			// buffer; the bytes are then decoded as UTF-8.
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			html = new String(buffer, "UTF-8");
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
			// Returns null when the asset cannot be read, and the template substitution is
			// skipped.
			return null;
		}

		//Load the basic recipe attributes
		String recipeURL = "http://flavor-recipes.example/recipe/" + recipe.getRecipe_id();
		// Each newline becomes newline, "<br><li>  ", and the list is closed at the end. For "a\nb"
		// this gives "<ul>  a\n<br><li>  b</ul>".
		String ingredients = "<ul>  " + recipe.getIngredients().replaceAll("(\n)", "$1<br><li>  ") + "</ul>";

		// Fills the template's %NAME% placeholders with String.replace, which replaces every
		// occurrence and leaves the template unchanged where a placeholder is absent.
		html = html.replace("%RECIPE_NAME%",recipe.getTitle()).replace("%RECIPE_LINK%", recipeURL);
		html = html.replace("%PROCESS%", recipe.getDirections());
		html = html.replace("%IMAGE_URL%", recipe.getImage_name()).replace("%INGREDIENTS%", ingredients);
		// %YEAR% becomes the device's current calendar year.
		return html.replace("%YEAR%", String.valueOf(Calendar.getInstance().get(Calendar.YEAR)));
	}

	/**
	 * Strips the directory and extension with FilenameUtils and lowercases the rest, because
	 * drawable resource names are lowercase.
	 */
	String fileNameInURL(String URL)
	{
		String baseName = FilenameUtils.getBaseName(URL);
		return baseName.toLowerCase();
	}

	//To keep track of time spent by user on each recipe
	@Override
	public void onResume() 
	{
		// Clears the "coming from list" flag each time this screen resumes.
		SessionManager.setComingFromList(false);
		super.onResume();
		// Starts a new timing window, since onPause reported the previous one.
		appStartTime = Calendar.getInstance().getTimeInMillis();
	}


	@Override
	public void onPause()
	{
		super.onPause();
		// Reports the milliseconds since the last reset under "Flavor Recipe", then resets;
		// onDestroy and onDetach repeat this pattern.
		long totalTimeSpent = Calendar.getInstance().getTimeInMillis() - appStartTime;
		Utility.addScreenDataTime("Flavor Recipe", totalTimeSpent);
		appStartTime = Calendar.getInstance().getTimeInMillis();
	}


	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// This counts the time since the reset made in onPause.
		long totalTimeSpent = Calendar.getInstance().getTimeInMillis() - appStartTime;

		Utility.addScreenDataTime("Flavor Recipe", totalTimeSpent);
		appStartTime = Calendar.getInstance().getTimeInMillis();
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
		// This counts the time since the reset made in onDestroy.
		long totalTimeSpent = Calendar.getInstance().getTimeInMillis() - appStartTime;
		Utility.addScreenDataTime("Flavor Recipe", totalTimeSpent);
		appStartTime = Calendar.getInstance().getTimeInMillis();
	} 


	////////***** UTILITY NORMAL FXN ***////////
	////SHOW OR HIDE THE RATING SCREEN

	private void showRatingView()
	{	
		// Toggles the rating panel: if it is visible, it is hidden with a slide-down animation; if
		// not, it is shown with a slide-up animation. The star buttons and the cancel button both
		// call this, so a rating tap also closes the panel.
		boolean isRatingVisible = isRatingVisible();

		if (isRatingVisible)
		{
			rating_layout.setVisibility(View.GONE);
			rating_layout.setAnimation(Utility.ViewDownAnimation(getActivity(), rating_layout));
		}
		else
		{
			TranslateAnimation anim = Utility.ViewUpAnimation(getActivity(), rating_layout);
			rating_layout.setAnimation(anim);
			rating_layout.setVisibility(View.VISIBLE);
		}
	}


	//BOOLEAN FXN  RETURNS ISRATINGVISIBLE AND ISSHARINGVISIBLE
	private boolean isRatingVisible()
	{
		// A null layout counts as hidden, so the toggle will try to show it.
		if (rating_layout == null || rating_layout.getVisibility() != View.VISIBLE) return false;
		return true;
	}

	private boolean isSharingVisible()
	{
		if (sharing_layout == null || sharing_layout.getVisibility() != View.VISIBLE) return false;
		return true;
	}

	/**
	 * Toggles the sharing panel in the same way as the rating panel; every share button calls this
	 * first, so the panel closes before the chosen target opens.
	 */
	private void showHideSharingView()
	{
		boolean isSharingVisible = isSharingVisible();
		if(isSharingVisible)
		{
			sharing_layout.setVisibility(View.GONE);
			sharing_layout.setAnimation(Utility.ViewDownAnimation(getActivity(), sharing_layout));
		}
		else
		{
			TranslateAnimation anim = Utility.ViewUpAnimation(getActivity(), sharing_layout);
			sharing_layout.setAnimation(anim);
			sharing_layout.setVisibility(View.VISIBLE);
		}
	}
}
