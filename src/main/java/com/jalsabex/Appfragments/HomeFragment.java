/*
 * Builds the home screen: a two-column grid of recipe, party and photo tiles read from bundled
 * JSON assets, plus slide-up panels for sharing and rating. onCreateView runs initializeViews,
 * assignViews and setViews in that order. assignViews parses the assets, builds four tiles of each
 * kind with addRecipes, addPartyOnly and addPhotoOnly, and spreads them between two columns using
 * index and order lists held on MyApplication. Tapping a tile image reveals its overlay of
 * buttons, and the share and rate buttons record the chosen item in the selected* fields and the
 * two share flags, which the panel buttons later read to pick a send* method. Favorites are kept
 * as a comma-joined string in shared preferences, and time on screen is reported to
 * Utility.addScreenDataTime from the lifecycle callbacks.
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
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsabex.Apputils.AppConstants;
import com.jalsabex.Apputils.BurnettFonts;
import com.jalsabex.Apputils.SessionManager;
import com.jalsabex.Apputils.Utility;
import com.jalsabex.customtab.AutoResizeTextView;
import com.jalsabex.customtab.BaseFragment;
import com.jalsabex.flavorites.DatabasePackage.RecipeDB;
import com.jalsabex.flavorites.MyApplication;
import com.jalsabex.flavorites.MyApplication.TrackerName;
import com.jalsabex.flavorites.MyFacebookActivity;
import com.jalsabex.flavorites.PartyFaceBookActivity;
import com.jalsabex.flavorites.PhotoFacebookActivity;
import com.jalsabex.flavorites.R;
import com.jalsabex.flavorites.model.HomeLivePhotographySection;
import com.jalsabex.flavorites.model.HomePartySection;
import com.jalsabex.flavorites.model.HomePartySectionMain;
import com.jalsabex.flavorites.model.HomePhotoSectionMain;
import com.jalsabex.flavorites.model.HomeRecipeSection;
import com.jalsabex.flavorites.model.HomeRecipeSectionMain;
import com.jalsabex.flavorites.model.HomeTabClickStuff;
import com.jalsabex.flavorites.network.RestClient;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.WordUtils;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Uses the inherited mActivity field in the rating and back-button callbacks, and getActivity()
 * everywhere else.
 */
public class HomeFragment extends BaseFragment
{
	/**
	 * Left column; it holds a row's recipe tile when that row's order flag is 0, and otherwise
	 * that row's party and photo tiles.
	 */
	private LinearLayout recipeSection;
	/**
	 * Right column, the mirror of recipeSection for each row.
	 */
	private LinearLayout partyMovementAndPhotoSection;

	/**
	 * Recipe that the rating handler and the recipe send* methods act on; set to the first parsed
	 * recipe while building, and replaced when a recipe tile's rate or share button is tapped.
	 */
	private HomeRecipeSection selectedHomeRecipeSection;
	/**
	 * Party item used by the party send* methods; null until a party tile's share button is
	 * tapped.
	 */
	private HomePartySection selectedPartySection;
	/**
	 * Photo item used by the photo send* methods; null until a photo tile's share button is
	 * tapped.
	 */
	private HomeLivePhotographySection selectedPhotoSection;

	/**
	 * Together with isPhotoShareEnabled this picks the content for the sharing panel buttons:
	 * recipe if this is true, else photo if isPhotoShareEnabled is true, else party. Both are
	 * boxed and stay null until a tile's share button sets them.
	 */
	private Boolean isRecipeShareEnabled;
	private Boolean isPhotoShareEnabled;

	/**
	 * Comma-joined drink names, each preceded by a comma, e.g. ",lemonade,punch"; read from the
	 * "favorites" preference and searched with commas wrapped around both sides so only whole
	 * names match.
	 */
	private String favorites;

	/**
	 * Slide-up panel holding the message, mail and social share buttons; toggled by
	 * showHideSharingView.
	 */
	private View sharing_layout;
	/**
	 * Slide-up panel with the five star images used to rate the selected recipe.
	 */
	private View rating_layout;
	private RelativeLayout tagLineBack;
	private RelativeLayout homeUpperLayout;
	/**
	 * Star image on the recipe tile whose rate button opened the rating panel; it is redrawn once
	 * a rating is chosen.
	 */
	private ImageView selectedImageViewForRating;
	private ImageView homeLogo;
	private AutoResizeTextView homeTagLine;
	private static String TAG="Featured Activity";
	/**
	 * The overlay now shown, paired with selectedImage, the image whose clicks are off while
	 * it shows. removeClicked restores both.
	 */
	private View selectedView;
	/**
	 * Every overlay and image pair whose image was tapped, appended on each tap, so one pair can
	 * appear several times; setOtherClickbleStuff walks it to show one overlay and hide the rest.
	 */
	private ArrayList<HomeTabClickStuff> homeTabClickStuffs = new ArrayList<HomeTabClickStuff>();
	private View selectedImage;
	private View rootView;

	// Google analytics
	private long appStartTime;

	/**
	 * Sends one screen-view hit each time the fragment is created, after turning on advertising-id
	 * collection and automatic activity tracking on the shared app tracker.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Google Analytics (Home fragment open)
		Tracker t = ((MyApplication) getActivity().getApplication()).getTracker(TrackerName.APP_TRACKER);
		t.setScreenName("Home Screen");
		t.enableAdvertisingIdCollection(true);
		t.enableAutoActivityTracking(true);
		t.send(new HitBuilders.AppViewBuilder().build());

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View homeView = inflater.inflate(R.layout.activity_featured, container, false);
		// When MyApplication flags new data, refreshes it and schedules a fresh HomeFragment into
		// this fragment's container; the commit runs asynchronously, so this instance still builds
		// and returns its own view below.
		if (MyApplication.canDataUpdated)
		{
			MyApplication myApplication = (MyApplication) getActivity().getApplicationContext();
			myApplication.updateHomeData();
			FragmentManager fm = getActivity().getSupportFragmentManager();
			fm.beginTransaction().replace(getId(), new HomeFragment(), HomeFragment.class.getName()).commit();
		}

		// Google analytics
		appStartTime = Calendar.getInstance().getTimeInMillis();

		rootView = homeView;
		// Order matters: assignViews and setViews use the views that initializeViews looks up, and
		// the recipe tiles read the favorites string cached there.
		initializeViews();
		assignViews();
		setViews();

		return homeView;
	}

	/**
	 * Finds the fixed views in the inflated layout and caches the saved favorites string that the
	 * recipe tiles check when they are built.
	 */
	private void initializeViews()
	{
		recipeSection = (LinearLayout) rootView.findViewById(R.id.recipeSection);
		partyMovementAndPhotoSection = (LinearLayout) rootView.findViewById(R.id.partyMovementAndPhotoSection);
		sharing_layout = rootView.findViewById(R.id.sharing_layout);
		rating_layout = rootView.findViewById(R.id.rating_layout);

		tagLineBack = (RelativeLayout) rootView.findViewById(R.id.tagLineBack);
		homeUpperLayout = (RelativeLayout) rootView.findViewById(R.id.homeUpperLayout);
		homeLogo = (ImageView) rootView.findViewById(R.id.homeLogo);
		homeTagLine = (AutoResizeTextView) rootView.findViewById(R.id.homeTagLine);

		SharedPreferences sharedPreferences = getActivity().getSharedPreferences("favorites", Context.MODE_PRIVATE);
		// Empty string when nothing was saved, so no recipe starts out marked as a favorite.
		favorites = sharedPreferences.getString("favorites", "");
	}

	/**
	 * Sizes the logo and tag-line strip in proportion to screen width so the header scales across
	 * devices; for a 1080-pixel width the first two values passed are 594 and 172 for the logo and
	 * 864 and 118 for the strip, after integer division.
	 */
	private void setViews()
	{
		int screenWidth = Utility.getDeviceScreenWidth(getActivity());

		Utility.setRelativeLayoutMargins(homeLogo, (screenWidth * 55) / 100, (screenWidth * 16) / 100, 0, (screenWidth * 7) / 100, 0, 0, false, false, false, false, false, true, null, homeUpperLayout, null, null);
		Utility.setRelativeLayoutMargins(tagLineBack, (screenWidth * 80) / 100, (screenWidth * 11) / 100, 0, (screenWidth * 5) / 100, 0, 0, false, false, false, false, false, true, null, homeLogo, null, null);
	}

