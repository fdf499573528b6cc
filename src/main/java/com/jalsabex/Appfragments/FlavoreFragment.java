/*
 * Shows a flavor screen: a horizontal strip of bottle images that scrolls back and forth on its
 * own, and an expandable grid of flavor tiles below it. Tapping either one stores the chosen
 * flavor in SessionManager and pushes a RecipeListFragment onto the flavor tab. onCreate reads and
 * orders the flavor lists, onCreateView builds the strip and starts scrolling, onResume measures
 * the scroll range, and onStart fills the grid. Two java.util.Timer objects post ticks to the UI
 * thread and hand control to each other at each end of the strip. Time on screen is reported
 * through Utility.addScreenDataTime from onPause, onDetach and onDestroy.
 */
package com.jalsabex.Appfragments;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalsabex.Adapters.CustomGridViewAdapter;
import com.jalsabex.Apputils.AppConstants;
import com.jalsabex.Apputils.BurnettFonts;
import com.jalsabex.Apputils.ImageLoaderAsync;
import com.jalsabex.Apputils.SessionManager;
import com.jalsabex.Apputils.Utility;
import com.jalsabex.customtab.AutoResizeTextView;
import com.jalsabex.customtab.BaseFragment;
import com.jalsabex.customtab.ExpandableHeightGridView;
import com.jalsabex.flavorites.DatabasePackage.FlavorsDB;
import com.jalsabex.flavorites.MyApplication;
import com.jalsabex.flavorites.R;
import com.jalsabex.flavorites.model.Item;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.io.FilenameUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class FlavoreFragment extends BaseFragment{

	private LinearLayout mLinearLayout;
	private HorizontalScrollView mHorizontalScroll;
	/**
	 * Pixels the strip moves per timer tick. At one tick every 30 ms this is about 100 px per
	 * second.
	 */
	static final int postionToMove = 3;
	ExpandableHeightGridView gridView;
    CustomGridViewAdapter customGridAdapter;
    ArrayList<Item> gridArray;
	static  final String TAG ="FlavorsActivity";
    private Timer scrollTimer = null;
    private Timer scrollTimerBack = null;
	/**
	 * Largest scroll offset of the forward pass. It stays 0 until getScrollMaxAmount runs from
	 * onResume's posted runnable, so scrolling that starts earlier turns around at once.
	 */
	private int scrollMax;
	private int scrollPos = 0;
	private TimerTask scrollerSchedule;
	private TimerTask scrollerScheduleBack;
	private Timer faceTimer;
	private TimerTask faceAnimationSchedule;
	private List<FlavorsDB> featuredRecipesArray;
	RelativeLayout topBackLayout,bottleLayout;
	AutoResizeTextView textViewHeaderLabel;
	/**
	 * Start of the current timing interval. Each lifecycle report measures from here and then
	 * resets it.
	 */
	private long appStartTime;
	ArrayList<FlavorsDB> flavorsArray;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        String tag = "Flavor Screen";
	    Tracker t = ((MyApplication) getActivity().getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);
	    t.setScreenName(tag);
	    t.enableAdvertisingIdCollection(true);
	    t.enableAutoActivityTracking(true);
	    t.send(new HitBuilders.EventBuilder().setCategory("Flavor").setAction("Flavor Screen").setLabel("").build());
	    
    	scrollTimer = null;
    	scrollTimerBack = null;
    	scrollerSchedule = null;
    	scrollerScheduleBack = null;
    	featuredRecipesArray = new ArrayList<>();
    	
    	featuredRecipesArray = SessionManager.getFeaturedRecipeObject();
    	flavorsArray = SessionManager.getFlavorsArray();
    	// Grid order: Classic, 100 Proof and Cucumber Lime first, then the other titles sorted,
    	// with the two blue flavors swapped.
    	flavorsArray = setGridData(flavorsArray);
    
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
	 View flavorView = inflater.inflate(R.layout.flavore_frag, container, false);
	 // Starts the timing interval that onPause, onDetach or onDestroy will report.
	 appStartTime = Calendar.getInstance().getTimeInMillis();
	 initializeViews(flavorView);
	 assignViews();
	 setViews();
	 setFonts();
	 // Starts the forward pass before scrollMax is measured. Until then the strip turns at each
	 // end after about one step (see moveScrollView).
	 startAutoScrolling();
	 return flavorView;
	}
	
	private void initializeViews(View flavorView) {
		mLinearLayout = (LinearLayout)flavorView.findViewById(R.id.linearLayout1); 
		mHorizontalScroll = (HorizontalScrollView)flavorView.findViewById(R.id.horizontalScrollView1);
		gridView = (ExpandableHeightGridView)flavorView.findViewById(R.id.gridView1);
		topBackLayout =(RelativeLayout)flavorView.findViewById(R.id.topBackLayout);
		 bottleLayout =(RelativeLayout)flavorView.findViewById(R.id.bottleLayout);
		 textViewHeaderLabel=(AutoResizeTextView)flavorView.findViewById(R.id.textViewHeaderLabel);
	}
	
	private void assignViews() {
        mHorizontalScroll.setSmoothScrollingEnabled(true);       
		featuredRecipesArray = SessionManager.getFeaturedRecipeObject();
		// Bottles use the same special-first ordering as the grid. Each bottle's index in this
		// list becomes its view tag.
		featuredRecipesArray = setBottlesData((ArrayList<FlavorsDB>) featuredRecipesArray);
		int i = 0;
		for(FlavorsDB recipeObject : featuredRecipesArray) {
            // Each bottle gets its own RelativeLayout so that the "new" badge can sit over the
            // bottle image.
            RelativeLayout mainBottallayout = new RelativeLayout(getActivity());
			ImageView imageView = new ImageView(getActivity());
			RelativeLayout.LayoutParams layoutParametersBottle = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			mainBottallayout.setLayoutParams(layoutParametersBottle);
			
			ImageView new_icon = new ImageView(getActivity());
			RelativeLayout.LayoutParams layoutParametersNewIcon = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int screenHeight = size.y;
            // Badge offset is a tenth of the screen height less 20 px. For example, a 1920 px
            // screen gives 192 - 20 = 172.
            layoutParametersNewIcon.topMargin = (int)((screenHeight/10)-20.0F);
            layoutParametersNewIcon.leftMargin = 0;
            new_icon.setLayoutParams(layoutParametersNewIcon);
			
			
            mainBottallayout.addView(imageView);
			// only the cucumber lime bottle carries the "new" badge
			if(recipeObject.getTitle().toLowerCase().equals("cucumber lime")) { 
				mainBottallayout.addView(new_icon);
			}
			// The tag is the bottle's index in featuredRecipesArray. The click listener reads it
			// back, and the padding check below compares it with the last index.
			imageView.setTag(i);
			mainBottallayout.setTag(i);
			i++;
			
			// Base name of the bottle file, lowercased. It serves both as the drawable resource
			// name and as the stem of the stored file name.
			String imageResouceName = fileNameInURL(recipeObject.getBottle_name());
			Log.d("fileName_fragment=", imageResouceName);
			
			boolean isTablet = getResources().getBoolean(R.bool.isTablet);
			String fileName;
			
			// Both branches build the same file name. Only the non-tablet branch sets the badge
			// drawable, so on tablets the badge view has no background.
			if(isTablet)
			{
				fileName = imageResouceName+".png";
			}
			else
			{
				fileName = imageResouceName+".png";
				new_icon.setBackgroundResource(R.drawable.new_icon);
			}
			
			int screenHeight1 = Utility.getDeviceScreenHight(getActivity());
			// Uses a bundled drawable when one exists. Otherwise it falls back to a file saved in
			// the app's private image directory.
			if(isResourcePresent(imageResouceName))
			{
				BitmapFactory.Options options = new BitmapFactory.Options();
				// RGB_565 uses 2 bytes per pixel instead of 4, which halves the memory of the
				// bitmap.
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				
				int resourceId = getResources().getIdentifier(imageResouceName, "drawable", getActivity().getPackageName());					
				Bitmap bitmap2 = BitmapFactory.decodeResource(getResources(), resourceId, options);
				if(!isTablet) {
					// On phones the bitmap is resized to 15% × 42% of the screen height. For
					// example, 1920 gives 288 × 806 px, the same size the view itself is given
					// below.
					bitmap2 = Bitmap.createScaledBitmap(bitmap2, (screenHeight1*15)/100, (screenHeight1*42)/100, false);
				}
				BitmapDrawable ob = new BitmapDrawable(getResources(), bitmap2);
				imageView.setBackgroundDrawable(ob);
				Utility.setLayoutParams(imageView, (screenHeight1*15)/100, (screenHeight1*42)/100);
			}
			else
			{
				// Returns null when the file is missing or can't be decoded, so the bottle is then
				// drawn from a drawable with no image.
				Bitmap bitmap2 = loadImageFromStorage(fileName);
				BitmapDrawable ob = new BitmapDrawable(getResources(), bitmap2);
				imageView.setBackgroundDrawable(ob);
				Utility.setLayoutParams(imageView, (screenHeight1*15)/100, (screenHeight1*42)/100);
			}
			LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			
			float logicalDensity = getResources().getDisplayMetrics().density;
	        // 7 dp converted to pixels. For example, a density of 3.0 gives 21 px.
	        int px = (int) (7 * logicalDensity);
	        
			// Every bottle gets left padding, and only the last one also gets right padding. The
			// strip therefore ends with the same gap it uses between bottles.
			if(featuredRecipesArray.size()-1==(Integer)mainBottallayout.getTag()){
				mainBottallayout.setPadding(px, 0, px, 0);
			}
			else{
				mainBottallayout.setPadding(px, 0, 0, 0);
			}
			
			mainBottallayout.setLayoutParams(layoutParam);
			mLinearLayout.addView(mainBottallayout);
			
			imageView.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					//start recipe list screen...
					FlavorsDB featuredObject = featuredRecipesArray.get((Integer)imageView.getTag());
					// Looks the flavor up by title, so the stored selection is the full FlavorsDB
					// record rather than the featured entry.
					FlavorsDB flavor = FlavorsDB.getFlavor(featuredObject.getTitle());
					SessionManager.setSelectedFlavor(flavor);
					
		    		String tag = "Flavor Screen";
				    Tracker t = ((MyApplication) FlavoreFragment.this.getActivity().getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);
				    t.setScreenName(tag);
			        t.send(new HitBuilders.EventBuilder().setCategory("Flavor").setAction("Flavor Bottle Tapped").setLabel(flavor.getTitle()).build());
					mActivity.pushFragments(AppConstants.FLAVOR_TAB, new RecipeListFragment(), false,true);						
				}
			});
		}
	}
	
	
	public void moveScrollView()
	{
		if(mHorizontalScroll != null)
		{
			// Each tick advances by postionToMove from the current offset. Reading getScrollX each
			// time means a manual scroll by the user is also taken into account.
			scrollPos = mHorizontalScroll.getScrollX() + postionToMove;
			
			// Reaching scrollMax hands control to the backward timer. This tick still applies its
			// scrollTo before the backward timer takes over.
			if (scrollPos >= scrollMax)
			{
				stopAutoScrolling();
				startAutoScrollingBack();
			}
			mHorizontalScroll.scrollTo(scrollPos, 0);
		}
    }

	public void moveScrollViewBack()
	{
		// Unlike the forward step, this has no null check on the scroll view.
		scrollPos = mHorizontalScroll.getScrollX() - postionToMove;
		
		// Turns around when the previous offset was 0. For example, scrollX 0 gives scrollPos -3,
		// which meets -postionToMove and restarts the forward pass.
		if (scrollPos <= -postionToMove)
		{
			stopAutoScrolling();
			startAutoScrolling();
		}
		mHorizontalScroll.scrollTo(scrollPos, 0);
	}

	public void getScrollMaxAmount() 
	{
		// Content width minus viewport width, less one step. For example, 2000 - 1080 - 3 = 917,
		// so the forward pass turns once scrollX + 3 reaches 917.
		scrollMax = mLinearLayout.getMeasuredWidth()-mHorizontalScroll.getMeasuredWidth() - postionToMove;
	}
	
    public void startAutoScrolling()
    {
		// Does nothing if a forward timer already exists. This keeps repeated calls from stacking
		// several timers.
		if (scrollTimer == null)
		{
			scrollTimer = new Timer();
			// Timer threads may not touch views, so the step is wrapped in a Runnable that is
			// posted to the UI thread.
			final Runnable Timer_Tick = new Runnable() {
	            public void run() {
	            	moveScrollView();
	            }
	        };
			
			if (scrollerSchedule != null)
			{
				scrollerSchedule.cancel();
				scrollerSchedule = null;
			}
			
			scrollerSchedule = new TimerTask() {
	            public void run() {
	                try
					{
	                	// getActivity() returns null once the fragment is detached. The
	                	// NullPointerException is swallowed so the background thread keeps running
	                	// without a crash.
	                	getActivity().runOnUiThread(Timer_Tick);
					}
					catch (NullPointerException e){} // view closed
	            }
	        };
			// The first tick runs immediately, and later ticks follow every 30 ms.
			scrollTimer.schedule(scrollerSchedule, 0, 30);
		}
		
    }

    public void startAutoScrollingBack()
    {
		// Mirrors startAutoScrolling for the backward direction, with its own timer and task.
		if (scrollTimerBack == null)
		{
			scrollTimerBack = new Timer();
			final Runnable Timer_Tick = new Runnable() {
	            public void run() {
	            	moveScrollViewBack();
	            }
	        };
			
			if (scrollerScheduleBack != null)
			{
				scrollerScheduleBack.cancel();
				scrollerScheduleBack = null;
			}
			
			scrollerScheduleBack = new TimerTask() {
	            public void run() {
	                try
					{
	                	// This task catches every Exception, not only the null activity, so any
	                	// failure in posting the tick is swallowed.
	                	getActivity().runOnUiThread(Timer_Tick);
					}
					catch (Exception e){} // view closed
	            }
	        };
	        scrollTimerBack.schedule(scrollerScheduleBack, 0, 30);
		}
		
    }
    
    public void stopAutoScrolling()
    {
    	// A cancelled Timer can't be scheduled again. Nulling the fields lets the next start call
    	// create a fresh one.
    	if (scrollTimer != null)
		{
    		scrollTimer.cancel();
    		scrollTimer = null;
		}
    	
    	// Both directions are stopped here, so turning around at either end leaves only the newly
    	// started timer running.
    	if (scrollTimerBack != null)
		{
    		scrollTimerBack.cancel();
    		scrollTimerBack = null;
		}
    }
	
	private boolean isResourcePresent(String fileName) {
		int identifier = getActivity().getResources().getIdentifier(fileName, "drawable", getActivity().getPackageName());
		
	    // getIdentifier returns 0 when no drawable by that name exists in the package.
	    if (identifier != 0) 
	    {
	        return true;
	    } 
	    else 
	    {
	       return false;
	    }
	}
	
	private Bitmap loadImageFromStorage(String name){
		ContextWrapper cw = new ContextWrapper(getActivity());
		Bitmap b = null;
		// The directory is private to the app. It is the fallback source for bottle images that
		// have no bundled drawable.
		File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
		String path = directory.getAbsolutePath();
	    try {
	        File f = new File(path, name);
	        BitmapFactory.Options options = new BitmapFactory.Options();
			// A sample size of 2 halves each dimension, giving a quarter of the pixels. Together
			// with RGB_565 this greatly reduces the memory of each bottle.
			options.inSampleSize = 2;
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			FileInputStream fystream = new FileInputStream(f);
			b = BitmapFactory.decodeStream(fystream, null, options);
			fystream.close();
	    }
	    catch (Exception e)
	    {
	        // Any read or decode failure leaves b as null, and that null is what the caller
	        // receives.
	        e.printStackTrace();
	    }
		return b;
	}
	
	/**
	 * Null-safe helper, because the timers are null whenever their direction isn't running.
	 */
	private void clearTimers(Timer timer) {
		if(timer!=null){
			timer.cancel();
		}
	}
	private void clearTimerTaks(TimerTask timerTask){
		if(timerTask!=null)
			timerTask.cancel();
	}
	
	@Override
	public void onDestroy() {
		// Cancels both tasks and timers and nulls the fields so no tick reaches a destroyed
		// fragment.
		clearTimerTaks(scrollerSchedule);
		clearTimerTaks(scrollerScheduleBack);
		clearTimers(scrollTimer);
		clearTimers(scrollTimerBack);
		scrollerSchedule = null;
		scrollerScheduleBack = null;
		scrollTimer = null;
		scrollTimerBack = null;
		
		clearTimers(faceTimer);
		faceTimer = null;
		clearTimerTaks(faceAnimationSchedule);
		faceAnimationSchedule = null;
		
		// onPause, onDetach and onDestroy each report the time since the last reset and then reset
		// the start. Consecutive calls therefore report adjoining intervals rather than
		// overlapping ones.
		long totalTimeSpent = Calendar.getInstance().getTimeInMillis() - appStartTime;	
		Utility.addScreenDataTime("Flavor", totalTimeSpent);
		appStartTime = Calendar.getInstance().getTimeInMillis();
		super.onDestroy();
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		long totalTimeSpent = Calendar.getInstance().getTimeInMillis() - appStartTime;	
		Utility.addScreenDataTime("Flavor", totalTimeSpent);
		appStartTime = Calendar.getInstance().getTimeInMillis();
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    mHorizontalScroll.setSmoothScrollingEnabled(true);
	    // A new timing interval starts each time the screen becomes visible.
	    appStartTime = Calendar.getInstance().getTimeInMillis();
	    
	    if(!MyApplication.isScrollStarted)
	    {
	    	// Deferred to a later message so the measured widths used by getScrollMaxAmount are
	    	// available. The tab listener clears the static flag as it places a new fragment, so
	    	// this runs once per fragment, not on a return from a flavor's recipes.
	    	mHorizontalScroll.postDelayed(new Runnable() {
		        @Override
		        public void run() {
		            // Runs on a later message, after layout, so the measured widths are in place
		            // for getScrollMaxAmount.
		            mHorizontalScroll.setSmoothScrollingEnabled(true);
		            mHorizontalScroll.fullScroll(View.FOCUS_FORWARD);
		            getScrollMaxAmount();
		            MyApplication.isScrollStarted = true;
		        }
		    }, 1); 
	    }	    
	}
	
	@Override
	public void onPause() {
	    super.onPause();
	    long totalTimeSpent = Calendar.getInstance().getTimeInMillis() - appStartTime;	
		Utility.addScreenDataTime("Flavor", totalTimeSpent);
	    appStartTime = Calendar.getInstance().getTimeInMillis();
	}
	
	private void setViews() {
		// Sizes are fractions of the screen: the header is 11% of the height, and the bottle
		// area's top margin is 8% of the width.
		int screenHeight = Utility.getDeviceScreenHight(getActivity());
		int screenWidth = Utility.getDeviceScreenWidth(getActivity());
		Utility.setLayoutParams(topBackLayout, 0, (screenHeight*11)/100);
		Utility.setRelativeLayoutMargins(bottleLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, (screenWidth*8)/100, 0, 0, false, false, false, false, false, false, null, null, null, null);
		// Bottom padding is 1.3% of the screen width. For example, 1080 gives 14 px.
		mHorizontalScroll.setPadding(0, 0, 0, (screenWidth*13)/1000);
		// (screenWidth*500)/10000 is 5% of the width, for example 54 px at 1080. This sets the
		// grid's top margin, with the grid positioned relative to bottleLayout.
		Utility.setRelativeLayoutMargins(gridView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, (screenWidth*500)/10000, 0, 0, false, false, false, false, false, true, null, bottleLayout, null, null);
	}
	
	private void setFonts() {
		BurnettFonts.setFontHelveticaRounded(getActivity().getAssets(), textViewHeaderLabel);
	}
	
	
	@Override
	public void onStart() {
		super.onStart();
			// The list is rebuilt on every start, so returning to the screen doesn't duplicate
			// tiles.
			gridArray = new ArrayList<Item>();
			if(flavorsArray!=null) {
				for(FlavorsDB flavorD:flavorsArray) {
					String fileName = fileNameInURL(flavorD.getImage_name());
					int resourceId = getActivity().getResources().getIdentifier(fileName, "drawable", getActivity().getPackageName());
					// Each flavor gets its own async loader that is handed gridArray and gridView.
					// The adapter below wraps that same list instance.
					ImageLoaderAsync task = new ImageLoaderAsync(getActivity(),resourceId, flavorD.getTitle(),gridArray,gridView);
					task.execute();
				}
				if(customGridAdapter!=null){
					customGridAdapter = null;
				}
				customGridAdapter = new CustomGridViewAdapter(getActivity(), R.layout.row_grid, gridArray);
		        gridView.setAdapter(customGridAdapter);
		        gridView.setExpanded(true);
			}
			
	        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					// The position indexes flavorsArray directly, so the grid's item order must
					// match flavorsArray's order.
					SessionManager.setSelectedFlavor(flavorsArray.get(position));
					
		    		String tag = "Flavor Screen";
				    Tracker t = ((MyApplication) getActivity().getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);
				    t.setScreenName(tag);
			        t.send(new HitBuilders.EventBuilder().setCategory("Flavor").setAction("Flavor Tapped").setLabel(flavorsArray.get(position).getTitle()).build());
					mActivity.pushFragments(AppConstants.FLAVOR_TAB, new RecipeListFragment(), false,true);						
		    }
		});
	}
	
	 String fileNameInURL(String URL) {
	      // getBaseName removes the directory and the extension. For example,
	      // "images/Cucumber_Lime.png" becomes "Cucumber_Lime", which is then lowercased to
	      // "cucumber_lime".
	      String fileName = FilenameUtils.getBaseName(URL);
	      Log.d(TAG, "File name is " + fileName);
	      return fileName.toLowerCase();
	  }
	 
	 private ArrayList<FlavorsDB> setBottlesData( ArrayList<FlavorsDB> bottlesData) {
			
			ArrayList<FlavorsDB> tempBottlesData = new ArrayList<FlavorsDB>();
			ArrayList<FlavorsDB> newArray = new ArrayList<>();
			
			FlavorsDB cucumberData = null;
			FlavorsDB eightyProofData = null;
			FlavorsDB hundredProofData = null;
			try{
				JSONObject jsonObj = new JSONObject(Utility.loadJSONFromAsset(getActivity(),"AllFlavors.json"));
				
				if (jsonObj.getString("success").equalsIgnoreCase("Yes")) {
					
						JSONArray flavorsArrayInJSON = jsonObj.getJSONArray("aFlavors");
						for(int i = 0; i < jsonObj.getJSONArray("aFlavors").length(); i++) {
							JSONObject flavorInJSON = flavorsArrayInJSON.getJSONObject(i);
		
							
							FlavorsDB flavor = new FlavorsDB();
						
							flavor.setTitle(flavorInJSON.getString("name"));
							String imageName = flavorInJSON.getString("image");
							imageName = imageName.replaceAll("80proof", "eighty_proof");
							imageName = imageName.replaceAll("100proof", "hundred_proof");
							flavor.setImage_name(imageName);
							flavor.setFlavor_id(Integer.valueOf(flavorInJSON.getString("id")));
							String bottleName = flavorInJSON.getString("bottle");
		                    
		                    bottleName= bottleName.replaceAll(" ", "_");
		                    bottleName = bottleName.replaceAll("slider", "featured");
		                    bottleName = bottleName.replaceAll("80_proof", "eighty_proof");
		                    bottleName = bottleName.replaceAll("100_proof", "hundred_proof");
		                        
		                    flavor.setBottle_name(bottleName);
							newArray.add(flavor);
						}
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			
			// Pulls out Classic, 100 Proof and Cucumber Lime, matched case-insensitively. If one
			// of these titles appears twice, the later entry wins and the earlier one is dropped.
			for(int i=0; i<bottlesData.size(); i++) {
				if(bottlesData.get(i).getTitle().toLowerCase().equals("cucumber lime")) {
					cucumberData = bottlesData.get(i);
				}
				else if(bottlesData.get(i).getTitle().toLowerCase().equals("classic")) {
					eightyProofData = bottlesData.get(i);
				}
				else if(bottlesData.get(i).getTitle().toLowerCase().equals("100 proof")) {
					hundredProofData = bottlesData.get(i);
				}
				else {
					tempBottlesData.add(bottlesData.get(i));
				}
			}
			// Plain String.compareTo is case-sensitive, so uppercase titles sort before lowercase
			// ones.
			Collections.sort(tempBottlesData, new Comparator<FlavorsDB>() {
			@Override
			public int compare(FlavorsDB v1, FlavorsDB v2) {
				return v1.getTitle().compareTo(v2.getTitle());
			}
		});
		ArrayList<FlavorsDB> bottlesData1 = new ArrayList<FlavorsDB>();
		// Builds the final order. For example, [Peach, Classic, Apple, Cucumber Lime] becomes
		// [Classic, Cucumber Lime, Apple, Peach].
		if(eightyProofData!=null)
			bottlesData1.add(eightyProofData);
		if(hundredProofData!=null)
			bottlesData1.add(hundredProofData);
		if(cucumberData!=null)
			bottlesData1.add(cucumberData);
		
		for(int i=0; i<tempBottlesData.size(); i++){
			bottlesData1.add(tempBottlesData.get(i));
		}
		bottlesData1 = changeDataSequence(bottlesData1);
		return bottlesData1;
	}
	 
	 private ArrayList<FlavorsDB> setGridData( ArrayList<FlavorsDB> gridData) {
			
			ArrayList<FlavorsDB> tempGridData = new ArrayList<FlavorsDB>();
			FlavorsDB cucumberData = null;
			FlavorsDB eightyProofData = null;
			FlavorsDB hundredProofData = null;
			// Uses the same rule as setBottlesData. An empty list comes back empty, and a missing
			// special title is simply left out of the front.
			for(int i=0; i<gridData.size(); i++) {
					if(gridData.get(i).getTitle().toLowerCase().equals("cucumber lime")) {
						cucumberData = gridData.get(i);
					}
					else if(gridData.get(i).getTitle().toLowerCase().equals("classic")) {
						eightyProofData = gridData.get(i);
					}
					else if(gridData.get(i).getTitle().toLowerCase().equals("100 proof")) {
						hundredProofData = gridData.get(i);
					}
					else {
						tempGridData.add(gridData.get(i));
					}
			}
			Collections.sort(tempGridData, new Comparator<FlavorsDB>() {
				@Override
				public int compare(FlavorsDB v1, FlavorsDB v2) {
					return v1.getTitle().compareTo(v2.getTitle());
				}
			});
			ArrayList<FlavorsDB> gridData1 = new ArrayList<FlavorsDB>();
			if(eightyProofData!=null)
				gridData1.add(eightyProofData);
			if(hundredProofData!=null)
				gridData1.add(hundredProofData);
			if(cucumberData!=null)
				gridData1.add(cucumberData);
			 
			for(int i=0; i<tempGridData.size(); i++) {
				gridData1.add(tempGridData.get(i));
			}
			gridData1 = changeDataSequence(gridData1);
			return gridData1;
		}
	 
	 // swaps the "blueberry" and "blue raspberry" entries when both are present
	 private ArrayList<FlavorsDB> changeDataSequence(ArrayList<FlavorsDB> gridData) {
			
			ArrayList<Integer> interChangeData = new ArrayList<Integer>();
			
			for(int i=0; i<gridData.size(); i++) {
				if(gridData.get(i).getTitle().toLowerCase().equals("blueberry")) {
					interChangeData.add(i);
				}
				else if(gridData.get(i).getTitle().toLowerCase().equals("blue raspberry")) {
					interChangeData.add(i);
				}	
			}
			
			// Swaps only when exactly two matches are found, so a duplicate or missing blue flavor
			// leaves the order unchanged. After sorting, "Blue Raspberry" comes before "Blueberry"
			// because a space sorts before "b", and the swap puts Blueberry first.
			if(interChangeData.size()==2) {
				Collections.swap(gridData, interChangeData.get(0), interChangeData.get(1));
			}
			return gridData;
		}
}
