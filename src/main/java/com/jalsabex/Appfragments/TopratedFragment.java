/*
 * Shows the top-rated recipes as a tappable list and opens a detail screen for the chosen one.
 * onCreate sends an analytics event, loads the recipes from RecipeDB, sorts and trims them, and
 * onCreateView binds that list to a CustomRecipeListViewAdapter in top-rated mode. A tap stores
 * the recipe in the SessionManager singleton, then pushes the detail fragment on the top-rated
 * tab. appStartTime is shared by the lifecycle callbacks: it restarts when the view is built and
 * on resume, and onPause, onDestroy and onDetach each report the elapsed time under "Top Rated"
 * and restart it.
 */
package com.jalsabex.Appfragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import java.util.Collections;
import java.util.Comparator;

import org.apache.commons.lang.builder.CompareToBuilder;

public class TopratedFragment extends BaseFragment {

	ListView listView;
	ArrayList<RecipeDB> recipeArray;
	private long appStartTime;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Tracker t = ((MyApplication) getActivity().getApplication())
				.getTracker(MyApplication.TrackerName.APP_TRACKER);

		// Set screen name.
		t.setScreenName("Top Rated Screen");
		t.enableAdvertisingIdCollection(true);
		t.enableAutoActivityTracking(true);
		t.send(new HitBuilders.EventBuilder("Top Rated", "Top Rated Screen")
				.setLabel("").build());

		recipeArray = RecipeDB.getTopRatedRecipes();

		// Highest rating first, then by title
		Collections.sort(recipeArray, new Comparator<RecipeDB>() {
			@Override
			public int compare(RecipeDB p1, RecipeDB p2) {
				// Ratings are appended in swapped order to sort them high to low, and titles in
				// normal order to sort them A to Z, so 5.0 Zest, 4.5 Mule and 4.5 Apple come out
				// as Zest, Apple, Mule.
				return new CompareToBuilder().append(p2.getRating_value(), p1.getRating_value()).
				append(p1.getTitle(), p2.getTitle()).toComparison();
			}
		});
		// Only when more than three recipes are left are the last two dropped, which are the
		// lowest-rated after the sort, so 5 become 3 and 4 become 2, while 3 or fewer stay as they
		// are.
		if (recipeArray.size() > 3) {
			recipeArray.remove(recipeArray.size() - 1);
			recipeArray.remove(recipeArray.size() - 1);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View topratedView = inflater.inflate(R.layout.toprated_frag, container,
				false);
		
		listView = (ListView) topratedView.findViewById(R.id.listView1);
		
		CustomRecipeListViewAdapter cutomRecipeListViewAdapter = new CustomRecipeListViewAdapter(
				getActivity(), android.R.id.text1, recipeArray);
		listView.setAdapter(cutomRecipeListViewAdapter);
		cutomRecipeListViewAdapter.setTopRated(true);

		appStartTime = Calendar.getInstance().getTimeInMillis();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The recipe is stored in SessionManager before pushFragments is called, so it is
				// already in place when the detail fragment is pushed.
				RecipeDB recipe = (RecipeDB) listView
						.getItemAtPosition(position);
				SessionManager.getSingletonObject().setTopratedDetailRecipe(
						recipe);
				mActivity.pushFragments(AppConstants.TOPRATED_TAB,
						new TopratedRecipeDetailFragment(), false, true);

			}
		});

		return topratedView;
	}

	@Override
	public void onResume() {
		super.onResume();
		appStartTime = Calendar.getInstance().getTimeInMillis();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Adds the time since the last restart to the "Top Rated" total and restarts the clock, so
		// a later onDestroy or onDetach reports only the time after this pause.
		long totalTimeSpent = Calendar.getInstance().getTimeInMillis()
				- appStartTime;
		Utility.addScreenDataTime("Top Rated", totalTimeSpent);
		appStartTime = Calendar.getInstance().getTimeInMillis();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		long totalTimeSpent = Calendar.getInstance().getTimeInMillis()
				- appStartTime;
		Utility.addScreenDataTime("Top Rated", totalTimeSpent);
		appStartTime = Calendar.getInstance().getTimeInMillis();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		long totalTimeSpent = Calendar.getInstance().getTimeInMillis()
				- appStartTime;
		Utility.addScreenDataTime("Top Rated", totalTimeSpent);
		appStartTime = Calendar.getInstance().getTimeInMillis();
	}

}
