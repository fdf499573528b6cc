/*
 * Hosts five tabs that share one content container, and keeps a separate stack of fragments for
 * each tab so that each tab can drill down and come back on its own. onCreate registers for GCM
 * push, builds the stacks, adds the tabs and then acts on any pending notification. The tab
 * listener puts a root fragment into the container on every switch. pushFragments and popFragments
 * swap fragments in and out and update the current tab's stack, and back presses unwind that stack
 * before leaving. Notification state arrives in static MyApplication fields written by
 * GCMIntentService and is cleared once it is used.
 */
package com.jalsabex.flavorites;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;

import com.jalsabex.Appfragments.FavoritesFragment;
import com.jalsabex.Appfragments.FlavoreFragment;
import com.jalsabex.Appfragments.HomeFragment;
import com.jalsabex.Appfragments.RecipeDetailFragment;
import com.jalsabex.Appfragments.RecipeListFragment;
import com.jalsabex.Appfragments.RecipesFragment;
import com.jalsabex.Appfragments.TopratedFragment;
import com.jalsabex.Apputils.AppConstants;
import com.jalsabex.Apputils.SessionManager;
import com.jalsabex.Apputils.SharedPref;
import com.jalsabex.Apputils.Utility;
import com.jalsabex.customtab.BaseFragment;
import com.jalsabex.flavorites.DatabasePackage.FlavorsDB;
import com.jalsabex.flavorites.DatabasePackage.RecipeDB;
import com.google.android.gcm.GCMRegistrar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Stack;

/**
 * 
 * TabHost as the main Activity to handle all the tabs with separate fragment container.
 * 
 * 
 */
public class AppMainTabActivity extends FragmentActivity {
	private TabHost mTabHost;
	/**
	 * Keyed by tab tag. Index 0 of each stack is the tab's root fragment and the last element is
	 * the one on screen; popFragments, onBackPressed and onActivityResult read the stack of
	 * mCurrentTab.
	 */
	private HashMap<String, Stack<Fragment>> mStacks;
	/**
	 * Tag of the selected tab, set only by the tab listener; it is null until the first tab
	 * change.
	 */
	private String mCurrentTab;
	/**
	 * Static handle to the running instance: set in onCreate and set back to null in onDestroy, so
	 * getActivity returns null after destruction.
	 */
	public static Activity mActivity = null;

	public static Activity getActivity() {
		return mActivity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utility.splunkConfig(this);

		setContentView(R.layout.app_main_tab_fragment_layout);
		////// Push message/////
		String regId = GCMRegistrar.getRegistrationId(this);
		mActivity = this;

		SharedPref.setVersionCode(AppMainTabActivity.this, "" + Utility.getVersionCode(AppMainTabActivity.this));

		// An empty registration id means the device has no GCM registration yet, so registration
		// is started; otherwise the stored id is handed to the application object.
		if (regId.equals("")) {
			GCMRegistrar.register(this, AppConstants.SENDER_ID);
		} else {
			MyApplication aController = (MyApplication) getApplicationContext();
			aController.register(regId);
		}

		// The stacks must exist before the listener is attached and tabs are added, because
		// onTabChanged looks up a stack by tab tag.
		mStacks = new HashMap<String, Stack<Fragment>>();
		mStacks.put(AppConstants.HOME_TAB, new Stack<Fragment>());
		mStacks.put(AppConstants.FLAVOR_TAB, new Stack<Fragment>());
		mStacks.put(AppConstants.RECIPIES_TAB, new Stack<Fragment>());
		mStacks.put(AppConstants.TOPRATED_TAB, new Stack<Fragment>());
		mStacks.put(AppConstants.FAVORITES_TAB, new Stack<Fragment>());

		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		mTabHost.setOnTabChangedListener(tablistener);
		mTabHost.setup();

		// initTabs must run before onTabClick, which expects tab widget children at indexes 0 to
		// 4; pending notification state is handled last, once tabs and stacks are ready.
		initTabs();
		onTabClick(mTabHost);
		onSimpleActionNotification();

	}

