/*
 * Shows one recipe taken from the session singleton (image, title, bulleted ingredients,
 * directions and the user's star rating) and lets the user rate it, mark it as a favorite or share
 * it. Favorites are kept as one comma-joined string of titles under the key "favorites" in the
 * SharedPreferences file of the same name. onCreateView reads that string to choose the button
 * image, and the favorites click handler rewrites it. A star tap sends the rating with an HTTP GET
 * on a background thread and updates the star image and stored rating on the UI thread. The share
 * buttons toggle the sharing panel and then start SMS, email (built from an asset template by
 * loadHTMLFromAsset), a Facebook activity, or a chooser limited to Twitter-named apps through
 * share and shareImagePath. The lifecycle methods measure time on screen through appStartTime and
 * report it under "Toprated".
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

/**
 * onCreate must set recipe before onCreateView runs, because every view setup and click handler
 * reads it.
 */
public class TopratedRecipeDetailFragment extends BaseFragment{
	final String TAG="RecipeDetailActivity";
	/**
	 * Fetched once in onCreate from the session and reused by every handler and by the email
	 * template.
	 */
	RecipeDB recipe;
	/**
	 * Start of the current on-screen interval in milliseconds. onCreateView and onResume set it,
	 * and each report in onPause, onDestroy or onDetach resets it.
	 */
	private long appStartTime;
	ImageButton imageButtonFavorites;
	/**
	 * Cached favorites string. The favorites click handler rereads it before testing, so the YES
	 * callback edits the latest stored value.
	 */
	String favorites;
	/**
	 * Panels toggled by showRatingView and showHideSharingView; the visibility tests treat a null
	 * panel as hidden.
	 */
	private View rating_layout;
	private View sharing_layout;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// This must come before the analytics event below, which labels the hit with the recipe's
		// title.
		recipe = SessionManager.getSingletonObject().getTopratedDetailRecipe();
		Tracker t = ((MyApplication) getActivity().getApplication()).getTracker(
		    TrackerName.APP_TRACKER);
		
		//GA
		t.enableAdvertisingIdCollection(true);
		t.enableAutoActivityTracking(true);
		
