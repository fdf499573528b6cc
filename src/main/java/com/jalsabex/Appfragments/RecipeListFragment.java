/*
 * Shows the recipes of the flavor held in SessionManager as a title-sorted list, and opens a
 * detail screen for the tapped one. onCreateView loads and sorts the recipes and binds them
 * through CustomRecipeListViewAdapter. On a tap it stores the chosen RecipeDB in the
 * SessionManager singleton, then pushes FlavorRecipeDetailFragment onto the flavor tab.
 * appStartTime is reset whenever the screen is built or resumed. The pause, destroy and detach
 * callbacks each report the time since the last reset under "Recipe Listing" and then reset it.
 */
package com.jalsabex.Appfragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.jalsabex.Adapters.CustomRecipeListViewAdapter;
import com.jalsabex.Apputils.AppConstants;
import com.jalsabex.Apputils.SessionManager;
import com.jalsabex.Apputils.Utility;
import com.jalsabex.customtab.BaseFragment;
import com.jalsabex.flavorites.DatabasePackage.RecipeDB;
import com.jalsabex.flavorites.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

public class RecipeListFragment extends BaseFragment {

	/**
	 * Start of the current timing span in milliseconds. It is reset after each report, so each
	 * report covers only the span since the previous one.
	 */
	private long appStartTime;
	ListView listView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View recipelistview = inflater.inflate(R.layout.feature_recipe_list_frag, container, false);
		ImageButton backButton = (ImageButton) recipelistview.findViewById(R.id.imageButtonBackRecipeList);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mActivity.onBackPressed();

			}
		});

		appStartTime = Calendar.getInstance().getTimeInMillis();
		listView = (ListView) recipelistview.findViewById(R.id.listView1);

		ArrayList<RecipeDB> recipeArray = RecipeDB
				.getRecipesForFlavor(SessionManager.getSelectedFlavor());
		
		// String.compareTo is case-sensitive, so uppercase titles sort before lowercase ones:
		// "Zest" comes ahead of "apple".
		Collections.sort(recipeArray, new Comparator<RecipeDB>(){
	         public int compare(RecipeDB v1, RecipeDB v2) {
	             return v1.getTitle().compareTo(v2.getTitle()); //ascending order
	         }
		});
		
		CustomRecipeListViewAdapter cutomRecipeListViewAdapter = new CustomRecipeListViewAdapter(
				getActivity(), android.R.id.text1, recipeArray);
		listView.setAdapter(cutomRecipeListViewAdapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The cast relies on the adapter built from recipeArray returning RecipeDB items.
				RecipeDB recipe = (RecipeDB) listView
						.getItemAtPosition(position);
				Log.d("TAG",
						"Recipe ID From list click " + recipe.getRecipe_id());

				// The selection travels through the session object, which is set before the detail
				// fragment is created and pushed.
				SessionManager.getSingletonObject().setFlavorDetailRecipe(
						recipe);
				mActivity.pushFragments(AppConstants.FLAVOR_TAB,
						new FlavorRecipeDetailFragment(), false, true);

			}
		});

		return recipelistview;
	}

	@Override
	public void onResume() {

		super.onResume();
		appStartTime = Calendar.getInstance().getTimeInMillis();

	}

	@Override
	public void onPause() {

		super.onPause();

		// Elapsed time is now minus appStartTime. For example, resumed at 10,000 ms and paused at
		// 25,000 ms reports 15,000 ms; the start is then reset to now.
		long totalTimeSpent = Calendar.getInstance().getTimeInMillis()
				- appStartTime;
		Utility.addScreenDataTime("Recipe Listing", totalTimeSpent);
		appStartTime = Calendar.getInstance().getTimeInMillis();
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		// onPause has already reset the start, so this covers only the span since that pause.
		long totalTimeSpent = Calendar.getInstance().getTimeInMillis()
				- appStartTime;
		Utility.addScreenDataTime("Recipe Listing", totalTimeSpent);
		appStartTime = Calendar.getInstance().getTimeInMillis();

	}

	@Override
	public void onDetach() {

		super.onDetach();
		// As in onDestroy, this adds only the time since the previous reset.
		long totalTimeSpent = Calendar.getInstance().getTimeInMillis()
				- appStartTime;
		Utility.addScreenDataTime("Recipe Listing", totalTimeSpent);
		appStartTime = Calendar.getInstance().getTimeInMillis();
	}
}
