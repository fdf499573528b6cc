/*
 * Shows one recipe, taken from the session singleton in onCreate, with its bundled image, title,
 * bulleted ingredients and directions, and wires up the screen's buttons. A star tap sends the
 * rating to the server on a worker thread, while the star image, the local recipe store and
 * analytics are updated on the UI thread. The favourites button edits a comma-joined list of
 * titles kept in shared preferences. The share buttons open an SMS app, an email chooser, a
 * separate activity, or a chooser filtered to matching apps. The rating and sharing panels are
 * shown and hidden by two toggle helpers, and appStartTime marks the start of a timing interval
 * that onPause, onDestroy and onDetach each report and restart.
 */
package com.jalsabex.Appfragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import java.io.FileNotFoundException;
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

public class FeatureRecipeDetailFragment extends BaseFragment {
	final String TAG = "RecipeDetailActivity";
	/**
	 * Start of the current timing interval in milliseconds, set in onCreateView and onResume and
	 * restarted after every report so no span is counted twice.
	 */
	private long appStartTime;
	/**
	 * Refreshed from the panel's actual visibility at each toggle rather than tracked on its own.
	 */
	private boolean isRatingVisible;
	private View rating_layout;
	private boolean isSharingVisible;
	private View sharing_layout;

	/**
	 * Recipe shown by this fragment, read once in onCreate and used by every listener below.
	 */
	RecipeDB recipe;
	/**
	 * Last read copy of the stored favourites, each title preceded by a comma, for example
	 * ",Pie,Cake".
	 */
	String favorites;
	ImageButton imageButtonFavorites;
	ProgressDialog progress;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The session singleton must already hold a recipe here, since its title is read a few
		// lines below.
		recipe = SessionManager.getSingletonObject()
				.getHomeDetailRecipe();

		Tracker t = ((MyApplication) getActivity().getApplication())
				.getTracker(TrackerName.APP_TRACKER);
		// Enable Advertising Features.
		t.enableAdvertisingIdCollection(true);
		t.enableAutoActivityTracking(true);

		// Build and send an Event.
		t.send(new HitBuilders.EventBuilder().setCategory("Recipe Detail")
				.setAction("Recipe Detail View").setLabel(recipe.getTitle())
				.build());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View recipedetailview = inflater.inflate(
				R.layout.recipe_detail_frag, container, false);
		this.rating_layout = recipedetailview.findViewById(R.id.rating_layout);
		this.sharing_layout = recipedetailview
				.findViewById(R.id.sharing_layout);

		this.imageButtonFavorites = (ImageButton) recipedetailview
				.findViewById(R.id.imageButton2);
		// The same preferences file and key are used by the favorites click handler.
		SharedPreferences sp = getActivity().getSharedPreferences("favorites",
				Context.MODE_PRIVATE);
		// An empty string when nothing has been saved yet, so the test below finds no match.
		favorites = sp.getString("favorites", "");
		// This looks for the whole ",title," in the stored string, and the same test decides between
		// add and remove in the click handler below.
		if ((favorites + ",").contains("," + recipe.getTitle() + ",")) {

			// Already a favourite; the add branch of the click handler sets this same drawable and
			// the remove branch sets the other, so the image stays in step with the stored list.
			imageButtonFavorites.setBackgroundResource(R.drawable.addto_fav_button);
		} else {
			imageButtonFavorites
					.setBackgroundResource(R.drawable.add_to_fav_selected);
		}

		// Timing starts here as well as in onResume.
		appStartTime = Calendar.getInstance().getTimeInMillis();

		// Star button onclick listeners