		// Sends one view event each time the fragment is created, labelled with the recipe title.
		t.send(new HitBuilders.EventBuilder()
	    .setCategory("Recipe Detail")
	    .setAction("Recipe Detail View")
	    .setLabel(recipe.getTitle())
	    .build());
	}
	
	
	
  @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		    // The view is inflated without attaching it to the container and is returned at the
		    // end, after every listener is set.
		    final View recipedetailview = inflater.inflate(R.layout.recipe_detail_frag , container, false );
		    
		    rating_layout = recipedetailview.findViewById(R.id.rating_layout);
		    sharing_layout = recipedetailview.findViewById(R.id.sharing_layout);
		    
			imageButtonFavorites = (ImageButton) recipedetailview.findViewById(R.id.imageButton2);
			// The favorites click handler reads and writes this same file and key.
			SharedPreferences sp = getActivity().getSharedPreferences("favorites", Context.MODE_PRIVATE); 
		    favorites = sp.getString("favorites", "");		  
			// Appending a comma and searching for ",Title," matches whole titles only. With
			// ",Soup,Salad", the search for "Soup" finds ",Soup," in ",Soup,Salad,", but "Sou" is
			// not found. The leading comma that additions prepend makes the first entry match too.
			if ((favorites + ",").contains("," + recipe.getTitle() + ",")) {
				imageButtonFavorites.setBackgroundResource(R.drawable.addto_fav_button);
				}
			else {
				imageButtonFavorites.setBackgroundResource(R.drawable.add_to_fav_selected);
				}	
			
			// Starts the first timing interval as soon as the view exists.
			appStartTime = Calendar.getInstance().getTimeInMillis();
		    
			//OnClickListener for the rating stars
			OnClickListener myOnClickListener = new OnClickListener() {
	        	@Override
	        	public void onClick(View v) {
	        		
	        		// Each star view carries its value as a Float tag set below. intValue turns
	        		// 4.0 into 4 for both the URL and the star switch.
	        		final int rating = ((Number)v.getTag()).intValue();
	        		showRatingView();
	        		
	        		// The network call runs on a plain thread, and every UI change is posted back
	        		// through mActivity.runOnUiThread.
	        		Thread thread = new Thread(new Runnable() {
	        		    public void run() {
			        		// The query carries the recipe id and the integer rating, so tapping
			        		// the fourth star ends the URL with "&rating=4".
			        		String webURL = RestClient.getBaseUrl() + "rating.php?type=write&reciepe_id="+ recipe.getRecipe_id()+"&rating="+rating;
			        		HttpClient client = new DefaultHttpClient();
			        		HttpGet get = new HttpGet(webURL);
			        		// This is posted before the request executes, so the star image, the
			        		// stored rating and the analytics event update whether or not the
			        		// request succeeds. A failed request only adds the toast below.
			        		mActivity.runOnUiThread( new Runnable(){
			        	        public void run() {
			        	        	//Show the submitted rating
			        	        	selectAppropriateRating(recipedetailview ,rating );
			        	        	//Store the user rating for this recipe
			        	        	RecipeDB.setUserRatingForRecipe(rating, recipe.getRecipe_id());
			        	        	
			        	        	Tracker t = ((MyApplication) mActivity.getApplication()).getTracker(
			        	      		    TrackerName.APP_TRACKER);
			        	      		t.send(new HitBuilders.EventBuilder()
			        	      	    .setCategory("Recipe Detail")
			        	      	    .setAction("Reciped Rated")
			        	      	    .setLabel(recipe.getTitle())
			        	      	    .build());
			        	        }
			        	    });
			        		
			        		// execute the request
			        		try {
			    				// makes an HTTP GET request to the web page
			    				client.execute(get);
			    				
			    			//If IOException Occurs Then
			    			} catch (IOException e) {
			    				// Only an IOException is caught; the toast has to be shown from
			    				// the UI thread, so it is posted there.
			    				mActivity.runOnUiThread( new Runnable(){
			        	            @Override
			        	            public void run() {		        	            		
			        	            	
			        		            	Toast toast = Toast.makeText(mActivity, "Error could not rate", Toast.LENGTH_LONG);
			        		            	toast.show();	        	            	
			        	                	             
			        				           }
			        	        });
			    			//End of try-catch
			    			}
			        	}
	        		});
	        		thread.start();
	        		
	        	}
	        };

      // All five star images share one listener and differ only in their tag, which holds the
      // rating from 1 to 5.
      ImageView fiveStar = (ImageView) recipedetailview.findViewById(R.id.fivestarswhole);
      fiveStar.setOnClickListener(myOnClickListener);
			fiveStar.setTag(Float.valueOf(5));

			ImageView fourStar = (ImageView) recipedetailview.findViewById(R.id.fourstarswhole);
      fourStar.setOnClickListener(myOnClickListener);
			fourStar.setTag(Float.valueOf(4));

			ImageView threeStar = (ImageView) recipedetailview.findViewById(R.id.threestarswhole);
      threeStar.setOnClickListener(myOnClickListener);
			threeStar.setTag(Float.valueOf(3));

			ImageView twoStar = (ImageView) recipedetailview.findViewById(R.id.twostarswhole);
      twoStar.setOnClickListener(myOnClickListener);
			twoStar.setTag(Float.valueOf(2));

			ImageView oneStar = (ImageView) recipedetailview.findViewById(R.id.onestarswhole);
      oneStar.setOnClickListener(myOnClickListener);
			oneStar.setTag(Float.valueOf(1));

      TextView textView = (TextView) recipedetailview.findViewById(R.id.ratethisrecipe);
			// This typeface is reused for the heading further down.
			Typeface type = Typeface.createFromAsset(getActivity().getAssets(),  AppConstants.fontHelveticaRounded); 
			textView.setTypeface(type);
			// Passing the current typeface with BOLD_ITALIC derives a styled variant of the asset
			// font.
			textView.setTypeface(textView.getTypeface(),Typeface.BOLD_ITALIC);
			textView.setTextColor(Color.WHITE);

			Button cancelButton = (Button) recipedetailview.findViewById(R.id.cancelbuttonrating);
      cancelButton.setOnClickListener(new OnClickListener() {
       			@Override
       			public void onClick(View v) {
       				// Closes the rating panel without submitting anything.
       				showRatingView();
       			}
       	});

			ImageButton backButton = (ImageButton) recipedetailview.findViewById(R.id.imageButtonBackRecipeDetail);
			backButton.setOnClickListener(new OnClickListener() {
				@Override
					public void onClick(View v) {
						mActivity.onBackPressed();
				}
			});


		ImageButton imageButtonShare = (ImageButton) recipedetailview.findViewById(R.id.shareButton);
		imageButtonShare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d(TAG,"Share button Tapped");
				// The share button only opens or closes the sharing panel; each service button
				// inside it closes the panel again before sharing.
				showHideSharingView();
			}
		});
		ImageView mainView = (ImageView) recipedetailview.findViewById(R.id.imageView3);
		// The image is looked up as a bundled drawable by the lowercased base name of the recipe's
		// image name, so "img/Lemon_Tart.jpg" gives "lemon_tart". getIdentifier returns 0 when no
		// such drawable exists. The same id is reused later for the Twitter share image.
		String imageResourceName = fileNameInURL(recipe.getImage_name());
		int drawableResourceId = this.getResources().getIdentifier(imageResourceName, "drawable", getActivity().getPackageName());
		Bitmap image = BitmapFactory.decodeResource(this.getResources(),drawableResourceId );
				mainView.setImageBitmap(image);

		TextView heading = (TextView) recipedetailview.findViewById(R.id.textView1);
		heading.setText(recipe.getTitle());
		heading.setTypeface(type);
		heading.setTypeface(heading.getTypeface(),Typeface.BOLD_ITALIC);
		heading.setTextColor(Color.WHITE);


		TextView labelIngredients = (TextView) recipedetailview.findViewById(R.id.textView2);
		Typeface semiboldTypeface = Typeface.createFromAsset(getActivity().getAssets(),  AppConstants.fontNovaSbold);
		labelIngredients.setTypeface(semiboldTypeface);
		labelIngredients.setTextColor(Color.WHITE);

		TextView textviewIngredients = (TextView)recipedetailview.findViewById(R.id.textView3);

			String ingredientsString = recipe.getIngredients();
		// Puts a bullet before the first line and after every newline, so "Flour\nSugar" becomes
		// "•  Flour\n•  Sugar".
		String bulletIngredients = "\u2022  "+ ingredientsString.replaceAll("(\n)", "$1\u2022  ");
			textviewIngredients.setText(bulletIngredients);

		Typeface regularTypeface = Typeface.createFromAsset(getActivity().getAssets(), AppConstants.fontProximaNovaRegular);
		textviewIngredients.setTypeface(regularTypeface);
		textviewIngredients.setTextColor(Color.WHITE);

		TextView textviewDirections = (TextView)recipedetailview.findViewById(R.id.textView4);
		textviewDirections.setText(recipe.getDirections());
		textviewDirections.setTypeface(regularTypeface);

		ImageButton imageButtonRating = (ImageButton) recipedetailview.findViewById(R.id.imageButton1);
			// The stored user rating picks the initial star image; selectAppropriateRating
			// truncates it, so 3.7 shows three stars.
			float userSubmittedValue = recipe.getRating_value_user();
		selectAppropriateRating(recipedetailview ,userSubmittedValue );

		imageButtonRating.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showRatingView();
			}
		});


		imageButtonFavorites.setOnClickListener(new OnClickListener() {
			@SuppressLint("CommitPrefEdits")
			@Override
			public void onClick(View v) {
				// Rereads the preference on each tap so the test and any removal work on the
				// current stored list.
				SharedPreferences sp = getActivity().getSharedPreferences("favorites", Context.MODE_PRIVATE); 
				favorites = sp.getString("favorites", "");
				Log.d("TAGGED", favorites);
				if ((favorites + ",").contains("," + recipe.getTitle() + ",")) {
					// The dialog uses the root view's context, which is the hosting activity's
					// context.
					AlertDialog.Builder  alertDialog = new AlertDialog.Builder(v.getRootView().getContext());
					alertDialog.setTitle("Confirm Delete");
					alertDialog.setMessage("Are you sure you want to remove from my faves ?");
					// On pressing YES button
					alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
							Toast.makeText(getActivity().getApplicationContext(), "Recipe Removed From Favorites", Toast.LENGTH_LONG).show();
							String stringToBeReplaced = ","+recipe.getTitle()+",";
							Log.d("RecipeDetailActivity", "string to be replaced "+ stringToBeReplaced);
							Log.d("RecipeDetailActivity", "All String "+favorites);
							// ",Title," is removed with a comma added at the end and taken off after,
							// which also covers the last entry: removing "Soup" from ",Soup,Salad"
							// gives ",Salad", and removing "Salad" gives ",Soup".
							favorites=(favorites+",").replace(stringToBeReplaced,",");
							favorites=favorites.substring(0,favorites.length()-1);
							Log.d("RecipeDetailActivity", "After replacement "+favorites);
							// The edited string is written back under the same file and key that
							// it was read from.
							SharedPreferences sp = getActivity().getSharedPreferences("favorites", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = sp.edit();
							editor.putString("favorites", favorites);
							// commit writes the change synchronously before returning.
							editor.commit(); 
							// Switches to the same drawable onCreateView uses for a recipe that is
							// not in the list.
							imageButtonFavorites.setBackgroundResource(R.drawable.add_to_fav_selected);


							Tracker t = ((MyApplication) getActivity().getApplication()).getTracker(
						    TrackerName.APP_TRACKER);
						  t.send(new HitBuilders.EventBuilder()
						      .setCategory("Favorites")
						      .setAction("Removed From Fav")
						      .setLabel(recipe.getTitle())
						      .build());
						}
					});
					// on pressing cancel button
					alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
						// NO leaves the list untouched; the dialog simply closes.
						public void onClick(DialogInterface dialog, int which) {
						}
					});
        
					alertDialog.show();
				 }
			   	 	else {
			   	 		// Adding prepends a comma, so the string grows as "" to ",Soup" to
			   	 		// ",Soup,Salad". That is the form both the ",Title," test and the removal
			   	 		// rely on.
			   	 		SharedPreferences.Editor editor = sp.edit();
			   	 		editor.putString("favorites", favorites+ "," +recipe.getTitle());
						editor.commit();
						Toast.makeText(getActivity().getApplicationContext(), "Recipe added to favorites", Toast.LENGTH_LONG).show();

						Tracker t = ((MyApplication) getActivity().getApplication()).getTracker(
					    TrackerName.APP_TRACKER);
						    t.send(new HitBuilders.EventBuilder()
						    .setCategory("Favorites")
						    .setAction("Added To Fav")
						    .setLabel(recipe.getTitle())
						    .build());
						    // Switches to the same drawable onCreateView uses for a recipe that is
						    // already in the list.
						    imageButtonFavorites.setBackgroundResource(R.drawable.addto_fav_button);
			   	 			}
				}
			});

		ImageView sharingCancelButton = (ImageView) recipedetailview.findViewById(R.id.cancelbuttonsharing);
	    sharingCancelButton.setOnClickListener(new OnClickListener() { 
	         			@Override
	          			public void onClick(View v) {
	          				showHideSharingView();
	          			}
	          	});

		Button shareOnMessageButton = (Button) recipedetailview.findViewById(R.id.sharemessage);
	    shareOnMessageButton.setOnClickListener(new OnClickListener() { 
	         			@Override
	          			public void onClick(View v) {   		
	          				showHideSharingView();
	          				// An "sms:" URI with no number opens the messaging app with only the
	          				// body filled in.
	          				Intent intentsms = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:"));  
	          				intentsms.putExtra("sms_body", "Check out this Burnett's "+ WordUtils.capitalize(recipe.getTitle()) +" Recipe which I found in Burnett's More Recipes, More Fun App!\n http://recipes.example/recipe/"+recipe.getRecipe_id());   
	          				startActivity(intentsms);
	          			
	          				Tracker t = ((MyApplication) getActivity().getApplication()).getTracker(
	          			    TrackerName.APP_TRACKER);
	          			  t.send(new HitBuilders.EventBuilder()
	          			      .setCategory("Home - Recipe Share")
	          			      .setAction("Message")
	          			      .setLabel(recipe.getTitle())
	          			      .build());
	          			}
	          	});

	          	Button shareOnMailButton = (Button) recipedetailview.findViewById(R.id.sharemail);
	    			shareOnMailButton.setOnClickListener(new OnClickListener() { 
	         			@Override
	          			public void onClick(View v) {
	          				showHideSharingView();
	          				Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
	          				sharingIntent.setType("text/html");
	          				// This replaces the type set on the previous line, so the intent goes
	          				// out as message/rfc822, which limits the chooser to mail-capable
	          				// apps.
	          				sharingIntent.setType("message/rfc822");
	          				// The body is the asset template with its placeholders filled,
	          				// converted from HTML to styled text.
	          				sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,Html.fromHtml(loadHTMLFromAsset()));
	          				sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Burnett's "+WordUtils.capitalize(recipe.getTitle())+" Recipe");
	          				startActivity(Intent.createChooser(sharingIntent, "email"));
	          	

	          				Tracker t = ((MyApplication) getActivity().getApplication()).getTracker(
	          			    TrackerName.APP_TRACKER);
	          			  t.send(new HitBuilders.EventBuilder()
	          			      .setCategory("Home - Recipe Share")
	          			      .setAction("Email")
	          			      .setLabel(recipe.getTitle())
	          			      .build());
	          			}
	          	});

	          	Button shareOnFaceButton = (Button) recipedetailview.findViewById(R.id.sharefacebook);
	          	shareOnFaceButton.setOnClickListener(new OnClickListener() { 
	         			@Override
	          			public void onClick(View v) {   		
	          				showHideSharingView();
	          				Intent facebookIntent = new Intent(getActivity(), MyFacebookActivity.class);

	          				// Put the recipe object into session temporarily 
	          				SessionManager.getSingletonObject().setFbRecipeobject(recipe);
	          				// MyFacebookActivity reads the recipe from the session object set just
	          				// above, so the set must come first.
	          				startActivity(facebookIntent);
	          					
	          				Tracker t = ((MyApplication) getActivity().getApplication()).getTracker(
	          			    TrackerName.APP_TRACKER);
	          			  t.send(new HitBuilders.EventBuilder()
	          			      .setCategory("Home - Recipe Share")
	          			      .setAction("Facebook")
	          			      .setLabel(recipe.getTitle())
	          			      .build());
	          			}
	          	});

	    		Button shareOnTwitterButton = (Button) recipedetailview.findViewById(R.id.sharetwitter);
	    		shareOnTwitterButton.setOnClickListener(new OnClickListener() { 
	         			@Override
	          			public void onClick(View v) {
	          				showHideSharingView();
	          				// Writes the recipe drawable to external storage first, then passes
	          				// that path so share can attach the file.
	          				share("twitter","","Check out this Burnett's "+ WordUtils.capitalize(recipe.getTitle()) + " Recipe on Burnett's More Recipes, More Fun App!", shareImagePath(drawableResourceId));
	          				
	          				Tracker t = ((MyApplication) getActivity().getApplication()).getTracker(
	          			    TrackerName.APP_TRACKER);
	          			  t.send(new HitBuilders.EventBuilder()
	          			      .setCategory("Home - Recipe Share")
	          			      .setAction("Twitter")
	          			      .setLabel(recipe.getTitle())
	          			      .build());
	          			  
	          				}
	              	});
	        
	        return recipedetailview;
	    }
  
  void share(String appName, String title, String text, String imagePath) { 
      try {
          List<Intent> targetedShareIntents = new ArrayList<Intent>();
          Intent share = new Intent(android.content.Intent.ACTION_SEND);
          share.setType("image/*");

          List<ResolveInfo> resInfo = getActivity().getPackageManager().queryIntentActivities(share, 0);

          if (!resInfo.isEmpty()) {
              for (ResolveInfo info : resInfo) {
                  Intent targetedShare = new Intent(android.content.Intent.ACTION_SEND);
                  targetedShare.setType("image/*");
                  // Matching is by substring, so "twitter" also matches any package or activity
                  // whose name merely contains that word.
                  if (info.activityInfo.packageName.toLowerCase().contains(appName) || info.activityInfo.name.toLowerCase().contains(appName)) {
                      targetedShare.putExtra(Intent.EXTRA_SUBJECT, title);
                      targetedShare.putExtra(Intent.EXTRA_TEXT, text);
                      targetedShare.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
                      targetedShare.setPackage(info.activityInfo.packageName);
                      targetedShareIntents.add(targetedShare);
                  }
              }

              Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
              chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[targetedShareIntents.size()]));
              startActivity(chooserIntent);
          }
      } catch (Exception e) {
          Log.v("VM", "Exception while sending image on " + e.getMessage());
      }

  }
	/**
	 * Decodes the drawable and writes it as a PNG under a fixed file name at the root of external
	 * storage, replacing the previous share image. It returns the path even when the write fails;
	 * a missing file is only logged.
	 */
	private String shareImagePath(int resID){
    Bitmap bitMap = BitmapFactory.decodeResource(getResources(),resID);
		    File storageDir = Environment.getExternalStorageDirectory();
		    String fileName = "img1.png";
		    File imageFile = new File(storageDir,fileName);
        File imagefile;
        FileOutputStream outStream;
        try{
            outStream = new FileOutputStream(imageFile);
            // If decoding returned null, nothing is compressed, and the stream still creates an
            // empty file.
            if (bitMap != null) bitMap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            outStream.flush();
            outStream.close();
        }catch(IOException e) {
            e.printStackTrace();
        }
		    String sdPath =storageDir.getAbsolutePath()+"/"+fileName;

		    Log.i("RecipeDetailActivity","Your IMAGE ABSOLUTE PATH:-"+sdPath);
		    imagefile = new File(sdPath);
		    if(!imagefile.exists()) Log.e("file","no image file at location :"+sdPath);
        return sdPath;

	}
		
    
    
    //This method selects appropriate star image
    void selectAppropriateRating(View actview,Number rating) {
      // Maps the integer part of the rating to one of six star drawables on imageButton1, and
      // values outside 0 to 5 leave the background unchanged. It is called with the stored float
      // on load and with a star tag after a tap.
      ImageButton imageButtonRating = (ImageButton) actview.findViewById(R.id.imageButton1);
	   	Integer ratingRounded = rating.intValue();
    			switch(ratingRounded) { 
	        case 0: imageButtonRating.setBackground( getResources().getDrawable(R.drawable.star_zero));
	        			break;
	        case 1: imageButtonRating.setBackground( getResources().getDrawable(R.drawable.star_one));
	        		break;
	        case 2: imageButtonRating.setBackground( getResources().getDrawable(R.drawable.star_two));
	    			break;
	        case 3: imageButtonRating.setBackground( getResources().getDrawable(R.drawable.star_three));
	    			break;
	        case 4: imageButtonRating.setBackground( getResources().getDrawable(R.drawable.star_four));
	    			break;
	        case 5: imageButtonRating.setBackground( getResources().getDrawable(R.drawable.star_five));
	        		break;
  		     }
	   }
	    
	    
	    //Method converts the custom html from asset and uses it for email sharing
	    public String loadHTMLFromAsset(){
		        // Reads the whole email template from assets, fills its %...% placeholders with
		        // recipe data and the current year, and returns null if the asset cannot be read.
		        String html = null;
		        try{
		                InputStream is = getActivity().getAssets().open(AppConstants.RECIPE_EMAIL_STRUCTURE);
		                // The buffer is sized from available() and filled by a single read.
		                int size = is.available();
		                byte[] buffer = new byte[size];
		                is.read(buffer);
		                is.close();
		                html = new String(buffer,"UTF-8");
		                
		                //Set URL for the recipe to be sent
		                String recipeURL = "http://recipes.example/recipe/"+recipe.getRecipe_id();
		                
		                //Modify ingredients string to include <br> 
		                String ingredients = "<ul>  "+recipe.getIngredients().replaceAll("(\n)", "$1<br><li>  ")+"</ul>";
		                		            
		                //Replace %KEYWORDS% where ever requried & replace with new values                
		                html = html.replace("%RECIPE_NAME%", recipe.getTitle()).replace("%RECIPE_LINK%", recipeURL);
		                // Directions are inserted as they are, without the line-break conversion
		                // that the ingredients get.
		                html = html.replace("%PROCESS%", recipe.getDirections());
		                // %IMAGE_URL% receives the recipe's raw image name, not the lowercased
		                // drawable name used on screen.
		                html = html.replace("%IMAGE_URL%", recipe.getImage_name()).replace("%INGREDIENTS%", ingredients);
		                // The year comes from the device clock when the email is built.
		                return html.replace("%YEAR%", Integer.valueOf(Calendar.getInstance().get(Calendar.YEAR)).toString());

		        } catch (IOException ex) {
		                ex.printStackTrace();
		                return null;
		        }
		    } 
	    //End of loadHTMLfromAsset Method
	    
	    
	    //This method returns final NAme extracted from URL
	    String fileNameInURL(String URL) {
	    	// getBaseName drops the directory and the extension, so "img/Apple_Pie.PNG" becomes
	    	// "apple_pie". Lowercasing matches Android resource names, which are lowercase.
	    	String baseName = FilenameUtils.getBaseName(URL);
	    	return baseName.toLowerCase();
	    }
	    
	  @Override
	public void onResume() {
		// Clears the session's coming-from-list flag every time this screen resumes.
		SessionManager.setComingFromList(false);
		super.onResume();
		// Starts a fresh timing interval on each return to the screen.
		appStartTime = Calendar.getInstance().getTimeInMillis();
	}
	  
	  @Override
	public void onPause() {	
		super.onPause();
		// Reports the milliseconds since the interval started, then restarts the interval so a
		// following onDestroy or onDetach counts only the time after this point.
		long totalTimeSpent = Calendar.getInstance().getTimeInMillis() - appStartTime; 
		Utility.addScreenDataTime("Toprated", totalTimeSpent );		
		appStartTime = Calendar.getInstance().getTimeInMillis();
	}
	  
	  