	/**
	 * Replaces each tab's click handling. A click first trims the stack of the tab being left to
	 * its root, since removeExtraFragments works on mCurrentTab, which is still the old tab. Only
	 * then is the clicked index selected.
	 */
	private void onTabClick(final TabHost tabHost) {
		tabHost.getTabWidget().getChildAt(0).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				removeExtraFragments();
				tabHost.setCurrentTab(0);
			}
		});

		tabHost.getTabWidget().getChildAt(1).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				removeExtraFragments();
				tabHost.setCurrentTab(1);
			}
		});

		tabHost.getTabWidget().getChildAt(2).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				removeExtraFragments();
				tabHost.setCurrentTab(2);
			}
		});

		tabHost.getTabWidget().getChildAt(3).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				removeExtraFragments();
				tabHost.setCurrentTab(3);
			}
		});

		tabHost.getTabWidget().getChildAt(4).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				removeExtraFragments();
				tabHost.setCurrentTab(4);
			}
		});

	}

	////////////// GCM notification state handler /////////////////////////
	/*
	 * Simple action message - open the recipe list of the announced flavor
	 * flavor_recipes - open the recipe list of the given flavor in the flavors tab
	 * flavors_listing - switch to the flavors tab
	 * recipes_listing - switch to the recipes tab
	 * recipe_detail - open the details of the given recipe in the recipes tab
	 * top_rated - switch to the top rated tab
	 */
	public void onSimpleActionNotification() {
		// Flavors are sorted by title when the list exists; a null list is left as is, and then no
		// flavor matches a message.
		ArrayList<FlavorsDB> flavorsArray = SessionManager.getFlavorsArray();
		if (flavorsArray != null) {
			Collections.sort(flavorsArray, new Comparator<FlavorsDB>() {
				public int compare(FlavorsDB o1, FlavorsDB o2) {
					return o1.getTitle().compareTo(o2.getTitle());
				}
			});
		}

		ArrayList<RecipeDB> recipesArray = SessionManager.getRecipeArray();
		// The message is read once and cleared, so a later call from onNewIntent only acts if
		// GCMIntentService has stored a new one.
		String notificationMessage = MyApplication.notificationMessage;
		MyApplication.notificationMessage = ""; //reset variable

		/*
		 * For 'simple action message', the message itself tells us which flavor was announced
		 */
		if (!notificationMessage.equals("") && MyApplication.isSimpleActionMessage) {
			assert flavorsArray != null;
			// The match is exact apart from case: for a flavor titled Mango, the message must be
			// the fixed announcement prefix followed by " mango flavor". The method returns after
			// this loop whether or not a flavor matched, so simple messages never reach the action
			// branch below.
			for (int i = 0; flavorsArray != null && i < flavorsArray.size(); i++) {
				if (notificationMessage.toLowerCase().equals("Northwind Spirits is Proud to Announce its Latest".toLowerCase() + " " +
						(flavorsArray.get(i).getTitle()).toLowerCase() + " flavor")) {
					SessionManager.setSelectedFlavor(flavorsArray.get(i));
					mTabHost.setCurrentTab(1);
					pushFragments(AppConstants.FLAVOR_TAB, new RecipeListFragment(), false, true);
					return;
				}
			}
			return;
		}

		/*
		 * Check all other cases in case of one of Action message
		 */
		if (!notificationMessage.equals("") && !MyApplication.isSimpleActionMessage) {
			// A tab name or id counts as present only when it is non-null, non-empty and not "0".
			// Each branch below needs a different tab name, so at most one of them acts.
			Boolean isFlavorIdAvailable = false;
			Boolean isRecipeIdAvailable = false;
			Boolean isTabAvailable = false;

			if (MyApplication.notificationFlavorId != null && !MyApplication.notificationFlavorId.equals("") && !MyApplication.notificationFlavorId.equals("0")) {
				isFlavorIdAvailable = true;
			}

			if (MyApplication.notificationRecipeId != null && !MyApplication.notificationRecipeId.equals("") && !MyApplication.notificationRecipeId.equals("0")) {
				isRecipeIdAvailable = true;
			}

			if (MyApplication.notificationTabName != null && !MyApplication.notificationTabName.equals("") && !MyApplication.notificationTabName.equals("0")) {
				isTabAvailable = true;
			}

			/*
			 * flavor_recipes: flavors tab - recipe list of the given flavor
			 */
			if (isTabAvailable && isFlavorIdAvailable && MyApplication.notificationTabName.toLowerCase().equals("flavor_recipes")) {
				FlavorsDB flavors = null;
				assert flavorsArray != null;
				for (int i = 0; flavorsArray != null && i < flavorsArray.size(); i++) {
					// The id is parsed as a decimal int and compared with each flavor id. If no
					// flavor matches, flavors stays null and nothing changes.
					if (flavorsArray.get(i).getFlavor_id() == Integer.parseInt(MyApplication.notificationFlavorId)) {
						flavors = flavorsArray.get(i);
						break;
					}
				}

				if (flavors != null) {
					SessionManager.setSelectedFlavor(flavors);
					// When this changes the tab, the tab listener shows the flavors root. 275 ms
					// later the runnable trims the flavor stack to that root, pushes the recipe
					// list above it and clears both message flags.
					mTabHost.setCurrentTab(1);
					//Delay 
					new Handler().postDelayed(new Runnable() {
						public void run() {
							removeExtraFragments();
							pushFragments(AppConstants.FLAVOR_TAB, new RecipeListFragment(), false, true);
							//Reset the global variables
							MyApplication.isActionMessage = false;
							MyApplication.isSimpleActionMessage = false;
						}
					}, 275);

				}
			}

			/*
			 * flavors_listing: flavors tab
			 */
			if (isTabAvailable && !isFlavorIdAvailable && !isRecipeIdAvailable && MyApplication.notificationTabName.toLowerCase().equals("flavors_listing")) {
				// removeExtraFragments here trims the tab being left, not the target tab; the
				// target then gets its root from the tab listener.
				removeExtraFragments();
				mTabHost.setCurrentTab(1);
				MyApplication.isActionMessage = false;
			}

			/*
			 * recipes_listing: recipes tab
			 */
			if (isTabAvailable && !isFlavorIdAvailable && !isRecipeIdAvailable && MyApplication.notificationTabName.toLowerCase().equals("recipes_listing")) {
				removeExtraFragments();
				mTabHost.setCurrentTab(2);
				MyApplication.isActionMessage = false;
			}

			/*
			 * recipe_detail: recipes tab - recipe detail screen
			 */
			if (isTabAvailable && isRecipeIdAvailable && !isFlavorIdAvailable && MyApplication.notificationTabName.toLowerCase().equals("recipe_detail")) {
				RecipeDB recipe = null;
				for (int i = 0; i < recipesArray.size(); i++) {
					if (recipesArray.get(i).getRecipe_id() == Integer.parseInt(MyApplication.notificationRecipeId)) {
						recipe = recipesArray.get(i);
						break;
					}
				}

				// The recipe is found by id in the same way as flavors. When found, it is stored
				// for RecipeDetailFragment, which is pushed onto the recipes stack after the
				// switch; with no match nothing changes.
				if (recipe != null) {
					SessionManager.getSingletonObject().setRDetailRecipe(recipe);
					removeExtraFragments();
					mTabHost.setCurrentTab(2);
					pushFragments(AppConstants.RECIPIES_TAB, new RecipeDetailFragment(), false, true);
					MyApplication.isActionMessage = false;
				}
			}

			/*
			 * top_rated: top rated tab
			 */
			if (isTabAvailable && !isRecipeIdAvailable && !isFlavorIdAvailable && MyApplication.notificationTabName.toLowerCase().equals("top_rated")) {
				removeExtraFragments();
				mTabHost.setCurrentTab(3);
				MyApplication.isActionMessage = false;
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Each new intent runs the pending-notification handling again; if no message is stored,
		// no tab changes.
		onSimpleActionNotification();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Records the pause time in epoch milliseconds in shared application state.
		MyApplication.lastPauseTime = Calendar.getInstance().getTimeInMillis();
	}

	/**
	 * Adds the tabs in the order home, flavors, recipes, top rated, favorites; these indexes 0 to
	 * 4 are the ones used by setCurrentTab and onTabClick. Every content factory returns the same
	 * tabcontent view, so there is one container and pushFragments decides what it shows.
	 */
	private void initTabs() {
		TabHost.TabSpec firstTabSpec = mTabHost.newTabSpec(AppConstants.HOME_TAB);
		firstTabSpec.setContent(new TabHost.TabContentFactory() {

			@Override
			public View createTabContent(String tag) {
				return findViewById(android.R.id.tabcontent);
			}
		});
		firstTabSpec.setIndicator("", getResources().getDrawable(R.drawable.settings_tab_xml));
		mTabHost.addTab(firstTabSpec);

		TabHost.TabSpec secondTabSpec = mTabHost.newTabSpec(AppConstants.FLAVOR_TAB);
		secondTabSpec.setContent(new TabHost.TabContentFactory() {

			@Override
			public View createTabContent(String tag) {
				return findViewById(android.R.id.tabcontent);
			}
		});
		secondTabSpec.setIndicator("", getResources().getDrawable(R.drawable.falvors_tab));
		mTabHost.addTab(secondTabSpec);

		TabHost.TabSpec thirdTabSpec = mTabHost.newTabSpec(AppConstants.RECIPIES_TAB);
		thirdTabSpec.setContent(new TabHost.TabContentFactory() {

			@Override
			public View createTabContent(String tag) {
				return findViewById(android.R.id.tabcontent);
			}
		});
		thirdTabSpec.setIndicator("", getResources().getDrawable(R.drawable.recipes_tab));
		mTabHost.addTab(thirdTabSpec);

		TabHost.TabSpec fourthTabSpec = mTabHost.newTabSpec(AppConstants.TOPRATED_TAB);
		fourthTabSpec.setContent(new TabHost.TabContentFactory() {

			@Override
			public View createTabContent(String tag) {
				return findViewById(android.R.id.tabcontent);
			}
		});
		fourthTabSpec.setIndicator("", getResources().getDrawable(R.drawable.toprated_tab));
		mTabHost.addTab(fourthTabSpec);

		TabHost.TabSpec fifthTabSpec = mTabHost.newTabSpec(AppConstants.FAVORITES_TAB);
		fifthTabSpec.setContent(new TabHost.TabContentFactory() {

			@Override
			public View createTabContent(String tag) {
				return findViewById(android.R.id.tabcontent);
			}
		});
		fifthTabSpec.setIndicator("", getResources().getDrawable(R.drawable.favorites_tab));
		mTabHost.addTab(fifthTabSpec);

		// Backgrounds are applied once here; the tab listener applies them again after each
		// switch.
		setTabColor(mTabHost);

		for (int i = 0; i < mTabHost.getTabWidget().getChildCount(); i++) {
			mTabHost.getTabWidget().getChildAt(i).setPadding(0, 0, 0, 0);
		}

		mTabHost.getTabWidget().setDividerDrawable(null);
		// setShowDividers exists only from API 11, hence the version check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			mTabHost.getTabWidget().setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
		mTabHost.getTabWidget().setStripEnabled(false);
	}

	/**
	 * An empty stack gets a new root fragment pushed onto it. A non-empty stack gets a new root
	 * instance shown without a push, so the stack keeps its earlier entries while the screen shows
	 * the fresh root.
	 */
	TabHost.OnTabChangeListener tablistener = new TabHost.OnTabChangeListener() {

		@Override
		public void onTabChanged(final String tabId) {
			mCurrentTab = tabId;
			if (mStacks.get(tabId).size() == 0) {
				// Maps the tag to the same index used in initTabs.
				int postion = -1;

				if (tabId.equals(AppConstants.HOME_TAB))
					postion = 0;

				if (tabId.equals(AppConstants.FLAVOR_TAB))
					postion = 1;

				if (tabId.equals(AppConstants.RECIPIES_TAB))
					postion = 2;

				if (tabId.equals(AppConstants.TOPRATED_TAB))
					postion = 3;

				if (tabId.equals(AppConstants.FAVORITES_TAB))
					postion = 4;

				switch (postion) {
					case 0:
						pushFragments(tabId, new HomeFragment(), false, true);
						// isHomeVisible drives onResume, which shows home again only while this
						// flag is true.
						MyApplication.isHomeVisible = true;
						break;

					case 1:
						pushFragments(tabId, new FlavoreFragment(), false, true);
						MyApplication.isHomeVisible = false;
						MyApplication.isScrollStarted = false;
						break;

					case 2:
						pushFragments(tabId, new RecipesFragment(), false, true);
						MyApplication.isHomeVisible = false;
						break;

					case 3:
						pushFragments(tabId, new TopratedFragment(), false, true);
						MyApplication.isHomeVisible = false;
						break;

					case 4:
						pushFragments(tabId, new FavoritesFragment(), false, true);
						MyApplication.isHomeVisible = false;
						break;

					default:
						break;
				}

			} else {

				switch (tabId) {
					case AppConstants.HOME_TAB:
						pushFragments(tabId, new HomeFragment(), false, false);
						MyApplication.isHomeVisible = true;
						break;

					case AppConstants.FLAVOR_TAB:
						pushFragments(tabId, new FlavoreFragment(), false, false);
						MyApplication.isHomeVisible = false;
						MyApplication.isScrollStarted = false;
						break;

					case AppConstants.RECIPIES_TAB:
						pushFragments(tabId, new RecipesFragment(), false, false);
						MyApplication.isHomeVisible = false;
						break;

					case AppConstants.TOPRATED_TAB:
						pushFragments(tabId, new TopratedFragment(), false, false);
						MyApplication.isHomeVisible = false;
						break;

					case AppConstants.FAVORITES_TAB:
						pushFragments(tabId, new FavoritesFragment(), false, false);
						MyApplication.isHomeVisible = false;
						break;

					default:
						break;
				}
			}
			setTabColor(mTabHost);

		}
	};

	/**
	 * Resets every tab to the unselected background, then gives the selected tab the highlighted
	 * one. Call it after any change of selection.
	 */
	public void setTabColor(TabHost tabhost) {

		for (int i = 0; i < tabhost.getTabWidget().getChildCount(); i++) {
			tabhost.getTabWidget().getChildAt(i).setBackgroundResource(R.drawable.tab_bg); // unselected

			if (tabhost.getTabWidget().getChildAt(i).isSelected()) {
				tabhost.getTabWidget().getChildAt(i).setBackgroundResource(R.drawable.selected_back); // selected
			}
		}
	}

	/**
	 * With shouldAdd, the fragment is pushed onto the stack named by tag. In all cases it replaces
	 * whatever the shared container holds, even when tag is not the visible tab.
	 */
	public void pushFragments(String tag, Fragment fragment, boolean shouldAnimate, boolean shouldAdd) {

		if (shouldAdd) {
			mStacks.get(tag).push(fragment);
		}

		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		if (shouldAnimate) {
			ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
		}
		ft.replace(android.R.id.tabcontent, fragment);
		// commitAllowingStateLoss lets the commit go through after the activity's state has been
		// saved, as can happen from onNewIntent or the delayed runnable.
		ft.commitAllowingStateLoss();
		Log.d("Home", "Fragment Loaded");
	}

	/**
	 * Shows the entry below the top of the current tab's stack, then pops the top, so the stack
	 * needs at least two entries. For example, [A, B, C] shows B and leaves [A, B]; no animation
	 * is applied.
	 */
	public void popFragments() {

		Fragment fragment = mStacks.get(mCurrentTab).elementAt(
				mStacks.get(mCurrentTab).size() - 2);

		mStacks.get(mCurrentTab).pop();

		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		ft.replace(android.R.id.tabcontent, fragment);
		ft.commitAllowingStateLoss();

	}

	@Override
	public void onBackPressed() {

		Log.d("TAG", "Onback press fired...");
		// The top fragment handles back first and returns true when it used the event. Otherwise,
		// a root-only stack leaves the app from home or returns to home from any other tab, and a
		// deeper stack pops one level.
		if (!((BaseFragment) mStacks.get(mCurrentTab).lastElement())
				.onBackPressed()) {

			if (mStacks.get(mCurrentTab).size() == 1) {
				if (mCurrentTab.equals(AppConstants.HOME_TAB)) {
					super.onBackPressed();
				} else {
					mTabHost.setCurrentTab(0);
				}
			} else {
				popFragments();
			}
		}

		// Tracker data is sent on every back press, whether or not the fragment used it.
		Utility.sendTrackerDataOnAppClose(AppMainTabActivity.this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// While home is flagged visible, each resume shows a new HomeFragment; like a tab switch,
		// it is not pushed onto the home stack.
		if (MyApplication.isHomeVisible) {
			pushFragments(AppConstants.HOME_TAB, new HomeFragment(), false, false);
		}

		Utility.resumeTimer();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Results are forwarded to the fragment on top of the current tab; an empty stack drops
		// them.
		if (mStacks.get(mCurrentTab).size() == 0) {
			return;
		}
		// delegate to fragment to handle activity results
		mStacks.get(mCurrentTab).lastElement().onActivityResult(requestCode, resultCode, data);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A destroyed screen is no longer open (Utility.isAnyActivityOpen).
		mActivity = null;
		Utility.sendTrackerDataOnAppClose(AppMainTabActivity.this);
	}

	private void removeExtraFragments() {
		// Pops one level per call until only the root remains. A stack of 3 takes two pops; a
		// stack of 0 or 1 is left alone.
		if (mStacks.get(mCurrentTab).size() > 1) {
			popFragments();
			removeExtraFragments();
		}
	}

}