		OnClickListener myOnClickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tags below are Float values (5f down to 1f), so the cast goes through
				// Number; intValue turns 4.0 into 4 for the query string.
				final int rating = ((Number) v.getTag()).intValue();
				// Toggles the rating panel, which hides it if it is showing.
				showRatingView();
				new Thread(new Runnable() {

					@Override
					public void run() {
						// For a rating of 4 the query ends in
						// "type=write&reciepe_id=<id>&rating=4".
						String url = RestClient.getBaseUrl() + "rating.php?type=write" + "&reciepe_id=" + recipe.getRecipe_id() + "&rating="+rating;
						HttpClient client = new DefaultHttpClient();
						// The view, local store and analytics updates are posted before the
						// request runs, so they happen whatever the request's outcome.
						mActivity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								selectAppropriateRating(recipedetailview, rating);
								// Persists the rating in the local recipe store as well as showing
								// it.
								RecipeDB.setUserRatingForRecipe(rating, recipe.getRecipe_id());
								// Obtain the shared Tracker instance.
								Tracker t = ((MyApplication) mActivity
										.getApplication())
										.getTracker(TrackerName.APP_TRACKER);
								t.send(new HitBuilders.EventBuilder()
										.setCategory("Recipe Detail")
										.setAction("Reciped Rated")
										.setLabel(recipe.getTitle()).build());
							}
						});
						try {
							HttpGet get = new HttpGet(url);
							// The response is not read; only an IOException counts as failure, and
							// then a toast is shown without undoing the local updates posted
							// above.
							client.execute(get);
						} catch (IOException e) {
							mActivity.runOnUiThread(new Runnable(){
								@Override
								public void run() {
									Toast.makeText(mActivity, "Error could not rate", Toast.LENGTH_LONG).show();
								}
							});
						}

					}
				}).start();
			}
		};

		// The five star images share one listener; each image's tag carries the rating value it
		// submits.
		ImageView fiveStar = (ImageView) recipedetailview
				.findViewById(R.id.fivestarswhole);
		fiveStar.setOnClickListener(myOnClickListener);
		fiveStar.setTag(5f);

		ImageView fourStar = (ImageView) recipedetailview
				.findViewById(R.id.fourstarswhole);
		fourStar.setOnClickListener(myOnClickListener);
		fourStar.setTag(4f);

		ImageView threeStar = (ImageView) recipedetailview
				.findViewById(R.id.threestarswhole);
		threeStar.setOnClickListener(myOnClickListener);
		threeStar.setTag(3f);

		ImageView twoStar = (ImageView) recipedetailview
				.findViewById(R.id.twostarswhole);
		twoStar.setOnClickListener(myOnClickListener);
		twoStar.setTag(2f);

		ImageView oneStar = (ImageView) recipedetailview
				.findViewById(R.id.onestarswhole);
		oneStar.setOnClickListener(myOnClickListener);
		oneStar.setTag(1f);

		TextView textView = (TextView) recipedetailview
				.findViewById(R.id.ratethisrecipe);
		Typeface boldTypeface = Typeface.createFromAsset(getActivity()
				.getAssets(), AppConstants.fontHelveticaRounded);
		textView.setTypeface(boldTypeface);
		// Derives a bold italic variant of the font just set.
		textView.setTypeface(textView.getTypeface(), Typeface.BOLD_ITALIC);
		textView.setTextColor(Color.WHITE);

		Button cancelButton = (Button) recipedetailview
				.findViewById(R.id.cancelbuttonrating);
		cancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showRatingView();
			}
		});

		ImageButton backButton = (ImageButton) recipedetailview
				.findViewById(R.id.imageButtonBackRecipeDetail);
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mActivity.onBackPressed();
			}
		});

		ImageButton imageButtonShare = (ImageButton) recipedetailview
				.findViewById(R.id.shareButton);
		imageButtonShare.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.d(TAG, "Share button Tapped");
				showHideSharingView();
			}
		});

		ImageView mainView = (ImageView) recipedetailview
				.findViewById(R.id.imageView3);
		String imageResourceName = fileNameInURL(recipe.getImage_name());
		// The image comes from a bundled drawable named after the image file, so nothing is
		// downloaded; getIdentifier yields 0 when no drawable has that name.
		int drawableResourceId = getResources().getIdentifier(imageResourceName, "drawable",
				getActivity().getPackageName());
		Bitmap image = BitmapFactory.decodeResource(getResources(), drawableResourceId);
		mainView.setImageBitmap(image);

		TextView mainHeading = (TextView) recipedetailview
				.findViewById(R.id.textView1);
		mainHeading.setText(recipe.getTitle());
		mainHeading.setTypeface(boldTypeface);
		mainHeading.setTypeface(mainHeading.getTypeface(), Typeface.BOLD_ITALIC);
		mainHeading.setTextColor(Color.WHITE);

		TextView ingredientsLabel = (TextView) recipedetailview
				.findViewById(R.id.textView2);
		Typeface semiboldTypeface = Typeface.createFromAsset(getActivity()
				.getAssets(), AppConstants.fontNovaSbold);
		ingredientsLabel.setTypeface(semiboldTypeface);
		ingredientsLabel.setTextColor(Color.WHITE);

		TextView ingredientsTextView = (TextView) recipedetailview
				.findViewById(R.id.textView3);
		String ingredientsString = recipe.getIngredients();
		// Puts a bullet before the first line and after every newline, so "Flour\nSugar" becomes
		// "•  Flour\n•  Sugar".
		ingredientsString = "\u2022  "
				+ ingredientsString.replaceAll("(\n)", "$1\u2022  ");

		ingredientsTextView.setText(ingredientsString);
		Typeface regularTypeface = Typeface.createFromAsset(getActivity()
				.getAssets(), AppConstants.fontProximaNovaRegular);
		ingredientsTextView.setTypeface(regularTypeface);
		ingredientsTextView.setTextColor(Color.WHITE);

		TextView directionsTextView = (TextView) recipedetailview
				.findViewById(R.id.textView4);
		directionsTextView.setText(recipe.getDirections());
		directionsTextView.setTypeface(regularTypeface);

		ImageButton imageButtonRating = (ImageButton) recipedetailview
				.findViewById(R.id.imageButton1);
		float userSubmittedValue = recipe.getRating_value_user();
		// Shows the user's stored rating on the rating button as soon as the view is built;
		// rounding happens inside selectAppropriateRating.
		selectAppropriateRating(recipedetailview, userSubmittedValue);
		imageButtonRating.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showRatingView();
			}
		});

		imageButtonFavorites.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SharedPreferences sp = getActivity().getSharedPreferences(
						"favorites", Context.MODE_PRIVATE);
				// Re-read on every tap, since the stored list may have changed since onCreateView.
				favorites = sp.getString("favorites", "");
				Log.d("TAGGED", favorites);
				// The same whole-title test as in onCreateView picks between the remove and add
				// branches.
				if ((favorites + ",").contains("," + recipe.getTitle() + ",")) {

					AlertDialog.Builder alertDialog = new AlertDialog.Builder(
							v.getRootView().getContext());
					alertDialog.setTitle("Confirm Delete");
					alertDialog
							.setMessage("Are you sure you want to remove from my faves ?");

					// On pressing YES, remove the recipe from favorites
					alertDialog.setPositiveButton("YES",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									Toast.makeText(
											getActivity()
													.getApplicationContext(),
											"Recipe Removed From Favorites",
											Toast.LENGTH_LONG).show();
									String stringToBeReplaced = ","
											+ recipe.getTitle() + ",";
									Log.d(TAG, "string to be replaced "
											+ stringToBeReplaced);
									Log.d(TAG, "All String " + favorites);
									// The title is removed with the commas around it, a comma
									// being added at the end first and taken off after, so the last
									// title also goes; for example ",Pie,Cake" without "Pie"
									// becomes ",Cake".
									favorites = (favorites + ",").replace(
											stringToBeReplaced, ",");
									favorites = favorites.substring(0,
											favorites.length() - 1);
									Log.d(TAG, "After replacement " + favorites);
									SharedPreferences sp = getActivity()
											.getSharedPreferences("favorites",
													Context.MODE_PRIVATE);
									SharedPreferences.Editor editor = sp.edit();
									editor.putString("favorites", favorites);
									// commit writes synchronously, so a later read in this handler
									// or in onCreateView sees the new list.
									editor.commit();
									// Back to the not-favourite image, matching onCreateView.
									imageButtonFavorites
											.setBackgroundResource(R.drawable.add_to_fav_selected);
									Tracker t = ((MyApplication) getActivity()
											.getApplication())
											.getTracker(TrackerName.APP_TRACKER);
									t.send(new HitBuilders.EventBuilder()
											.setCategory("Favorites")
											.setAction("Removed From Fav")
											.setLabel(recipe.getTitle())
											.build());

								}

							});

					// On pressing NO, keep the recipe
					alertDialog.setNegativeButton("NO",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

								}
							});

					// Showing Alert Message
					alertDialog.show();

				} else {
					// Appending ",title" keeps the leading-comma form: "" becomes ",Pie", then
					// ",Pie,Cake".
					StringBuilder sb = new StringBuilder(favorites);
					sb.append("," + recipe.getTitle());
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("favorites", sb.toString());
					editor.commit();
					Toast.makeText(getActivity().getApplicationContext(),
							"Recipe added to favorites", Toast.LENGTH_LONG)
							.show();
					Tracker t = ((MyApplication) getActivity().getApplication())
							.getTracker(TrackerName.APP_TRACKER);
					t.send(new HitBuilders.EventBuilder().setCategory(
							"Favorites").setAction("Added To Fav").setLabel(
							recipe.getTitle()).build());
					imageButtonFavorites
							.setBackgroundResource(R.drawable.addto_fav_button);

				}

			}
		});

		ImageView sharingCancelButton = (ImageView) recipedetailview
				.findViewById(R.id.cancelbuttonsharing);
		sharingCancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showHideSharingView();
			}

		});
		Button shareOnMessageButton = (Button) recipedetailview
				.findViewById(R.id.sharemessage);
		shareOnMessageButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showHideSharingView();
				// The sms: URI opens a messaging app; the body goes in the sms_body extra, with
				// the title capitalised word by word and the recipe id at the end of a link.
				Intent intentsms = new Intent(Intent.ACTION_VIEW,
						Uri.parse("sms:"));
				intentsms.putExtra("sms_body",
						"Check out this Acme's "
								+ WordUtils.capitalize(recipe.getTitle())
								+ " Recipe which I found in Acme's More Recipes, More Fun App!"
						 + "\n http://recipes.example/recipe/"+recipe.getRecipe_id());
				 startActivity(intentsms);
				 Tracker t = ((MyApplication)
				 getActivity().getApplication()).getTracker(
				 TrackerName.APP_TRACKER);
				 t.send(new HitBuilders.EventBuilder().setCategory("Home - Recipe Share").setAction("Message").setLabel(recipe.getTitle()).build());
			}

		});

		Button shareOnMailButton = (Button) recipedetailview
				.findViewById(R.id.sharemail);
		shareOnMailButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showHideSharingView();
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/html");
				// The second setType replaces the first, so the intent is typed message/rfc822.
				sharingIntent.setType("message/rfc822");

				sharingIntent.putExtra(
						android.content.Intent.EXTRA_TEXT,
						Html.fromHtml(loadHTMLFromAsset()));
				sharingIntent.putExtra(
						android.content.Intent.EXTRA_SUBJECT,
						"Acme's "
								+ WordUtils.capitalize(recipe.getTitle())
								+ " Recipe");
				startActivity(Intent.createChooser(sharingIntent, "email"));
				Tracker t = ((MyApplication) getActivity().getApplication())
						.getTracker(TrackerName.APP_TRACKER);
				t.send(new HitBuilders.EventBuilder()
						.setCategory("Home - Recipe Share").setAction("Email")
						.setLabel(recipe.getTitle()).build());
			}

		});

		Button shareOnFaceButton = (Button) recipedetailview
				.findViewById(R.id.sharefacebook);
		shareOnFaceButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showHideSharingView();
				Intent facebookIntent = new Intent(getActivity(),
						MyFacebookActivity.class);
				// The recipe is handed over through the session singleton, not as an intent extra.
				SessionManager.getSingletonObject().setFbRecipeobject(recipe);
				startActivity(facebookIntent);
				Tracker t = ((MyApplication) getActivity().getApplication())
						.getTracker(TrackerName.APP_TRACKER);
				t.send(new HitBuilders.EventBuilder()
						.setCategory("Home - Recipe Share")
						.setAction("Facebook").setLabel(recipe.getTitle())
						.build());
			}
		});
		Button shareOnTwitterButton = (Button) recipedetailview
				.findViewById(R.id.sharetwitter);
		shareOnTwitterButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showHideSharingView();
				// The image file is rewritten on every tap, using the drawable id resolved earlier
				// for the main image.
				share("twitter", "", "Check out this Acme's "
						+ WordUtils.capitalize(recipe.getTitle())
						+ " Recipe on Acme's More Recipes, More Fun App!",
						shareImagePath(drawableResourceId));
				Tracker t = ((MyApplication) getActivity().getApplication())
						.getTracker(TrackerName.APP_TRACKER);
				t.send(new HitBuilders.EventBuilder()
						.setCategory("Home - Recipe Share")
						.setAction("Twitter").setLabel(recipe.getTitle())
						.build());

			}

		});

		return recipedetailview;
	}

	/**
	 * Builds one ACTION_SEND intent for each installed activity that accepts an image and whose
	 * package or activity name contains appName, each carrying the text and a file URI of
	 * imagePath and pinned to its package, then offers them in a chooser.
	 */
	void share(String appName, String title, String text, String imagePath) {
		try {

			List<Intent> targetedShareIntents = new ArrayList<Intent>();
			Intent share = new Intent(android.content.Intent.ACTION_SEND);
			share.setType("image/*");
			// Lists every activity that accepts an image share of any image type.
			List<ResolveInfo> resInfo = getActivity().getPackageManager()
					.queryIntentActivities(share, 0);
			if (!resInfo.isEmpty()) {
				for (ResolveInfo info : resInfo) {
					Intent targetedShare = new Intent(
							android.content.Intent.ACTION_SEND);
					targetedShare.setType("image/*");
					// A substring test on lowercased names; appName is compared as given, so it
					// must be lowercase to match, for example "twitter".
					if (info.activityInfo.packageName.toLowerCase().contains(
							appName)
							|| info.activityInfo.name.toLowerCase().contains(
									appName)) {
						targetedShare.putExtra(Intent.EXTRA_SUBJECT, title);
						targetedShare.putExtra(Intent.EXTRA_TEXT, text);
						targetedShare.putExtra(Intent.EXTRA_STREAM,
								Uri.fromFile(new File(imagePath)));
						targetedShare.setPackage(info.activityInfo.packageName);
						targetedShareIntents.add(targetedShare);
					}
				}
				// The first match becomes the chooser's main intent and the rest are added as
				// initial intents; when none matched, remove(0) throws and the catch below only
				// logs it.
				Intent chooserIntent = Intent.createChooser(
						targetedShareIntents.remove(0), "Select app to share");
				chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
						targetedShareIntents
								.toArray(new Parcelable[] {}));
				startActivity(chooserIntent);
			}
		} catch (Exception e) {
			Log.v("VM", "Exception while sending image on " + e.getMessage());
		}
	}

	/**
	 * Decodes the drawable and writes it as PNG to img1.png at the external storage root,
	 * overwriting it on each call, and returns that absolute path.
	 */
	private String shareImagePath(int resID) {
		Bitmap bitMap = BitmapFactory.decodeResource(getResources(),resID);

		// This point to the root of your SD card
		File mFile1 = Environment.getExternalStorageDirectory();
		String fileName = "img1.png";

		// Sets up your own file with the give name under the Environment folder
		File mFile2 = new File(mFile1, fileName);

		try {
			FileOutputStream outStream = new FileOutputStream(mFile2);
			// With a null bitmap nothing is compressed, but opening the stream has already created
			// the file, so it is left empty.
			if (bitMap != null) bitMap.compress(Bitmap.CompressFormat.PNG, 100, outStream); // saving the file
			outStream.flush(); // pushing everything from buffer to your file
			outStream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The path is rebuilt and returned even when writing failed; the existence check below
		// only logs.
		String sdPath = mFile1.getAbsolutePath() + "/" + fileName;
		Log.i("RecipeDetailActivity", "Your IMAGE ABSOLUTE PATH:-" + sdPath);
		File temp = new File(sdPath);
		if (!temp.exists()) {
			Log.e("file", "no image file at location :"
					+ sdPath);
		}
		return sdPath;

	}

	/**
	 * Rounds the rating to the nearest whole star and sets the matching image on the rating
	 * button, so 3.5 shows four stars and 2.4 shows two.
	 */
	void selectAppropriateRating(View actview, Number rating) {
		ImageButton imageButtonRating = (ImageButton) actview
				.findViewById(R.id.imageButton1);
		Integer ratingRounded = Math.round(rating.floatValue());
		switch (ratingRounded) {
		case 0:
			// "star_zero"
			imageButtonRating.setBackground(getResources().getDrawable(R.drawable.star_zero));
			break;
		case 1:
			// "star_one"
			imageButtonRating.setBackground(getResources().getDrawable(R.drawable.star_one));
			break;
		case 2:
			// "star_two"
			imageButtonRating.setBackground(getResources().getDrawable(R.drawable.star_two));
			break;
		case 3:
			// "star_three"
			imageButtonRating.setBackground(getResources().getDrawable(R.drawable.star_three));
			break;
		case 4:
			// "star_four"
			imageButtonRating.setBackground(getResources().getDrawable(R.drawable.star_four));
			break;
		case 5:
			// "star_five"
			imageButtonRating.setBackground(getResources().getDrawable(R.drawable.star_five));
			break;
		// A value that rounds outside 0 to 5 leaves the current image unchanged.
		default:
			break;

		}
	}

	/**
	 * Reads the email template asset and replaces its placeholders with the recipe's name, link,
	 * directions, image name, ingredients list and the current year.
	 */
	public String loadHTMLFromAsset() {
		String html;
		try {
			InputStream is;
			is = getActivity().getAssets().open(AppConstants.RECIPE_EMAIL_STRUCTURE);
			// available() is taken as the whole asset size, and one read fills the buffer.
			int size = is.available();

			byte[] buffer = new byte[size];

			is.read(buffer);

			is.close();

			html = new String(buffer, "UTF-8");

		} catch (IOException ex) {
			ex.printStackTrace();
			// Callers get null when the asset cannot be read.
			return null;
		}
		String recipeURL = "http://recipes.example/recipe/"
				+ recipe.getRecipe_id();
		// "Flour\nSugar" becomes "<ul>  Flour\n<br><li>  Sugar</ul>", giving a break and list item
		// before every line after the first.
		String ingredients = "<ul>  "
				+ recipe.getIngredients().replaceAll("(\n)",
						"$1<br><li>  ") + "</ul>";

		// String.replace swaps every occurrence, so a placeholder may appear more than once in the
		// template.
		html = html.replace("%RECIPE_NAME%", recipe.getTitle());
		html = html.replace("%RECIPE_LINK%", recipeURL);
		html = html.replace("%PROCESS%", recipe.getDirections());
		// The raw image name fills this placeholder, not the lowercased drawable name used on
		// screen.
		html = html.replace("%IMAGE_URL%", recipe.getImage_name());
		html = html.replace("%INGREDIENTS%", ingredients);
		html = html.replace("%YEAR%",
				(Calendar.getInstance().get(Calendar.YEAR)) + "");

		return html;
	}

	void removeFromFavorites() {

	}

	/**
	 * Strips the folders and the extension, then lowercases, so "images/Apple_Pie.JPG" gives
	 * "apple_pie", matching a drawable resource name.
	 */
	String fileNameInURL(String URL) {
		return FilenameUtils.getBaseName(URL).toLowerCase();

	}

	@Override
	public void onResume() {
		// Clears the session flag every time the screen resumes, then restarts the timing
		// interval.
		SessionManager.setComingFromList(false);
		super.onResume();
		appStartTime = Calendar.getInstance().getTimeInMillis();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Reports the time since the last reset and restarts the interval; for example, resumed at
		// 10,000 ms and paused at 25,000 ms reports 15,000.
		long totalTimeSpent = Calendar.getInstance().getTimeInMillis()
				- appStartTime;
		Utility.addScreenDataTime("Recipe Detail", totalTimeSpent);
		appStartTime = Calendar.getInstance().getTimeInMillis();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		long totalTimeSpent = Calendar.getInstance().getTimeInMillis()
				- appStartTime;
		// Reports only the span since onPause or the last report, because each report restarts the
		// interval.
		Utility.addScreenDataTime("Recipe Detail", totalTimeSpent);
		appStartTime = Calendar.getInstance().getTimeInMillis();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		long totalTimeSpent = Calendar.getInstance().getTimeInMillis()
				- appStartTime;
		Utility.addScreenDataTime("Recipe Detail", totalTimeSpent);
		appStartTime = Calendar.getInstance().getTimeInMillis();
	}

	/**
	 * Flips the rating panel: a visible panel is hidden with the down animation, a hidden one is
	 * shown with the up animation.
	 */
	private void showRatingView() {
		isRatingVisible = isRatingVisible();
		if (isRatingVisible) {
			rating_layout.setVisibility(View.GONE);
			rating_layout.setAnimation(Utility.ViewDownAnimation(getActivity(), rating_layout));
		} else {
			// The animation is attached before the panel becomes visible, so it plays as the panel
			// appears.
			TranslateAnimation anim = Utility.ViewUpAnimation(getActivity(),rating_layout);
			rating_layout.setAnimation(anim);
			rating_layout.setVisibility(View.VISIBLE);

		}
	}

	private boolean isRatingVisible() {
		// Returns false until onCreateView has found the layout.
		return this.rating_layout != null
				&& rating_layout.getVisibility() == View.VISIBLE;
	}

	private boolean isSharingVisible() {
		return this.sharing_layout != null
				&& sharing_layout.getVisibility() == View.VISIBLE;
	}

	/**
	 * Flips the sharing panel the same way showRatingView flips the rating panel; the share
	 * buttons and its cancel button all call it.
	 */
	private void showHideSharingView() {
		isSharingVisible = isSharingVisible();
		if (isSharingVisible) {
			sharing_layout.setVisibility(View.GONE);
			sharing_layout.setAnimation(Utility.ViewDownAnimation(getActivity(), sharing_layout));
		} else {
			TranslateAnimation anim = Utility.ViewUpAnimation(getActivity(),sharing_layout);
			sharing_layout.setAnimation(anim);
			sharing_layout.setVisibility(View.VISIBLE);

		}
	}
}