@Override
	public void onDestroy() {		
		super.onDestroy();
		// Same report as in onPause; after the reset in onPause this adds only the time since the
		// pause.
		long totalTimeSpent = Calendar.getInstance().getTimeInMillis() - appStartTime; 
		Utility.addScreenDataTime("Toprated", totalTimeSpent );		
		appStartTime = Calendar.getInstance().getTimeInMillis();
	}
@Override
public void onDetach() {		
	super.onDetach();
	// Same report again, counting only the time since the previous report.
	long totalTimeSpent = Calendar.getInstance().getTimeInMillis() - appStartTime; 
	Utility.addScreenDataTime("Toprated", totalTimeSpent );		
	appStartTime = Calendar.getInstance().getTimeInMillis();
	
}
	  
	  /**
	   * If the rating panel is visible, it is hidden with the down animation; otherwise the up
	   * animation is attached before the panel is shown.
	   */
	  private void showRatingView() {
		  boolean isRatingVisible = isRatingVisible();
		  	//toggle visibility
		  	if(isRatingVisible) {
				rating_layout.setVisibility(View.GONE);
				rating_layout.setAnimation(Utility.ViewDownAnimation(getActivity(), rating_layout));
			} else {			
				TranslateAnimation anim = Utility.ViewUpAnimation(getActivity(), rating_layout);
				rating_layout.setAnimation(anim);
							
							
				//now we can set the visibility of the view
				rating_layout.setVisibility(View.VISIBLE);
			}
					
		
	}
	  private boolean isRatingVisible( ) {
		// A null panel counts as hidden, so the toggle would take the show branch.
		return (rating_layout != null && rating_layout.getVisibility() == View.VISIBLE);
	}
	  private boolean isSharingVisible( ) {
			return (sharing_layout != null && sharing_layout.getVisibility() == View.VISIBLE);
		}
	  /**
	   * Works like showRatingView, but for the sharing panel, and is called both by the share
	   * button and by each service button.
	   */
	  private void showHideSharingView() {
		  boolean isSharingVisible = isSharingVisible();
		  	//toggle visibility
		  	if(isSharingVisible) {
		  		sharing_layout.setVisibility(View.GONE);
		  		sharing_layout.setAnimation(Utility.ViewDownAnimation(getActivity(), sharing_layout));
				
			} else {			
				TranslateAnimation anim = Utility.ViewUpAnimation(getActivity(), sharing_layout);
				sharing_layout.setAnimation(anim);
							
							
				//now we can set the visibility of the view
				sharing_layout.setVisibility(View.VISIBLE);
			}
	  }
}