	/**
	 * Builds the body of the screen: gives the fixed containers the overlay-closing listener,
	 * parses the three JSON assets, creates four tiles of each kind, places them in the two
	 * columns, and wires the share and rating panel buttons. It expects initializeViews to have
	 * run and each MyApplication index and order list to hold at least four entries.
	 */
	private void assignViews()
	{

		// Each container gets removeClicked so a tap on empty space closes whatever tile overlay
		// is open; setClickable lets the container receive that tap.
		recipeSection.setClickable(true);
		removeClicked(recipeSection);

		partyMovementAndPhotoSection.setClickable(true);
		removeClicked(partyMovementAndPhotoSection);

		sharing_layout.setClickable(true);
		removeClicked(sharing_layout);

		rating_layout.setClickable(true);
		removeClicked(rating_layout);

		homeLogo.setClickable(true);
		removeClicked(homeLogo);

		homeTagLine.setClickable(true);
		removeClicked(homeTagLine);

		homeUpperLayout.setClickable(true);
		removeClicked(homeUpperLayout);

		BurnettFonts.setFontHelveticaRounded(getActivity().getAssets(), homeTagLine);

		// Parsed with Gson into the model classes; the random index lists used below must point
		// inside the parsed arrays.
		String homeRecipeJson = loadJSONFromAsset("homeRecipeSection.json");
		HomeRecipeSectionMain homeRecipeSectionMain = new Gson().fromJson(homeRecipeJson, HomeRecipeSectionMain.class);

		int screenWidth = Utility.getDeviceScreenWidth(getActivity());
		// Left column is 46.5% of screen width with 2.5% side spacing and a 2.77% top gap; at 1080
		// pixels that is 502, 27 and 29 pixels after integer division.
		Utility.setRelativeLayoutMargins(recipeSection, (screenWidth * 465) / 1000, LayoutParams.WRAP_CONTENT, (screenWidth * 25) / 1000, (screenWidth * 277) / 10000, 0, 0, false, false, false, false, false, false, null, null, null, null);

		String homePartyJson = loadJSONFromAsset("homePartySection.json");
		HomePartySectionMain homePartySectionMain = new Gson().fromJson(homePartyJson, HomePartySectionMain.class);

		String homePhotoJson = loadJSONFromAsset("homeLivePhotographySection.json");
		HomePhotoSectionMain homePhotoSectionMain = new Gson().fromJson(homePhotoJson, HomePhotoSectionMain.class);

		// Right column gets the same 46.5% width and 2.77% top gap as the left, with the 2.5%
		// spacing in a different margin slot and one of the boolean flags set.
		Utility.setRelativeLayoutMargins(partyMovementAndPhotoSection, (screenWidth * 465) / 1000, LayoutParams.WRAP_CONTENT, 0, (screenWidth * 277) / 10000, (screenWidth * 25) / 1000, 0, false, false, true, false, false, false, null, null, null, null);

		ArrayList<LinearLayout> recipesLayoutList = new ArrayList<LinearLayout>();
		ArrayList<LinearLayout> partyLayoutList = new ArrayList<LinearLayout>();
		ArrayList<LinearLayout> livePhotoList = new ArrayList<LinearLayout>();

		// Creates four tiles of each kind. Tile j of each kind uses the parsed entry at position j
		// of the matching MyApplication random-number list, so those lists decide which items
		// appear.
		for (int j = 0; j < 4; j++)
		{
			// Resets the rating target to the first parsed recipe on every pass, so the rating
			// handler has a recipe even before any rate button is tapped.
			selectedHomeRecipeSection = homeRecipeSectionMain.getHomeRecipeSection()[0];

			HomeRecipeSection homeRecipeSection = homeRecipeSectionMain.getHomeRecipeSection()[MyApplication.listOfFourRecipeRandomNumbers.get(j)];
			recipesLayoutList.add(addRecipes(homeRecipeSection));

			HomePartySection homePartySection = homePartySectionMain.getHomePartySection()[MyApplication.listOfFourPartyRandomNumbers.get(j)];
			partyLayoutList.add(addPartyOnly(homePartySection));

			HomeLivePhotographySection homeLivePhotographySection = homePhotoSectionMain.getHomeLivePhotographySection()[MyApplication.listOfFourPhotoRandomNumbers.get(j)];
			livePhotoList.add(addPhotoOnly(homeLivePhotographySection));
		}

		// Lays out four rows. For row j, randomHomeRecipesList chooses the recipe tile's column (0
		// puts it on the left), and randomHomePartyAndPhotoList chooses whether the party or the
		// photo tile comes first in the other column.
		for (int j = 0; j < 4; j++)
		{
			// layoutParamsMainLayout carries the row gap on every row but the first;
			// layoutParamsMainLayout1 always carries it and is used only for the second tile
			// stacked in row 0, so two tiles in the same column are never flush. At a 1080-pixel
			// width both are 502 wide with a 29-pixel gap.
			android.widget.LinearLayout.LayoutParams layoutParamsMainLayout = new android.widget.LinearLayout.LayoutParams((screenWidth * 465) / 1000, LayoutParams.WRAP_CONTENT);
			android.widget.LinearLayout.LayoutParams layoutParamsMainLayout1 = new android.widget.LinearLayout.LayoutParams((screenWidth * 465) / 1000, LayoutParams.WRAP_CONTENT);
			layoutParamsMainLayout1.setMargins(0, (screenWidth * 277) / 10000, 0, 0);

			if (j != 0)
			{
				layoutParamsMainLayout.setMargins(0, (screenWidth * 277) / 10000, 0, 0);
			}
			else
			{
				layoutParamsMainLayout.setMargins(0, 0, 0, 0);
			}

			// Recipe tile goes to the left column and the party and photo pair to the right.
			if (MyApplication.randomHomeRecipesList.get(j) == 0)
			{
				recipeSection.addView(recipesLayoutList.get(j), layoutParamsMainLayout);

				if (MyApplication.randomHomePartyAndPhotoList.get(j) == 0)
				{
					partyMovementAndPhotoSection.addView(partyLayoutList.get(j), layoutParamsMainLayout);

					if (j == 0)
					{
						partyMovementAndPhotoSection.addView(livePhotoList.get(j), layoutParamsMainLayout1);
					}
					else
					{
						partyMovementAndPhotoSection.addView(livePhotoList.get(j), layoutParamsMainLayout);
					}
				}
				else
				{
					partyMovementAndPhotoSection.addView(livePhotoList.get(j), layoutParamsMainLayout);

					if (j == 0)
					{
						partyMovementAndPhotoSection.addView(partyLayoutList.get(j), layoutParamsMainLayout1);
					}
					else
					{
						partyMovementAndPhotoSection.addView(partyLayoutList.get(j), layoutParamsMainLayout);
					}
				}
			}
			else
			{
				// Swapped row: recipe tile on the right, party and photo pair on the left.
				partyMovementAndPhotoSection.addView(recipesLayoutList.get(j), layoutParamsMainLayout);

				if (MyApplication.randomHomePartyAndPhotoList.get(j) == 0)
				{
					recipeSection.addView(partyLayoutList.get(j), layoutParamsMainLayout);

					if (j == 0)
					{
						recipeSection.addView(livePhotoList.get(j), layoutParamsMainLayout1);
					}
					else
					{
						recipeSection.addView(livePhotoList.get(j), layoutParamsMainLayout);
					}
				}
				else
				{
					recipeSection.addView(livePhotoList.get(j), layoutParamsMainLayout);

					if (j == 0)
					{
						recipeSection.addView(partyLayoutList.get(j), layoutParamsMainLayout1);
					}
					else
					{
						recipeSection.addView(partyLayoutList.get(j), layoutParamsMainLayout);
					}
				}
			}
		}

		ImageView sharingCancelButton = (ImageView) rootView.findViewById(R.id.cancelbuttonsharing);
		sharingCancelButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The panel is open whenever this button can be tapped, so the toggle closes it.
				showHideSharingView();
			}
		});

		// share by message button click
		Button shareOnMessageButton = (Button) rootView.findViewById(R.id.sharemessage);
		shareOnMessageButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Closes the panel first, then dispatches on the flags left by the last tile share
				// button; a party share sets both flags false, and a photo share sets only
				// isPhotoShareEnabled true.
				showHideSharingView();
				if (isRecipeShareEnabled)
				{
					sendSms();
				}
				else if (!isPhotoShareEnabled)
				{
					sendPartyMms();
				}
				else
				{
					sendPhotoMms();
				}
			}
		});

		// share by mail button click
		Button shareOnMailButton = (Button) rootView.findViewById(R.id.sharemail);
		shareOnMailButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Same dispatch as the message button, to the mail senders.
				showHideSharingView();
				if (isRecipeShareEnabled)
				{
					sendRecipeMail();
				}
				else if (!isPhotoShareEnabled)
				{
					sendPartyMail();
				}
				else
				{
					sendPhotoMail();
				}
			}
		});
		// share on facebook button click
		Button shareOnFaceButton = (Button) rootView.findViewById(R.id.sharefacebook);
		shareOnFaceButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Same dispatch as the message button, to the senders that start the in-app social
				// share screens.
				showHideSharingView();
				if (isRecipeShareEnabled)
				{
					sendRecipeToFB();
				}
				else if (!isPhotoShareEnabled)
				{
					sendPartyToFB();
				}
				else
				{
					sendPhotoToFB();
				}
			}
		});

		// share on twitter button click
		Button shareOnTwitterButton = (Button) rootView.findViewById(R.id.sharetwitter);
		shareOnTwitterButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Same dispatch as the message button, to the senders that go through share() with
				// "twitter".
				showHideSharingView();
				if (isRecipeShareEnabled)
				{
					sendRecipeToTwiter();
				}
				else if (!isPhotoShareEnabled)
				{
					sendPartyToTwiter();
				}
				else
				{
					sendPhotoToTwiter();
				}
			}
		});

		// Shared by the five star images, each of which keeps its value in its tag. It closes the
		// panel, then on a worker thread posts the local update to the UI thread before sending
		// the rating to the server, so the star image, the stored user rating and the analytics
		// event change even when the request fails.
		View.OnClickListener myOnClickListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// get the rating value and start webservice call to update the server ratings
				final int rating = ((Number) v.getTag()).intValue();
				showRatingView();

				new Thread(new Runnable()
				{
					public void run()
					{
						// Built from whichever recipe is selected when the thread runs; the rating
						// goes in as an integer.
						String url = RestClient.getBaseUrl() + "rating.php?type=write&reciepe_id=" + selectedHomeRecipeSection.getRecipe_id() + "&rating=" + rating;
						HttpClient client = new DefaultHttpClient();

						mActivity.runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								selectAppropriateRating(rating, selectedImageViewForRating);
								// getting previous start for comparing

								float previousStars = RecipeDB.getUserRatingForRecipe(Integer.parseInt(selectedHomeRecipeSection.getRecipe_id()));
								// The previous rating is read before it is overwritten, so the
								// event below fires only when the value changes; tapping 4 stars
								// on a recipe already rated 4 compares 4.0 with 4 and sends
								// nothing. Both calls parse the recipe id string as an int.
								RecipeDB.setUserRatingForRecipe(rating, Integer.parseInt(selectedHomeRecipeSection.getRecipe_id()));

								// Google Analytics (Home recipe rating)
								if (previousStars != rating)
								{
									Tracker t = ((MyApplication) mActivity.getApplication()).getTracker(TrackerName.APP_TRACKER);
									t.send(new HitBuilders.EventBuilder().setCategory("Home - Recipe Rating ").setAction(selectedHomeRecipeSection.getDrink_name()).setLabel("" + rating).build());
								}

							}
						});
						try
						{
							// The response is not read; only an IOException from the request
							// brings up the error toast, which is posted back to the UI thread
							// because this code runs on the worker thread.
							client.execute(new HttpGet(url));
						}
						catch (IOException e)
						{
							// show error text on UI Thread
							mActivity.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									Toast.makeText(mActivity, "Error could not rate", Toast.LENGTH_LONG).show();
								}
							});
						}
					}
				}).start();
			}
		};

		ImageView fiveStar = (ImageView) rootView.findViewById(R.id.fivestarswhole);
		fiveStar.setOnClickListener(myOnClickListener);
		// Tags must be numeric boxed values because the shared listener casts them to Number.
		fiveStar.setTag(5F);

		ImageView fourStar = (ImageView) rootView.findViewById(R.id.fourstarswhole);
		fourStar.setOnClickListener(myOnClickListener);
		fourStar.setTag(4F);

		ImageView threeStar = (ImageView) rootView.findViewById(R.id.threestarswhole);
		threeStar.setOnClickListener(myOnClickListener);
		threeStar.setTag(3F);

		ImageView twoStar = (ImageView) rootView.findViewById(R.id.twostarswhole);
		twoStar.setOnClickListener(myOnClickListener);
		twoStar.setTag(2F);

		ImageView oneStar = (ImageView) rootView.findViewById(R.id.onestarswhole);
		oneStar.setOnClickListener(myOnClickListener);
		oneStar.setTag(1F);

		TextView textView = (TextView) rootView.findViewById(R.id.ratethisrecipe);
		// Loads the rounded font, then applies it again with a bold italic style derived from that
		// typeface.
		Typeface type = Typeface.createFromAsset(getActivity().getAssets(), AppConstants.fontHelveticaRounded);
		textView.setTypeface(type);
		textView.setTypeface(textView.getTypeface(), Typeface.BOLD_ITALIC);
		textView.setTextColor(Color.WHITE);

		Button cancelButton = (Button) rootView.findViewById(R.id.cancelbuttonrating);
		cancelButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Toggles, so while the panel is open this closes it.
				showRatingView();
			}
		});

		ImageButton backButton = (ImageButton) rootView.findViewById(R.id.imageButtonBackRecipeDetail);
		backButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Hands the tap to the activity's own back handling.
				mActivity.onBackPressed();
			}
		});

	}

	/**
	 * Implementation of rating image selection
	 */

	void selectAppropriateRating(Number rating, ImageView imageViewRating)
	{
		// Truncates toward zero, so 3.7 shows three stars; values outside 0 to 5 match no case and
		// leave the current image as it is.
		Integer ratingRounded = rating.intValue();
		switch (ratingRounded)
		{
		case 0:
			imageViewRating.setImageResource(R.drawable.star_zero);
			break;
		case 1:
			imageViewRating.setImageResource(R.drawable.star_one);
			break;
		case 2:
			imageViewRating.setImageResource(R.drawable.star_two);
			break;
		case 3:
			imageViewRating.setImageResource(R.drawable.star_three);
			break;
		case 4:
			imageViewRating.setImageResource(R.drawable.star_four);
			break;
		case 5:
			imageViewRating.setImageResource(R.drawable.star_five);
			break;
		}

	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Restarts the timer so time spent paused is not counted.
		appStartTime = Calendar.getInstance().getTimeInMillis();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Adds the time since the last reset to the Home total, then resets the clock, so
		// onDestroy and onDetach, which repeat this, add only the short gap since this pause
		// instead of counting the visit again.
		long totalTimeSpent = Calendar.getInstance().getTimeInMillis() - appStartTime;
		Utility.addScreenDataTime("Home", totalTimeSpent);
		appStartTime = Calendar.getInstance().getTimeInMillis();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Same accounting as onPause; the reset after each report keeps successive callbacks from
		// adding the same interval twice.
		long totalTimeSpent = Calendar.getInstance().getTimeInMillis() - appStartTime;
		Utility.addScreenDataTime("Home", totalTimeSpent);
		appStartTime = Calendar.getInstance().getTimeInMillis();
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
		long totalTimeSpent = Calendar.getInstance().getTimeInMillis() - appStartTime;
		Utility.addScreenDataTime("Home", totalTimeSpent);
		appStartTime = Calendar.getInstance().getTimeInMillis();
	}

	/**
	 * Share function to send an image and text to the apps whose package or
	 * activity name contains appName
	 */
	void share(String appName, String title, String text, String imagePath)
	{
		try
		{
			List<Intent> targetedShareIntents = new ArrayList<Intent>();
			Intent share = new Intent(android.content.Intent.ACTION_SEND);
			share.setType("image/*");
			// Lists every activity that accepts an image send; each one whose name matches appName
			// gets its own intent bound to its package.
			List<ResolveInfo> resInfo = getActivity().getPackageManager().queryIntentActivities(share, 0);
			// With no image-capable app at all, nothing opens.
			if (!resInfo.isEmpty())
			{
				for (ResolveInfo info : resInfo)
				{
					Intent targetedShare = new Intent(android.content.Intent.ACTION_SEND);
					targetedShare.setType("image/*");
					// Matching is done on lowercased names, so appName has to be passed in lower
					// case to match.
					if (info.activityInfo.packageName.toLowerCase().contains(appName) || info.activityInfo.name.toLowerCase().contains(appName))
					{
						targetedShare.putExtra(Intent.EXTRA_SUBJECT, title);
						targetedShare.putExtra(Intent.EXTRA_TEXT, text);
						// Attaches the image as a file URI built from the path passed in.
						targetedShare.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
						targetedShare.setPackage(info.activityInfo.packageName);
						targetedShareIntents.add(targetedShare);
					}
				}
				// The first match becomes the chooser's main target and the rest are offered as
				// extra initial intents. With no match, remove(0) throws, the catch below only
				// logs it, and no chooser opens.
				Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
				chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[targetedShareIntents.size()]));
				startActivity(chooserIntent);
			}
		}
		catch (Exception e)
		{
			Log.v("VM", "Exception while sending image on" + " " + e.getMessage());
		}
	}

	/**
	 * Toggles the rating panel: if it is visible it is hidden with the slide-down animation,
	 * otherwise it slides up and is shown.
	 */
	private void showRatingView()
	{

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

	/**
	 * Hides whichever of the two panels is visible, with the slide-down animation; does nothing
	 * when neither is open.
	 */
	private void closeShareAndRateView()
	{

		if (isRatingVisible())
		{
			rating_layout.setVisibility(View.GONE);
			rating_layout.setAnimation(Utility.ViewDownAnimation(getActivity(), rating_layout));
		}

		if (isSharingVisible())
		{
			sharing_layout.setVisibility(View.GONE);
			sharing_layout.setAnimation(Utility.ViewDownAnimation(getActivity(), sharing_layout));
		}

	}

	/**
	 * Called before one panel opens so the other is not left open: a share request closes the
	 * rating panel, and a rating request closes the sharing panel. isRating is read only when
	 * isShare is false.
	 */
	private void changeOnShareAndRating(Boolean isShare, Boolean isRating)
	{

		if (isShare)
		{
			if (isRatingVisible())
			{
				rating_layout.setVisibility(View.GONE);
				rating_layout.setAnimation(Utility.ViewDownAnimation(getActivity(), rating_layout));
			}
		}
		else
		{
			if (isRating)
			{
				if (isSharingVisible())
				{
					sharing_layout.setVisibility(View.GONE);
					sharing_layout.setAnimation(Utility.ViewDownAnimation(getActivity(), sharing_layout));
				}
			}
		}
	}

	/**
	 * Checks for null first, so it reports false before initializeViews has found the panel.
	 */
	private boolean isRatingVisible()
	{
		return rating_layout != null && rating_layout.getVisibility() == View.VISIBLE;
	}

	/**
	 * Decodes the drawable and writes it as a PNG to the external storage root so a share can
	 * attach it by path.
	 */
	private String shareImagePath(int resID)
	{
		Bitmap bitMap = BitmapFactory.decodeResource(getResources(), resID);
		// creating file for sharing
		File mFile1 = Environment.getExternalStorageDirectory();
		// A fixed file name in the external storage root, overwritten by each share. The path is
		// returned even when writing failed, which is only logged. A resID that names no decodable
		// drawable leaves the file empty.
		String fileName = "img1.png";
		File mFile2 = new File(mFile1, fileName);
		try
		{
			FileOutputStream outStream = new FileOutputStream(mFile2);
			// A null bitmap skips compression, but the file is still created.
			if (bitMap != null) bitMap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
			outStream.flush();
			outStream.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		// IMAGE PATH
		String PATH = mFile1.getAbsolutePath() + "/" + fileName;
		Log.i(TAG, "Your IMAGE ABSOLUTE PATH:-" + PATH);
		File temp = new File(PATH);
		// Only logged; the caller receives the path either way.
		if (!temp.exists())
		{
			Log.e("file", "no image file at location :" + PATH);
		}
		return PATH;
	}

	/**
	 * Helper function to load the recipe mail HTML from asset and fill in the
	 * selected recipe
	 */
	public String loadRecipeHTMLFromAsset()
	{
		String html;

		try
		{
			InputStream is = getActivity().getAssets().open(AppConstants.RECIPE_EMAIL_STRUCTURE);
			// Reads the whole template in a single call into a buffer sized by available() and
			// decodes it as UTF-8; any IOException returns null before any substitution.
			int size = is.available();

			byte[] buffer = new byte[size];

			is.read(buffer);

			is.close();

			html = new String(buffer, "UTF-8");
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
			return null;
		}

		String recipeURL = "http://brand-site.example/recipe/" + selectedHomeRecipeSection.getRecipe_id();
		// Each newline in the ingredients is followed by <br><li>; for "ice\nlime" the result is
		// "<ul>  ice\n<br><li>  lime</ul>".
		String ingredients = "<ul>  " + selectedHomeRecipeSection.getIngredients().replaceAll("(\n)", "$1<br><li>  ") + "</ul>";

		// Tokens are replaced literally with String.replace, so every occurrence of each token is
		// filled; the year comes from the device clock.
		html = html.replace("%RECIPE_NAME%", selectedHomeRecipeSection.getDrink_name()).replace("%RECIPE_LINK%", recipeURL);
		html = html.replace("%PROCESS%", selectedHomeRecipeSection.getDirections());
		html = html.replace("%IMAGE_URL%", selectedHomeRecipeSection.getImage()).replace("%INGREDIENTS%", ingredients);
		html = html.replace("%YEAR%", Integer.toString(Calendar.getInstance().get(Calendar.YEAR)));

		return html;
	}

	/**
	 * Helper function to load the party mail HTML from asset and fill in the
	 * selected party moment
	 */
	public String loadPartyHTMLFromAsset()
	{
		String html;

		try
		{
			InputStream is = getActivity().getAssets().open("jalsabex-party-email.html");
			int size = is.available();

			byte[] buffer = new byte[size];

			is.read(buffer);

			is.close();

			html = new String(buffer, "UTF-8");
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
			return null;
		}

		// Strips the fixed URL prefix and suffix to leave the moment's number, so an image_url
		// ending in B_PartyMoment12_App_v2_0.jpg after that prefix yields "12". replaceAll reads
		// both as regular expressions, in which each dot matches any character.
		String imageNumber = selectedPartySection.getImage_url().replaceAll("http://brand-site.example/images/app-party-moments/B_PartyMoment", "").replaceAll("_App_v2_0.jpg", "");
		html = html.replace("%PARTY_IMAGE_NUMBER%", imageNumber);
		html = html.replace("%PARTY_IMAGE_MESSAGE%", selectedPartySection.getMessage());
		html = html.replace("%YEAR%", Integer.toString(Calendar.getInstance().get(Calendar.YEAR)));

		return html;
	}

	/**
	 * Helper function to load the photo mail HTML from asset and fill in the
	 * selected photo
	 */
	public String loadPhotoHTMLFromAsset()
	{
		String html;

		try
		{
			InputStream is = getActivity().getAssets().open("jalsabex-photo-email.html");
			int size = is.available();

			byte[] buffer = new byte[size];

			is.read(buffer);

			is.close();

			html = new String(buffer, "UTF-8");
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
			return null;
		}

		// Turns the message into a readable name: underscores become spaces and ".png" is removed,
		// so "Sunset_Toast.png" becomes "Sunset Toast".
		html = html.replace("%PHOTO_NAME%", selectedPhotoSection.getMessage().replaceAll("_", " ").replace(".png", ""));
		html = html.replace("%YEAR%", Integer.toString(Calendar.getInstance().get(Calendar.YEAR)));

		return html;
	}

	/**
	 * Home tab party section layout
	 */
	private LinearLayout addPartyOnly(final HomePartySection homePartySection)
	{
		// Returned as null when no section is given.
		LinearLayout homePartySectionLayout = null;

		if (homePartySection != null)
		{
			// Google Analytics (home tap PartyMoment )

			Tracker t = ((MyApplication) getActivity().getApplication()).getTracker(TrackerName.APP_TRACKER);
			// Sent once for each tile while it is being built, not on a tap; the label is the
			// moment number cut from image_url, or empty when that URL is null.
			t.setScreenName("Home Screen");

			String partyMomentNo = "";
			if (homePartySection.getImage_url() != null)
			{
				partyMomentNo = getPartMomentNo(homePartySection.getImage_url());
			}

			t.send(new HitBuilders.EventBuilder().setCategory("Home - Tap party moment").setAction("Home - Tap party moment").setLabel(partyMomentNo).build());

			int screenWidth = Utility.getDeviceScreenWidth(getActivity());
			// Home section main layout
			homePartySectionLayout = new LinearLayout(getActivity());
			homePartySectionLayout.setBackgroundColor(Color.parseColor("#0e38b0"));
			homePartySectionLayout.setOrientation(LinearLayout.VERTICAL);
			homePartySectionLayout.setClickable(true);
			removeClicked(homePartySectionLayout);

			// For image view and the share layout
			final RelativeLayout homePartySectionImageLayoutMain = new RelativeLayout(getActivity());
			homePartySectionImageLayoutMain.setClickable(true);
			removeClicked(homePartySectionImageLayoutMain);

			// For image view
			final ImageView imageViewInitialParty = new ImageView(getActivity());
			imageViewInitialParty.setClickable(true);

			// Looks up the drawable named by the image field minus ".jpg"; an unknown name gives
			// id 0, and a background of 0 leaves the image blank.
			int drawableResourceId = getResources().getIdentifier(homePartySection.getImage().replace(".jpg", ""), "drawable", getActivity().getPackageName());
			imageViewInitialParty.setBackgroundResource(drawableResourceId);
			imageViewInitialParty.setClickable(true);

			// For the share
			final LinearLayout homePartySectionShareLayoutMain = new LinearLayout(getActivity());
			homePartySectionShareLayoutMain.setBackgroundColor(Color.parseColor("#800197cb"));
			homePartySectionShareLayoutMain.setOrientation(LinearLayout.HORIZONTAL);
			homePartySectionShareLayoutMain.setGravity(Gravity.CENTER);
			// The overlay starts hidden and not clickable; setOtherClickbleStuff shows it when the
			// image is tapped.
			homePartySectionShareLayoutMain.setVisibility(View.INVISIBLE);
			homePartySectionShareLayoutMain.setClickable(false);

			// share button
			ImageView imageViewShare = new ImageView(getActivity());
			imageViewShare.setImageResource(R.drawable.home_share_button);
			imageViewShare.setClickable(true);

			android.widget.LinearLayout.LayoutParams layoutParamsShare = new android.widget.LinearLayout.LayoutParams((screenWidth * 43) / 100, (screenWidth * 8) / 100);
			layoutParamsShare.setMargins(0, (screenWidth * 1) / 100, 0, 0);
			homePartySectionShareLayoutMain.addView(imageViewShare, layoutParamsShare);
			imageViewShare.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Records this party as the share target, closes the rating panel, toggles the
					// sharing panel, and sets both flags false so the panel buttons take the party
					// branch.
					selectedPartySection = homePartySection;
					changeOnShareAndRating(true, false);
					showHideSharingView();
					isRecipeShareEnabled = false;
					isPhotoShareEnabled = false;
				}
			});

			// Party moments description
			AutoResizeTextView partyDescriptionTextView = new AutoResizeTextView(getActivity());
			partyDescriptionTextView.setText(homePartySection.getMessage());
			partyDescriptionTextView.setTextColor(Color.WHITE);
			partyDescriptionTextView.setTextSize(12);
			// Built but kept GONE, so party tiles show no caption.
			partyDescriptionTextView.setVisibility(View.GONE);
			partyDescriptionTextView.setClickable(true);
			removeClicked(partyDescriptionTextView);

			// Adding view to the respective layout
			homePartySectionImageLayoutMain.addView(imageViewInitialParty);
			homePartySectionImageLayoutMain.addView(homePartySectionShareLayoutMain);
			homePartySectionLayout.addView(homePartySectionImageLayoutMain);

			android.widget.LinearLayout.LayoutParams layoutParamsDesc = new android.widget.LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParamsDesc.setMargins(0, (screenWidth * 1) / 100, 0, 0);
			homePartySectionLayout.addView(partyDescriptionTextView, layoutParamsDesc);

			// Setting the appropriate layout sizes
			Utility.setLayoutParams(homePartySectionImageLayoutMain, (screenWidth * 465) / 1000, (screenWidth * 465) / 1000);

			// Image and overlay both fill the square block, so the overlay covers the image
			// exactly when shown.
			Utility.setLayoutParams(imageViewInitialParty, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

			Utility.setLayoutParams(homePartySectionShareLayoutMain, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

			// A tap on the image registers the pair, shows its overlay and hides every other
			// tile's, closes both panels, then records the pair as selected so removeClicked can
			// undo it. The party image has only this listener.
			imageViewInitialParty.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					homeTabClickStuffs.add(new HomeTabClickStuff(homePartySectionShareLayoutMain, imageViewInitialParty));
					setOtherClickbleStuff(homePartySectionShareLayoutMain, imageViewInitialParty);
					closeShareAndRateView();
					selectedView = homePartySectionShareLayoutMain;
					selectedImage = imageViewInitialParty;
				}
			});

		}

		return homePartySectionLayout;
	}

	private String getPartMomentNo(String partyMomentURL)
	{
		// Takes the text between "PartyMoment" (11 characters, hence the +11) and "_App", so
		// "B_PartyMoment7_App_v2_0.jpg" gives "7". If either marker is missing, the bounds are
		// invalid and substring throws.
		return partyMomentURL.substring(partyMomentURL.indexOf("PartyMoment") + 11, partyMomentURL.indexOf("_App"));
	}

	/**
	 * Home tab lifestyle photography section layout
	 */
	private LinearLayout addPhotoOnly(final HomeLivePhotographySection homeLivePhotographySection)
	{

		LinearLayout homePhotoSectionLayout = null;

		if (homeLivePhotographySection != null)
		{
			int screenWidth = Utility.getDeviceScreenWidth(getActivity());
			// Home section main layout
			homePhotoSectionLayout = new LinearLayout(getActivity());
			homePhotoSectionLayout.setBackgroundColor(Color.parseColor("#0e38b0"));
			homePhotoSectionLayout.setOrientation(LinearLayout.VERTICAL);
			homePhotoSectionLayout.setClickable(true);

			// Bottom padding of 1% of screen width, 10 pixels at a 1080 width.
			homePhotoSectionLayout.setPadding(0, 0, 0, (screenWidth * 1) / 100);

			removeClicked(homePhotoSectionLayout);

			// For image view and the share layout
			final RelativeLayout homePhotoSectionImageLayoutMain = new RelativeLayout(getActivity());
			homePhotoSectionImageLayoutMain.setClickable(true);
			removeClicked(homePhotoSectionImageLayoutMain);

			// For image view
			final ImageView imageViewInitialPhoto = new ImageView(getActivity());
			imageViewInitialPhoto.setClickable(true);
			int drawableResourceId = getResources().getIdentifier(homeLivePhotographySection.getImage().replace(".png", ""), "drawable", getActivity().getPackageName());
			imageViewInitialPhoto.setBackgroundResource(drawableResourceId);
			imageViewInitialPhoto.setClickable(true);
			// This listener is replaced by the one set on the image at the end of the method,
			// because a view holds a single click listener.
			removeClicked(imageViewInitialPhoto);

			// For the share
			final LinearLayout homePhotoSectionShareLayoutMain = new LinearLayout(getActivity());
			homePhotoSectionShareLayoutMain.setBackgroundColor(Color.parseColor("#800197cb"));
			homePhotoSectionShareLayoutMain.setVisibility(View.INVISIBLE);
			// Unlike the party overlay this one is clickable and has removeClicked; a tap on it
			// does nothing while it is the open overlay, because removeClicked ignores taps on
			// selectedView.
			homePhotoSectionShareLayoutMain.setClickable(true);
			homePhotoSectionShareLayoutMain.setGravity(Gravity.CENTER);
			removeClicked(homePhotoSectionShareLayoutMain);

			// share button
			final ImageView imageViewShare = new ImageView(getActivity());
			imageViewShare.setImageResource(R.drawable.home_share_button);
			imageViewShare.setClickable(true);

			android.widget.LinearLayout.LayoutParams layoutParamsShare = new android.widget.LinearLayout.LayoutParams((screenWidth * 43) / 100, (screenWidth * 8) / 100);
			layoutParamsShare.setMargins(0, (screenWidth * 1) / 100, 0, 0);
			homePhotoSectionShareLayoutMain.addView(imageViewShare, layoutParamsShare);
			imageViewShare.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Sets isPhotoShareEnabled true and isRecipeShareEnabled false so the panel
					// buttons take the photo branch.
					selectedPhotoSection = homeLivePhotographySection;
					changeOnShareAndRating(true, false);
					showHideSharingView();
					isPhotoShareEnabled = true;
					isRecipeShareEnabled = false;
				}
			});

			// Photo moments description
			AutoResizeTextView photoDescriptionTextView = new AutoResizeTextView(getActivity());
			photoDescriptionTextView.setText(homeLivePhotographySection.getMessage());
			photoDescriptionTextView.setTextColor(Color.WHITE);
			photoDescriptionTextView.setTextSize(12);
			BurnettFonts.setFontProximaNovaRegular(getActivity().getAssets(), photoDescriptionTextView);
			photoDescriptionTextView.setClickable(true);
			photoDescriptionTextView.setLineSpacing(1, 1.1F);
			removeClicked(photoDescriptionTextView);

			// Adding view to the respective layout
			homePhotoSectionImageLayoutMain.addView(imageViewInitialPhoto);
			homePhotoSectionImageLayoutMain.addView(homePhotoSectionShareLayoutMain);
			homePhotoSectionLayout.addView(homePhotoSectionImageLayoutMain);

			android.widget.LinearLayout.LayoutParams layoutParamsDesc = new android.widget.LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// The caption is inset 1.5% on each side and 1% below the image, which is 16 and 10
			// pixels at a 1080 width.
			layoutParamsDesc.setMargins((screenWidth * 15) / 1000, (screenWidth * 1) / 100, (screenWidth * 15) / 1000, 0);
			homePhotoSectionLayout.addView(photoDescriptionTextView, layoutParamsDesc);

			// Setting the appropriate layout sizes
			Utility.setLayoutParams(homePhotoSectionImageLayoutMain, (screenWidth * 465) / 1000, (screenWidth * 465) / 1000);

			Utility.setLayoutParams(imageViewInitialPhoto, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

			Utility.setLayoutParams(homePhotoSectionShareLayoutMain, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

			// Unlike the party tile, the analytics event here is sent on the tap and labelled with
			// the photo's message; the rest matches the party image handler.
			imageViewInitialPhoto.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Google Analytics (home tap lifestyle photographs )
					Tracker t = ((MyApplication) getActivity().getApplication()).getTracker(TrackerName.APP_TRACKER);
					t.setScreenName("Home Screen");
					t.send(new HitBuilders.EventBuilder().setCategory("Home Tap Lifestyle photographs").setAction("Home Tap Lifestyle photographs").setLabel(homeLivePhotographySection.getMessage()).build());

					homeTabClickStuffs.add(new HomeTabClickStuff(homePhotoSectionShareLayoutMain, imageViewInitialPhoto));
					setOtherClickbleStuff(homePhotoSectionShareLayoutMain, imageViewInitialPhoto);
					closeShareAndRateView();
					selectedView = homePhotoSectionShareLayoutMain;
					selectedImage = imageViewInitialPhoto;
				}
			});

		}

		return homePhotoSectionLayout;
	}

	/**
	 * Home tab recipe section layout
	 */
	private LinearLayout addRecipes(final HomeRecipeSection homeRecipeSection)
	{

		// Returns null when no section is given; otherwise it builds the tile and returns it from
		// inside this block.
		if (homeRecipeSection != null)
		{
			// Google Analytics (Home tap recipe)
			Tracker t = ((MyApplication) getActivity().getApplication()).getTracker(TrackerName.APP_TRACKER);
			t.setScreenName("Home Screen");
			// Sent once for each recipe tile while it is being built, labelled with the drink
			// name.
			t.send(new HitBuilders.EventBuilder().setCategory("Home - Tap Recipe").setAction("Home - Tap Recipe").setLabel(homeRecipeSection.getDrink_name()).build());

			int screenWidth = Utility.getDeviceScreenWidth(getActivity());
			// Home section main layout
			final LinearLayout layout = new LinearLayout(getActivity());
			layout.setBackgroundColor(Color.parseColor("#0e38b0"));
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setClickable(true);

			// Bottom padding equals the 2.77% row gap, 29 pixels at a 1080 width.
			layout.setPadding(0, 0, 0, (screenWidth * 277) / 10000);

			removeClicked(layout);

			// For image view and the rate/share layout
			final RelativeLayout homeRecipeSectionImageLayoutMain = new RelativeLayout(getActivity());
			homeRecipeSectionImageLayoutMain.setClickable(true);
			removeClicked(homeRecipeSectionImageLayoutMain);

			// For image view
			final ImageView imageViewInitialRecipe = new ImageView(getActivity());
			imageViewInitialRecipe.setClickable(true);

			int drawableResourceId = getResources().getIdentifier(homeRecipeSection.getImage().replace(".png", ""), "drawable", getActivity().getPackageName());
			imageViewInitialRecipe.setBackgroundResource(drawableResourceId);
			imageViewInitialRecipe.setClickable(true);

			// For the rating, favorites and share
			final LinearLayout homeRecipeSectionRateLayoutMain = new LinearLayout(getActivity());
			homeRecipeSectionRateLayoutMain.setBackgroundColor(Color.parseColor("#800197cb"));
			homeRecipeSectionRateLayoutMain.setGravity(Gravity.CENTER);
			homeRecipeSectionRateLayoutMain.setOrientation(LinearLayout.VERTICAL);
			homeRecipeSectionRateLayoutMain.setVisibility(View.INVISIBLE);
			homeRecipeSectionRateLayoutMain.setClickable(false);

			// rating button
			final ImageView imageViewRate = new ImageView(getActivity());
			// Shows three stars by default, replaced by the stored user rating when the local
			// database has a row whose numeric id equals the recipe id string parsed as an int;
			// parseInt throws if that string is not numeric.
			ArrayList<RecipeDB> recipeArray = RecipeDB.getAllRecipes();
			imageViewRate.setImageResource(R.drawable.star_three);

			for (int i = 0; i < recipeArray.size(); i++)
			{
				if (recipeArray.get(i).getRecipe_id() == Integer.parseInt(homeRecipeSection.getRecipe_id()))
				{
					RecipeDB recipe = recipeArray.get(i);
					float userSubmittedValue = recipe.getRating_value_user();
					selectAppropriateRating(userSubmittedValue, imageViewRate);
					break;
				}
			}

			android.widget.LinearLayout.LayoutParams layoutParamsRate = new android.widget.LinearLayout.LayoutParams((screenWidth * 43) / 100, (screenWidth * 8) / 100);
			homeRecipeSectionRateLayoutMain.addView(imageViewRate, layoutParamsRate);
			// addView keeps a reference to the LayoutParams, so margins set afterwards still
			// apply.
			layoutParamsRate.setMargins(0, 0, 0, 0);
			imageViewRate.setClickable(true);
			imageViewRate.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Records this recipe and its star image as the rating target, closes the
					// sharing panel and toggles the rating panel.
					selectedHomeRecipeSection = homeRecipeSection;
					selectedImageViewForRating = imageViewRate;
					changeOnShareAndRating(false, true);
					showRatingView();
				}
			});

			// Add to favorites button
			final ImageView imageViewAddToFavs = new ImageView(getActivity());
			imageViewAddToFavs.setClickable(true);

			android.widget.LinearLayout.LayoutParams layoutParamsAddToFavs = new android.widget.LinearLayout.LayoutParams((screenWidth * 43) / 100, (screenWidth * 8) / 100);
			layoutParamsAddToFavs.setMargins(0, (screenWidth * 2) / 100, 0, 0);
			homeRecipeSectionRateLayoutMain.addView(imageViewAddToFavs, layoutParamsAddToFavs);

			// checking to see if the favourites list contains the current
			// drink_name
			if ((favorites + ",").contains("," + homeRecipeSection.getDrink_name() + ","))
				imageViewAddToFavs.setImageResource(R.drawable.addto_fav_button);
			else
				imageViewAddToFavs.setImageResource(R.drawable.add_to_fav_selected);
			// end of check to see if favourites list contains current
			// drink_name

			imageViewAddToFavs.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Closes any open panel before toggling the favorite; addTofav rereads the
					// saved list itself.
					closeShareAndRateView();
					addTofav(homeRecipeSection, imageViewAddToFavs);
				}
			});

			// share button
			final ImageView imageViewShare = new ImageView(getActivity());
			imageViewShare.setImageResource(R.drawable.home_share_button);
			imageViewShare.setClickable(true);

			android.widget.LinearLayout.LayoutParams layoutParamsShare = new android.widget.LinearLayout.LayoutParams((screenWidth * 43) / 100, (screenWidth * 8) / 100);
			layoutParamsShare.setMargins(0, (screenWidth * 2) / 100, 0, 0);
			homeRecipeSectionRateLayoutMain.addView(imageViewShare, layoutParamsShare);
			imageViewShare.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Sets the flags so the panel buttons take the recipe branch.
					selectedHomeRecipeSection = homeRecipeSection;
					changeOnShareAndRating(true, false);
					showHideSharingView();
					isRecipeShareEnabled = true;
					isPhotoShareEnabled = false;
				}
			});

			// Recipe directions
			AutoResizeTextView recipeDescriptionTextView = new AutoResizeTextView(getActivity());
			recipeDescriptionTextView.setText(homeRecipeSection.getDirections());
			recipeDescriptionTextView.setTextColor(Color.WHITE);
			recipeDescriptionTextView.setTextSize(12);
			BurnettFonts.setFontProximaNovaRegular(getActivity().getAssets(), recipeDescriptionTextView);
			recipeDescriptionTextView.setLineSpacing(1, 1.1F);
			recipeDescriptionTextView.setClickable(true);
			removeClicked(recipeDescriptionTextView);

			// Recipe Ingredients
			final LinearLayout ingredientsLayout = new LinearLayout(getActivity());
			ingredientsLayout.setOrientation(LinearLayout.VERTICAL);

			// counting total number of ingredients
			int totalIngredients = getTotalIngredients(homeRecipeSection.getIngredients(), "\n");

			// One row per ingredient line, a bullet and then the text. The count from
			// getTotalIngredients matches the pieces from split("\n") as long as the text has no
			// trailing blank lines, since split drops trailing empty strings.
			for (int i = 0; i < totalIngredients; i++)
			{
				LinearLayout subIngredientsLayout = new LinearLayout(getActivity());
				subIngredientsLayout.setOrientation(LinearLayout.HORIZONTAL);

				AutoResizeTextView recipeIngredientsBullet = new AutoResizeTextView(getActivity());
				recipeIngredientsBullet.setText(convertToBulletPoint(""));
				recipeIngredientsBullet.setTextColor(Color.WHITE);
				recipeIngredientsBullet.setTextSize(12);
				BurnettFonts.setFontProximaNovaRegular(getActivity().getAssets(), recipeIngredientsBullet);
				recipeIngredientsBullet.setClickable(true);
				removeClicked(recipeIngredientsBullet);

				android.widget.LinearLayout.LayoutParams layoutParamsBulletText = new android.widget.LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				// Small negative pixel margins pull the bullet up and the text left so the two sit
				// close together.
				layoutParamsBulletText.setMargins(0, -4, 0, 0);

				subIngredientsLayout.addView(recipeIngredientsBullet, layoutParamsBulletText);

				AutoResizeTextView recipeIngredientsTextView = new AutoResizeTextView(getActivity());
				// Splits the whole ingredient string again on each pass and takes line i.
				recipeIngredientsTextView.setText(homeRecipeSection.getIngredients().split("\n")[i]);
				recipeIngredientsTextView.setTextColor(Color.WHITE);
				recipeIngredientsTextView.setTextSize(12);
				recipeIngredientsTextView.setLineSpacing(1, 1.1F);
				BurnettFonts.setFontProximaNovaRegular(getActivity().getAssets(), recipeIngredientsTextView);
				recipeIngredientsTextView.setClickable(true);
				removeClicked(recipeIngredientsTextView);

				android.widget.LinearLayout.LayoutParams layoutParamsText = new android.widget.LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				layoutParamsText.setMargins(-5, 0, 0, 0);
				subIngredientsLayout.addView(recipeIngredientsTextView, layoutParamsText);
				ingredientsLayout.addView(subIngredientsLayout);
			}

			// Adding view to the respective layout
			homeRecipeSectionImageLayoutMain.addView(imageViewInitialRecipe);
			homeRecipeSectionImageLayoutMain.addView(homeRecipeSectionRateLayoutMain);
			// Order inside the tile: image block, then ingredient rows, then directions.
			layout.addView(homeRecipeSectionImageLayoutMain);

			android.widget.LinearLayout.LayoutParams layoutParamsInd = new android.widget.LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParamsInd.setMargins((screenWidth * 15) / 1000, (screenWidth * 1) / 100, (screenWidth * 15) / 1000, 0);
			layout.addView(ingredientsLayout, layoutParamsInd);

			android.widget.LinearLayout.LayoutParams layoutParamsDesc = new android.widget.LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParamsDesc.setMargins((screenWidth * 15) / 1000, (screenWidth * 1) / 100, (screenWidth * 15) / 1000, 0);
			layout.addView(recipeDescriptionTextView, layoutParamsDesc);

			// Setting the appropriate layout sizes
			Utility.setLayoutParams(homeRecipeSectionImageLayoutMain, (screenWidth * 465) / 1000, (screenWidth * 465) / 1000);

			Utility.setLayoutParams(imageViewInitialRecipe, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

			Utility.setLayoutParams(homeRecipeSectionRateLayoutMain, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

			// Same selection steps as the party and photo image handlers, using the overlay that
			// holds rating, favorites and share.
			imageViewInitialRecipe.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{

					homeTabClickStuffs.add(new HomeTabClickStuff(homeRecipeSectionRateLayoutMain, imageViewInitialRecipe));
					setOtherClickbleStuff(homeRecipeSectionRateLayoutMain, imageViewInitialRecipe);
					closeShareAndRateView();
					selectedView = homeRecipeSectionRateLayoutMain;
					selectedImage = imageViewInitialRecipe;
				}
			});

			return layout;
		}
		return null;

	}

	/**
	 * Walks every registered pair. The pair whose overlay and image both match by identity has its
	 * overlay shown and its image made unclickable, so repeat taps do nothing; every other overlay
	 * is hidden and its image made clickable again. Duplicate entries of a pair get the same
	 * treatment each time.
	 */
	private void setOtherClickbleStuff(LinearLayout mainContainer, ImageView mainImage)
	{
		for (int i = 0; i < homeTabClickStuffs.size(); i++)
		{
			if (mainContainer == homeTabClickStuffs.get(i).getContainerLayout() && mainImage == homeTabClickStuffs.get(i).getMainImage())
			{
				homeTabClickStuffs.get(i).getContainerLayout().setVisibility(View.VISIBLE);
				homeTabClickStuffs.get(i).getMainImage().setClickable(false);
			}
			else
			{
				homeTabClickStuffs.get(i).getContainerLayout().setVisibility(View.INVISIBLE);
				homeTabClickStuffs.get(i).getMainImage().setClickable(true);
			}
		}
	}

	/**
	 * Implementation of add to fav in recipe section home fragment
	 * 
	 * @param recipe
	 */

	private void addTofav(final HomeRecipeSection recipe, final ImageView imageButtonFavorites)
	{

                // Rereads the saved list so the check uses the latest stored value, not the one
                // cached when the screen was built.
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("favorites", Context.MODE_PRIVATE);
                favorites = sharedPreferences.getString("favorites", "");

                Log.d("TAGGED", favorites);


		// Wrapping both sides in commas matches whole names only: with ",tea,iced tea" the name
		// "tea" matches but "ice" does not.
		if ((favorites + ",").contains("," + recipe.getDrink_name() + ","))
		{
			// Removal asks for confirmation; the add branch below acts at once.
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
			// Setting Dialog Title
			alertDialog.setTitle("Confirm Delete");
			// Setting Dialog Message
			alertDialog.setMessage("Are you sure you want to remove from my faves ?");
			// On pressing YES button
			alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					Toast.makeText(getActivity().getApplicationContext(), "Recipe Removed From Favorites", Toast.LENGTH_LONG).show();

					// Removing the recipe
					String stringToBeReplaced = "," + recipe.getDrink_name() + ",";
					Log.d(TAG, "string to be replaced " + stringToBeReplaced);
					Log.d(TAG, "All String " + favorites);

					// Appends a comma, swaps ",name," for a single comma, then drops the trailing
					// comma; removing a from ",a,b" goes ",a,b," then ",b," then ",b".
					favorites = (favorites + ",").replace(stringToBeReplaced, ",");
					favorites = favorites.substring(0, favorites.length() - 1);

					Log.d(TAG, "After replacement " + favorites);

					SharedPreferences sharedPreferences = getActivity().getSharedPreferences("favorites", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putString("favorites", favorites);
					// commit writes synchronously, so the next read of the preference sees the
					// change.
					editor.commit();

					// Switches to the icon the tiles show for a recipe that is not in favorites.
					imageButtonFavorites.setImageResource(R.drawable.add_to_fav_selected);

					// Google Analytics (recipe removed ffrom Favorites )
					Tracker t = ((MyApplication) getActivity().getApplication()).getTracker(TrackerName.APP_TRACKER);
					t.setScreenName("Home Screen");
					t.send(new HitBuilders.EventBuilder().setCategory("Favorites").setAction("Removed From Fav").setLabel(recipe.getDrink_name()).build());

				}
			});

			alertDialog.show();
		}
		else
		{
			// Appends ",name" to the value just read, so an empty list becomes ",name"; the
			// favorites field is left as it was, and the next addTofav call rereads it.
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("favorites", favorites + "," + recipe.getDrink_name());
			editor.commit();

			// Google Analytics (recipe added to Favorites )
			Tracker t = ((MyApplication) getActivity().getApplication()).getTracker(TrackerName.APP_TRACKER);
			t.setScreenName("Home Screen");
			t.send(new HitBuilders.EventBuilder().setCategory("Home – Favorites").setAction("Added To Fav").setLabel(recipe.getDrink_name()).build());

			// Switches to the icon the tiles show for a recipe already in favorites.
			imageButtonFavorites.setImageResource(R.drawable.addto_fav_button);

		}
	}

	private boolean isSharingVisible()
	{
		return sharing_layout != null && sharing_layout.getVisibility() == View.VISIBLE;
	}

	/**
	 * Toggles the sharing panel with the same slide animations as the rating panel.
	 */
	private void showHideSharingView()
	{

		boolean isSharingVisible = isSharingVisible();

		if (isSharingVisible)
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

	/**
	 * Helper function to load Json from asset
	 * 
	 * @param filename
	 * @return the file content, or null if it could not be read
	 */
	public String loadJSONFromAsset(String filename)
	{

		String json;
		try
		{
			InputStream is = getActivity().getAssets().open(filename);
			// available() sizes the buffer and a single read fills it; the whole asset is decoded
			// as UTF-8.
			int size = is.available();

			byte[] buffer = new byte[size];

			is.read(buffer);

			is.close();

			json = new String(buffer, "UTF-8");

		}
		catch (IOException ex)
		{
			ex.printStackTrace();
			return null;
		}
		return json;
	}

	String fileNameInURL(String URL)
	{
		// Drops any path and the extension, so "images/drink.png" gives "drink".
		return FilenameUtils.getBaseName(URL);
	}

	/**
	 * Gives the view a click listener that closes the open tile overlay: the overlay is hidden,
	 * its image made clickable again, and both selection fields cleared. Taps on the open overlay
	 * itself are ignored. This replaces any listener the view had, and a later setOnClickListener
	 * on the view replaces it in turn.
	 */
	private void removeClicked(final View view)
	{

		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (selectedView != null && selectedImage != null && view != selectedView)
				{
					// Set to GONE here; setOtherClickbleStuff makes it VISIBLE again when its
					// image is next tapped.
					selectedView.setVisibility(View.GONE);
					selectedView = null;
					selectedImage.setClickable(true);
					selectedImage = null;

				}
			}
		});
	}

	/**
	 * Puts a bullet in front and another after each newline; called with "" it returns just "•  ".
	 */
	private String convertToBulletPoint(String ingredientDetail)
	{
		return "•  " + ingredientDetail.replaceAll("(\n)", "$1•  ");
	}

	/**
	 * Counts occurrences of findStr after making sure the text ends in a newline, so a last line
	 * without one still counts: "a\nb" becomes "a\nb\n" and gives 2, and an empty string gives 1.
	 * The character added is always "\n", whatever findStr is.
	 */
	private int getTotalIngredients(String text, String findStr)
	{

		if (!text.endsWith("\n"))
		{
			text += "\n";
		}

		int lastIndex = 0;
		int count = 0;
		while (lastIndex != -1)
		{
			lastIndex = text.indexOf(findStr, lastIndex);
			if (lastIndex != -1)
			{
				count++;
				// Moving past each match keeps occurrences from overlapping, and the loop ends
				// once indexOf returns -1.
				lastIndex += findStr.length();
			}
		}
		return count;
	}

	/**
	 * Opens an SMS composer with a prefilled message naming the recipe and linking to it by id.
	 * Any failure, such as no app handling sms:, shows a toast, and the analytics event is sent
	 * only after the activity has started.
	 */
	private void sendSms()
	{
		try
		{
			Intent intentsms = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("sms:"));
			// WordUtils.capitalize upper-cases the first letter of each space-separated word, so
			// "blue lagoon" becomes "Blue Lagoon".
			intentsms.putExtra("sms_body", "Check out this Acme " + WordUtils.capitalize(selectedHomeRecipeSection.getDrink_name()) + " Recipe which I found in Acme More Recipes, More Fun App!\n http://brand-site.example/recipe/" + selectedHomeRecipeSection.getRecipe_id());

			startActivity(intentsms);

			// Google Analytics (Home Recipe share )
			Tracker t = ((MyApplication) getActivity().getApplication()).getTracker(TrackerName.APP_TRACKER);
			t.setScreenName("Home Screen");
			t.send(new HitBuilders.EventBuilder().setCategory("Home - Recipe Share").setAction("Message").setLabel(selectedHomeRecipeSection.getDrink_name()).build());
		}
		catch (Exception e)
		{
			Toast.makeText(getActivity(), "This Action can't be possible right now", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Targets the stock messaging compose activity by class name; if that activity is not
	 * installed, startActivity throws and the toast is shown.
	 */
	private void sendPhotoMms()
	{
		try
		{
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setClassName("com.android.mms", "com.android.mms.ui.ComposeMessageActivity");
			sendIntent.putExtra("sms_body", "");

			int drawableResourceId = getActivity().getResources().getIdentifier(selectedPhotoSection.getImage().replace(".png", ""), "drawable", getActivity().getPackageName());

			// When the image name resolves, the image is written to Photo.png in the public
			// Pictures folder and attached as a file URI along with the photo's message; otherwise
			// the intent goes out with an empty body and no attachment or type.
			if (drawableResourceId != 0)
			{
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(), drawableResourceId);

				String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/Photo.png";
				File file = new File(path);

				try
				{
					OutputStream out = new FileOutputStream(file);
					// Write failures are only printed; the URI is attached either way.
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
					out.flush();
					out.close();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

				path = file.getPath();
				Uri bmpUri = Uri.parse("file://" + path);

				sendIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
				sendIntent.putExtra("sms_body", selectedPhotoSection.getMessage());
				sendIntent.setType("image/png");

				// Google Analytics (Home photo Share)
				Tracker t = ((MyApplication) getActivity().getApplication()).getTracker(TrackerName.APP_TRACKER);
				t.setScreenName("Home Screen");
				t.send(new HitBuilders.EventBuilder().setCategory("Home  - Lifestyle photographs Share").setAction("Message").setLabel(selectedPhotoSection.getMessage()).build());

			}
			// Starts the composer in both cases; the analytics event fires only when an image was
			// attached.
			startActivity(sendIntent);
		}
		catch (Exception e)
		{
			Toast.makeText(getActivity(), "This Action can't be possible right now", Toast.LENGTH_LONG).show();
		}
	}

	private void sendPartyMms()
	{
		try
		{
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setClassName("com.android.mms", "com.android.mms.ui.ComposeMessageActivity");
			// For party moments the body stays empty and only the image is sent.
			sendIntent.putExtra("sms_body", "");

			int drawableResourceId = getActivity().getResources().getIdentifier(selectedPartySection.getImage().replace(".jpg", ""), "drawable", getActivity().getPackageName());

			if (drawableResourceId != 0)
			{
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(), drawableResourceId);

				// Party.png is overwritten on every party share, as Photo.png is for photos.
				String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/Party.png";

				File file = new File(path);

				try
				{
					OutputStream out = new FileOutputStream(file);
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
					out.flush();
					out.close();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

				path = file.getPath();
				Uri bmpUri = Uri.parse("file://" + path);

				sendIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
				sendIntent.setType("image/png");

				// Google Analytics (Home party Share )

				String imageNumber = selectedPartySection.getImage_url().replaceAll("http://brand-site.example/images/app-party-moments/B_PartyMoment", "").replaceAll("_App_v2_0.jpg", "");
				Tracker t = ((MyApplication) getActivity().getApplication()).getTracker(TrackerName.APP_TRACKER);
				t.setScreenName("Home Screen");
				// Labelled with the moment number, derived from image_url the same way as in
				// loadPartyHTMLFromAsset.
				t.send(new HitBuilders.EventBuilder().setCategory("Home - party moments Share").setAction("Message").setLabel(imageNumber).build());

			}
			startActivity(sendIntent);
		}
		catch (Exception e)
		{
			Toast.makeText(getActivity(), "This Action can't be possible right now", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Sends the filled recipe template as styled text, with the capitalized drink name in the
	 * subject, through a chooser titled "email".
	 */
	private void sendRecipeMail()
	{
		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		sharingIntent.setType("text/html");
		// The second setType replaces the first, so the intent carries message/rfc822.
		sharingIntent.setType("message/rfc822");
		// Html.fromHtml turns the template into styled text for EXTRA_TEXT.
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(loadRecipeHTMLFromAsset()));
		sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Acme " + WordUtils.capitalize(selectedHomeRecipeSection.getDrink_name()) + " Recipe");
		startActivity(Intent.createChooser(sharingIntent, "email"));

		// Google Analytics (Home Recipe share)
		Tracker t = ((MyApplication) getActivity().getApplication()).getTracker(TrackerName.APP_TRACKER);
		t.setScreenName("Home Screen");
		t.send(new HitBuilders.EventBuilder().setCategory("Home - Recipe Share").setAction("Mail").setLabel(selectedHomeRecipeSection.getDrink_name()).build());

	}

	/**
	 * Mails the filled photo template and, when the drawable resolves, attaches it from
	 * Pictures/Photo.png; the analytics event is sent only when the image is attached.
	 */
	private void sendPhotoMail()
	{
		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		sharingIntent.setType("text/html");
		sharingIntent.setType("message/rfc822");
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(loadPhotoHTMLFromAsset()));
		sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Acme Live Photography");

		int drawableResourceId = getActivity().getResources().getIdentifier(selectedPhotoSection.getImage().replace(".png", ""), "drawable", getActivity().getPackageName());

		if (drawableResourceId != 0)
		{
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), drawableResourceId);
			String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/Photo.png";

			File file = new File(path);

			try
			{
				OutputStream out = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.flush();
				out.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			path = file.getPath();
			Uri bmpUri = Uri.parse("file://" + path);

			sharingIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);

			// Google Analytics (home photo share )
			Tracker t = ((MyApplication) getActivity().getApplication()).getTracker(TrackerName.APP_TRACKER);
			t.setScreenName("Home Screen");
			t.send(new HitBuilders.EventBuilder().setCategory("Home  - Lifestyle photographs Share").setAction("Mail").setLabel(selectedPhotoSection.getMessage()).build());

		}
		startActivity(Intent.createChooser(sharingIntent, "email"));
	}

	/**
	 * Mails the filled party template and, when the drawable resolves, attaches it from
	 * Pictures/Party.png; the analytics event is sent only when the image is attached.
	 */
	private void sendPartyMail()
	{
		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		sharingIntent.setType("text/html");
		sharingIntent.setType("message/rfc822");
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(loadPartyHTMLFromAsset()));
		sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Acme Party Moment");

		int drawableResourceId = getActivity().getResources().getIdentifier(selectedPartySection.getImage().replace(".jpg", ""), "drawable", getActivity().getPackageName());

		if (drawableResourceId != 0)
		{
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), drawableResourceId);
			String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/Party.png";

			File file = new File(path);

			try
			{
				OutputStream out = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.flush();
				out.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			path = file.getPath();
			Uri bmpUri = Uri.parse("file://" + path);

			sharingIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);

			String imageNumber = selectedPartySection.getImage_url().replaceAll("http://brand-site.example/images/app-party-moments/B_PartyMoment", "").replaceAll("_App_v2_0.jpg", "");

			// Google Analytics (Home party Share )
			Tracker t = ((MyApplication) getActivity().getApplication()).getTracker(TrackerName.APP_TRACKER);
			t.setScreenName("Home Screen");
			t.send(new HitBuilders.EventBuilder().setCategory("Home - party moments Share").setAction("Mail").setLabel(imageNumber).build());

		}
		startActivity(Intent.createChooser(sharingIntent, "email"));

	}

	private void sendRecipeToFB()
	{

		Intent intent = new Intent(getActivity(), MyFacebookActivity.class);

		// Passes the matching database row to the screen being started through the SessionManager
		// singleton; if no row has the recipe's id, nothing is stored and the screen still starts.
		List<RecipeDB> allRecipes = RecipeDB.getAllRecipes();
		for (int i = 0; i < allRecipes.size(); i++)
		{
			if (allRecipes.get(i).getRecipe_id() == Integer.parseInt(selectedHomeRecipeSection.getRecipe_id()))
			{
				RecipeDB recipe = allRecipes.get(i);
				// Stored before startActivity so the new screen can read it when it opens.
				SessionManager.getSingletonObject().setFbRecipeobject(recipe);
				break;
			}
		}
		startActivity(intent);

		// Google Analytics (Home Recipe share )
		Tracker t = ((MyApplication) getActivity().getApplication()).getTracker(TrackerName.APP_TRACKER);
		t.setScreenName("Home Screen");
		t.send(new HitBuilders.EventBuilder().setCategory("Home - Recipe Share").setAction("Facebook").setLabel(selectedHomeRecipeSection.getDrink_name()).build());

	}

	private void sendPhotoToFB()
	{

		Intent intent = new Intent(getActivity(), PhotoFacebookActivity.class);

		// Passed through the singleton before the screen starts, as with recipes.
		SessionManager.getSingletonObject().setPhotoFbObject(selectedPhotoSection);
		startActivity(intent);

		// Google Analytics (home photo share )
		Tracker t = ((MyApplication) getActivity().getApplication()).getTracker(TrackerName.APP_TRACKER);
		t.setScreenName("Home Screen");
		t.send(new HitBuilders.EventBuilder().setCategory("Home  - Lifestyle photographs Share").setAction("Facebook").setLabel(selectedPhotoSection.getMessage()).build());

	}

	private void sendPartyToFB()
	{

		Intent intent = new Intent(getActivity(), PartyFaceBookActivity.class);
		// Passed through the singleton before the screen starts, as with recipes and photos.
		SessionManager.getSingletonObject().setPartyFbRecipeobject(selectedPartySection);
		startActivity(intent);

		// Google Analytics (party moment share home fragment )
		String imageNumber = selectedPartySection.getImage_url().replaceAll("http://brand-site.example/images/app-party-moments/B_PartyMoment", "").replaceAll("_App_v2_0.jpg", "");
		Tracker t = ((MyApplication) getActivity().getApplication()).getTracker(TrackerName.APP_TRACKER);
		t.setScreenName("Home Screen");
		t.send(new HitBuilders.EventBuilder().setCategory("Home - party moments Share").setAction("Facebook").setLabel(imageNumber).build());

	}

	private void sendRecipeToTwiter()
	{

		// The drawable name is the image field's base name, with any path and extension dropped;
		// the photo and party senders only strip a fixed extension.
		String imageResourceName = fileNameInURL(selectedHomeRecipeSection.getImage());
		final int drawableResourceId = getActivity().getResources().getIdentifier(imageResourceName, "drawable", getActivity().getPackageName());

		// shareImagePath writes the image to disk first, then share opens a chooser limited to
		// apps whose names contain "twitter".
		share("twitter", "", "Check out this Acme " + WordUtils.capitalize(selectedHomeRecipeSection.getDrink_name()) + " Recipe on Acme More Recipes, More Fun App!", shareImagePath(drawableResourceId));
		// Google Analytics (home Recipe share )
		Tracker t = ((MyApplication) getActivity().getApplication()).getTracker(TrackerName.APP_TRACKER);
		t.setScreenName("Home Screen");
		t.send(new HitBuilders.EventBuilder().setCategory("Home - Recipe Share").setAction("Twitter").setLabel(selectedHomeRecipeSection.getDrink_name()).build());

	}

	private void sendPhotoToTwiter()
	{

		final int drawableResourceId = getActivity().getResources().getIdentifier(selectedPhotoSection.getImage().replace(".png", ""), "drawable", getActivity().getPackageName());

		// The share text is the photo's message.
		share("twitter", "", selectedPhotoSection.getMessage(), shareImagePath(drawableResourceId));
		// Google Analytics (home photo share )
		Tracker t = ((MyApplication) getActivity().getApplication()).getTracker(TrackerName.APP_TRACKER);
		t.setScreenName("Home Screen");
		t.send(new HitBuilders.EventBuilder().setCategory("Home  - Lifestyle photographs Share").setAction("Twitter").setLabel(selectedPhotoSection.getMessage()).build());

	}

	private void sendPartyToTwiter()
	{
		final int drawableResourceId = getActivity().getResources().getIdentifier(selectedPartySection.getImage().replace(".jpg", ""), "drawable", getActivity().getPackageName());

		// Party shares carry the image with an empty title and empty text.
		share("twitter", "", "", shareImagePath(drawableResourceId));

		// Google Analytics (home party Share )
		String imageNumber = selectedPartySection.getImage_url().replaceAll("http://brand-site.example/images/app-party-moments/B_PartyMoment", "").replaceAll("_App_v2_0.jpg", "");
		Tracker t = ((MyApplication) getActivity().getApplication()).getTracker(TrackerName.APP_TRACKER);
		t.setScreenName("Home Screen");
		t.send(new HitBuilders.EventBuilder().setCategory("Home - party moments Share").setAction("Twitter").setLabel(imageNumber).build());
	}

}
