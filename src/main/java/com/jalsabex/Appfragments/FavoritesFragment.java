/*
 * Lists the recipes the user saved as favorites and lets them open or delete one. The saved titles
 * are kept as one comma-separated string under key "favorites" in the "favorites"
 * SharedPreferences file. checkForfavorites turns that string into RecipeDB objects, which back
 * the list adapter. A tap hands the chosen recipe to SessionManager and opens the detail screen in
 * the favorites tab. A long press deletes from the in-memory list at once but rewrites the stored
 * string only when the confirmation is closed. The lifecycle methods time each visit through
 * appStartTime and Utility.addScreenDataTime.
 */
package com.jalsabex.Appfragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.jalsabex.Adapters.CustomRecipeListViewAdapter;
import com.jalsabex.Apputils.AppConstants;
import com.jalsabex.Apputils.SessionManager;
import com.jalsabex.Apputils.Utility;
import com.jalsabex.customtab.BaseFragment;
import com.jalsabex.flavorites.DatabasePackage.RecipeDB;
import com.jalsabex.flavorites.MyApplication;
import com.jalsabex.flavorites.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FavoritesFragment extends BaseFragment {

	/**
	 * Log tag for this screen's debug output.
	 */
	private static final String TAG = "Favorites Activity";
	ListView listView;
	/**
	 * Holds the most recent long-press action dialog.
	 */
	AlertDialog alert;
	CustomRecipeListViewAdapter cutomRecipeListViewAdapter;
	/**
	 * Rebuilt on each checkForfavorites call; the adapter is bound to this same list, so list
	 * positions and indexes here match.
	 */
	List<RecipeDB> favoritesRecipeArray;
	ImageView imageNoFav;
	/**
	 * Start of the interval being timed; it is reset after each report so that no interval is
	 * counted twice.
	 */
	private long appStartTime;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Sends one "Favorites Screen" analytics event each time the fragment is created.
		super.onCreate(savedInstanceState);
		
		// get the Tracker
		Tracker t = ((MyApplication)getActivity().getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);

		// set screen name
		t.setScreenName("Favorites Screen");

		// enable Advertising collection
		t.enableAdvertisingIdCollection(true);

		// enable automatic activity tracking
		t.enableAutoActivityTracking(true);

		// build and send initial screen view custom event
		t.send(new HitBuilders.EventBuilder().setCategory("Favorites").setAction("Favorites Screen").setLabel("").build());
	}
    
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View favView = inflater.inflate(R.layout.favorit_frag, container, false);

		imageNoFav = (ImageView) favView.findViewById(R.id.noFavImage);
		
		listView = (ListView) favView.findViewById(R.id.listView1);
		
		// Loads favorites before the listeners below are attached, so the adapter and the
		// visibility of the list and the empty image are already set.
		checkForfavorites();
    	
    	appStartTime = Calendar.getInstance().getTimeInMillis();

		// click listener
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
		    public void onItemClick(AdapterView<?> parent, final View view,
		        int position, long id) {
				Log.d(TAG, "onclickListener");
				// Reads the row through the adapter, which returns the same object as
				// favoritesRecipeArray.get(position).
				RecipeDB recipe = (RecipeDB) listView.getItemAtPosition(position);

				// The detail fragment is created with no arguments, so the recipe is passed
				// through the SessionManager singleton instead.
				SessionManager.getSingletonObject().setFavoriteDetailRecipe(recipe);
				
		    	mActivity.pushFragments(AppConstants.FAVORITES_TAB, new FavoriteRecipeDetailFragment(), false, true);
		    }	
		}); 

		// long click listener: offers deleting the favorite
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
		    public boolean onItemLongClick(AdapterView<?> parent, final View view,
		        int position, long id) {
				
				final CharSequence[] items = { "Delete" };
				// Captured as final so the nested dialog handlers can still refer to it after the
				// list has changed.
				final RecipeDB recipe = favoritesRecipeArray.get(position);

				// Uses the root view's context so the dialog is attached to the hosting window.
				AlertDialog.Builder builder = new AlertDialog.Builder(view.getRootView().getContext());
				builder.setTitle("Action:");
				builder.setItems(items, new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int item) {
				        
				        // Removes by object, not by index, so this still works if positions have
				        // shifted since the long press.
				        favoritesRecipeArray.remove(recipe);
				        listView.invalidate();
				        cutomRecipeListViewAdapter.notifyDataSetChanged();
				        
				        new AlertDialog.Builder(view.getRootView().getContext())
			            .setTitle("Success")
			            .setMessage("Item Deleted")
			            .setPositiveButton("Done", new DialogInterface.OnClickListener() {

				            @Override
				            public void onClick(DialogInterface dialog, int which) {
								// get the Tracker
								Tracker t = ((MyApplication)getActivity().getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);

								// set screen name
								t.setScreenName("Favorites Screen");

								// send the removal event
								t.send(new HitBuilders.EventBuilder().setCategory("Favorites").setAction("Removed From Fav").setLabel(recipe.getTitle()).build());
								
				            	// The stored list is rewritten only when Done is pressed, so the
				            	// dialog cannot be cancelled; the in-memory removal above already
				            	// happened when Delete was picked.
				            	SharedPreferences sp=getActivity().getSharedPreferences("favorites", Context.MODE_PRIVATE);
				        	    String favorites=sp.getString("favorites","");
				        	    
				        	    String stringToBeReplaced = ","+recipe.getTitle()+",";
				        	    Log.d(TAG, "string to be replaced " + stringToBeReplaced);
				        	    Log.d(TAG, "All String " + favorites);
				        	    
				        	    // Titles are stored each after a comma, so ",title," is removed
				        	    // from the list with a comma added at the end, which is taken off
				        	    // again. Example: ",Soup,Cake" minus Cake gives ",Soup".
				        	    favorites = (favorites+",").replace(stringToBeReplaced, ",");
				        	    // Drops the comma that was added at the end before the replace. An
				        	    // empty store becomes "," after that step and "" after this one.
				        	    favorites = favorites.substring(0, favorites.length()-1);
				        	    
				        	    Log.d(TAG, "After replacement " + favorites);
				         	    
				        	    SharedPreferences.Editor editor = sp.edit();
				        	    editor.putString("favorites",favorites);
				        	    // commit writes synchronously before the visibility update below.
				        	    editor.commit();
				        	    
				        	    // Shows the empty-state image in place of the list once the last
				        	    // favorite is deleted.
				        	    if(favoritesRecipeArray.size() <= 0)
				        	    {
				        	    	listView.setVisibility(View.GONE);
				        	    	imageNoFav.setVisibility(View.VISIBLE);
				        	    }
				        	    else
				        	    {
				        	    	listView.setVisibility(View.VISIBLE);
				        	    	imageNoFav.setVisibility(View.GONE);
				        	    }
				            }
				        })
				        .setCancelable(false)
				        .show();
				    }
				});
				
				alert = builder.create();
				
				alert.show();
				alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface dialog) {
					}
				});
				
				// Returning true consumes the long press, so no normal click fires after it.
				return true;
			}	
		}); 			
		return favView;
	}

	@Override
	public void onStart() {
		super.onStart();

		// Reloads from storage each time the fragment becomes visible again, so favorites added on
		// other screens appear.
		checkForfavorites();
	}

    @Override
	public void onResume() {
		super.onResume();

    	appStartTime = Calendar.getInstance().getTimeInMillis();
	}

    @Override
    public void onPause() {
    	super.onPause();

    	// Elapsed time since creation, resume or the last report, added under the "Favs" key.
    	long totalTimeSpent = Calendar.getInstance().getTimeInMillis() - appStartTime;
    	
    	Utility.addScreenDataTime("Favs", totalTimeSpent);
    	
    	appStartTime = Calendar.getInstance().getTimeInMillis();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
    	// The same report is made here and in onDetach, each measured from the time reset by the
    	// previous report.
    	long totalTimeSpent = Calendar.getInstance().getTimeInMillis() - appStartTime;
    	
    	Utility.addScreenDataTime("Favs", totalTimeSpent);
    	
    	appStartTime = Calendar.getInstance().getTimeInMillis();
	}

	@Override
	public void onDetach() {
		super.onDetach();

    	long totalTimeSpent = Calendar.getInstance().getTimeInMillis() - appStartTime;	
    	Utility.addScreenDataTime("Favs", totalTimeSpent);	
    	appStartTime = Calendar.getInstance().getTimeInMillis();
	}
	
	/**
	 * Fills favoritesRecipeArray from the stored string and binds a new adapter to it. If the
	 * string is empty, the method returns before the adapter and visibility are touched, so the
	 * list keeps whatever it showed before.
	 */
	private void checkForfavorites() {
		
		favoritesRecipeArray = new ArrayList<RecipeDB>();
		
		SharedPreferences sp=getActivity().getSharedPreferences("favorites", Context.MODE_PRIVATE);
	    String favorites=sp.getString("favorites","");

	    if(!favorites.isEmpty())
	    {
	    	// A leading comma yields an empty first element. For example, ",Soup,Cake" splits into
	    	// "", "Soup" and "Cake", and the check below skips the empty entry.
	    	String[] favoritesArray = favorites.split(",");
	    	for(int i = 0;i<favoritesArray.length;i++)
	    	{
	    		Log.d(TAG, "loop count " + i);
	    		if(!favoritesArray[i].isEmpty())
	    		{
	    			// Each remaining title is looked up with RecipeDB.getRecipe, one lookup per
	    			// entry.
	    			favoritesRecipeArray.add(RecipeDB.getRecipe(favoritesArray[i]));
	    		}
	    	}

	    	// Bind it to the Listview
			cutomRecipeListViewAdapter = new CustomRecipeListViewAdapter(getActivity(), android.R.id.text1, favoritesRecipeArray);

			// Assign adapter to ListView
			listView.setAdapter(cutomRecipeListViewAdapter); 
			
    	    // Covers a string made only of commas: no recipes are added, so the empty-state image
    	    // is shown.
    	    if(favoritesRecipeArray.size() <= 0)
    	    {
    	    	listView.setVisibility(View.GONE);
    	    	imageNoFav.setVisibility(View.VISIBLE);
    	    }
    	    else
    	    {
    	    	listView.setVisibility(View.VISIBLE);
    	    	imageNoFav.setVisibility(View.GONE);
    	    }
	    }
	}
}
