/*
 * Recipe browsing screen: a title-sorted list with letter section headers and a side letter index,
 * filtered by free-text search or by a popup of flavors or mixers. Each filter path replaces
 * recipeArray and then calls buildDataAndUI. That method sorts the list, rebuilds rows, letter
 * ranges and the section map, installs a new AlphabetListAdapter, and redraws the side index
 * through updateList. Side-index touches store their y in sideIndexY, and displayListItem turns
 * that into a jump to a section header. A row tap fetches the recipe by title, stores it in
 * SessionManager and pushes RecipeDetailFragment on the recipes tab.
 */
package com.jalsabex.Appfragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsabex.Adapters.AlphabetListAdapter;
import com.jalsabex.Apputils.AppConstants;
import com.jalsabex.Apputils.SessionManager;
import com.jalsabex.Apputils.ToggleImageButton;
import com.jalsabex.Apputils.Utility;
import com.jalsabex.customtab.BaseFragment;
import com.jalsabex.flavorites.DatabasePackage.FlavorsDB;
import com.jalsabex.flavorites.DatabasePackage.RecipeDB;
import com.jalsabex.flavorites.MyApplication;
import com.jalsabex.flavorites.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class RecipesFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {

	private final String tag = "Recipies Activity";

	/**
	 * True while the mixer toggle owns the popup. It decides the arrow image, which names the
	 * popup lists, which selection list taps fill and which query Continue runs.
	 */
	boolean isMixerSelected;
	
	List<String> mixerList;
	/**
	 * Names tapped in the current popup. They are recreated when the popup opens and after
	 * Continue, cleared by Reset, and read by CustomAdapter to paint rows red.
	 */
	ArrayList<String> selectedMixerList;
	ArrayList<String> selectedFlavorList;
	EditText searchEditText;
	ListView listView;
	/**
	 * Recipes currently shown. Every filter replaces this list, and buildDataAndUI sorts it in
	 * place.
	 */
	List<RecipeDB> recipeArray;
	/**
	 * Headers and items mixed in adapter order, so a list position indexes straight into this list
	 * in onItemClick.
	 */
	List<AlphabetListAdapter.Row> rows;
	TextView emptyMsgText;
	private long appStartTime;

	private AlphabetListAdapter adapter;
	/**
	 * One entry per first letter, in list order: {letter, first row position, last row position}.
	 */
	private List<Object[]> alphabet;
	/**
	 * Maps a letter to the row position of its header. It is created once in the constructor and
	 * only ever has entries put into it, so letters from earlier builds stay until overwritten.
	 */
	private HashMap<String, Integer> sections;
	private int sideIndexHeight;
	/**
	 * Last touch y on the side index, in pixels. It is static, so all instances of this fragment
	 * share it.
	 */
	private static float sideIndexY;
	/**
	 * Count of all letters, not only the drawn ones; displayListItem divides the index height by
	 * it.
	 */
	private int indexListSize;
	private PopupWindow popWindow;

	public RecipesFragment() {
		sections = new HashMap<String, Integer>();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);



		// Enables advertising-id collection and automatic activity tracking on the app tracker,
		// then sends a screen-open event.
		Tracker t = ((MyApplication) getActivity().getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);
        // Set screen name.
		t.enableAdvertisingIdCollection(true);
	   t.enableAutoActivityTracking(true);
        t.setScreenName("Recipe List Screen");

        t.send(new HitBuilders.EventBuilder()
        .setCategory("Recipes")
        .setAction("Recipe Screen")
        .setLabel("")
        .build());

		recipeArray = new ArrayList<RecipeDB>();
		// Fixed names offered in the mixer popup. A tap's position in the popup maps back into
		// this list.
		String[] mixerArray = new String[] { "Club Soda", "Cola",
				"Cranberry Juice", "Lemon Lime Soda", "Lemonade", "Lime Juice",
				"Orange Juice", "Pineapple Juice", "Sweet & Sour Mix",
				"Tonic Water" };

		mixerList = new ArrayList<String>(Arrays.asList(mixerArray));

		recipeArray = new ArrayList<RecipeDB>();
		// The starting list is every recipe, replacing the empty list created just above.
		recipeArray = RecipeDB.getAllRecipes();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View RecipeView = inflater.inflate(R.layout.recipies_frag, container, false);
		final ToggleImageButton toggleButtonAZ = (ToggleImageButton) RecipeView.findViewById(R.id.button1);
		final ToggleImageButton toggleButtonFlavor = (ToggleImageButton) RecipeView.findViewById(R.id.button2);
		final ToggleImageButton toggleButtonMixer = (ToggleImageButton) RecipeView.findViewById(R.id.button3);
		 emptyMsgText = (TextView) RecipeView
				.findViewById(R.id.emptymsgtext);
		searchEditText = (EditText) RecipeView.findViewById(R.id.editText1);
		 
		 Typeface type = Typeface.createFromAsset(getActivity().getAssets(),AppConstants.fontHelveticaRounded);
		 
		 // set to bold italic
		 searchEditText.setTypeface(type);
		
		 // The second call derives a bold italic style from the rounded font just set.
		 searchEditText.setTypeface(searchEditText.getTypeface(), Typeface.BOLD_ITALIC);
		 searchEditText.setTextColor(Color.WHITE);

		Button searchButton = (Button) RecipeView
				.findViewById(R.id.buttonSearch);
		searchButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Only the button rejects empty text; the keyboard's search action below searches
				// whatever is typed.
				if (searchEditText.getText().toString().equalsIgnoreCase("")) {
					
					Toast toast = Toast.makeText(
							getActivity(),
							"Please Enter Text For Search",
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
							0, 0);
					toast.show();

				} else {

					performSearch(RecipeView);
				}

			}

		});

		searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {

				boolean handled = false;

				// Returning true only for IME_ACTION_SEARCH leaves other editor actions to default
				// handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					performSearch(RecipeView);

					handled = true;
				}
				return handled;
			}

		});

		toggleButtonAZ.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleButtonAZ.setSelected(true);
				toggleButtonFlavor.setSelected(false);
				toggleButtonMixer.setSelected(false);

				Log.d(tag, "AZ toggled");

				// A-Z restores the list held by SessionManager rather than running a query.
				recipeArray = SessionManager.getRecipeArray();
				emptyMsgText.setVisibility(View.GONE);

				listView.invalidate();
				// This notifies the adapter from the previous build, so that adapter must already
				// exist from onCreateView. buildDataAndUI then replaces it with a new one.
				adapter.notifyDataSetChanged();

				// Reloading ListView, Scroll and SideIndex data

				buildDataAndUI(RecipeView);
				listView.refreshDrawableState();
                isMixerSelected= false;

			}
		});

		toggleButtonFlavor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleButtonAZ.setSelected(false);
				toggleButtonFlavor.setSelected(true);
				toggleButtonMixer.setSelected(false);

				Log.d(tag, "Flavor toggled");
				// The flag must be set before onShowPopup, which reads it for the arrow, the list
				// contents and the tap target.
				isMixerSelected= false;
				onShowPopup(v, RecipeView);

				

			}
		});
		toggleButtonMixer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleButtonAZ.setSelected(false);
				toggleButtonFlavor.setSelected(false);
				toggleButtonMixer.setSelected(true);

				Log.d(tag, "Mixer toggled");
                isMixerSelected= true;
				onShowPopup(v, RecipeView);

			}
		});

		appStartTime = Calendar.getInstance().getTimeInMillis();
		
		listView = (ListView) RecipeView.findViewById(R.id.listView1);
		
		// The first build also creates the adapter that the toggle, search and Continue handlers
		// notify later.
		buildDataAndUI(RecipeView);
		Log.d(tag, "size of recipe array is " + recipeArray.size());

		listView.setOnItemClickListener(this);

		return RecipeView;
	}

	private void performSearch(View recipeview) {
		// Replaces the shown list with the results for the typed text; an empty result shows the
		// empty message.
		recipeArray = RecipeDB.getRecipesForSearch(searchEditText
				.getText().toString());
		emptyMsgText.setVisibility(recipeArray.isEmpty() ? View.VISIBLE : View.GONE);
		
		
		
		listView.invalidate();
		adapter.notifyDataSetChanged();

		// Reloading ListView, Scroll and SideIndex data

		buildDataAndUI(recipeview);

		listView.refreshDrawableState();

		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		// Hides the keyboard once the results are applied.
		imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0); 
		
		
		// Sends the search text as the event label.
		Tracker t = ((MyApplication) getActivity().getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);
        // Set screen name.
        t.setScreenName("Recipe List Screen");

        // Send an event.
        t.send(new HitBuilders.EventBuilder()
        .setCategory("Search")
        .setAction("Search Text")
        .setLabel(searchEditText.getText().toString())
        .build());
        
		
	}

	private void buildDataAndUI(View recipeview) {
		alphabet = new ArrayList<Object[]>();
		

		// Sorting puts titles with the same first character next to each other, which the letter
		// grouping below depends on.
		Collections.sort(recipeArray, new Comparator<RecipeDB>(){
	         public int compare(RecipeDB v1, RecipeDB v2) {
	             return v1.getTitle().compareTo(v2.getTitle()); //ascending order
	         }
		});
		
		
		
		 Log.d(tag,
	                "size of recipe array now is " + recipeArray.size());
		adapter = new AlphabetListAdapter(getActivity());

		rows = new ArrayList<AlphabetListAdapter.Row>();

		// start is the row position where the current letter's header sits; end becomes the last
		// row of the previous letter.
		int start = 0;
		int end = 0;
		String previousLetter = null;

		for (RecipeDB recipe : recipeArray) {

			// substring(0, 1) needs a non-empty title. The letter keeps its case, so "a" and "A"
			// form separate sections.
			String firstLetter = recipe.getTitle().substring(0, 1);

			// If we've changed to a new letter, add the previous letter to the
			// alphabet scroller
			if (previousLetter != null && !firstLetter.equals(previousLetter)) {
				// Example: titles Apple, Avocado, Banana give rows A(0), Apple(1), Avocado(2). On
				// Banana, end = 2, {A, 0, 2} is saved, and start becomes 3, where the B header
				// goes.
				end = rows.size() - 1;
				Object[] tmpIndexItem = new Object[3];
				tmpIndexItem[0] = previousLetter;
				tmpIndexItem[1] = start;
				tmpIndexItem[2] = end;

				alphabet.add(tmpIndexItem);

				start = end + 1;
			}

			// Check if we need to add a header row
			if (!firstLetter.equals(previousLetter)) {
				// A header row comes before the first recipe of each letter, and sections maps the
				// letter to that header's position.
				rows.add(new AlphabetListAdapter.Section(firstLetter));
				sections.put(firstLetter, start);
			}

			// Add the recipe to the list
			rows.add(new AlphabetListAdapter.ListItem(recipe.getTitle(), recipe
					.getRecipe_flavor_name(), recipe.getImage_name(), recipe
					.getRecipe_id(), recipe.getRating_value(), recipe
					.getRating_count()));
			previousLetter = firstLetter;
		}

		// The loop never sees a letter change after the last group, so it is closed here; in the
		// example this saves {B, 3, 4}. An empty recipe list skips this and leaves alphabet empty.
		if (previousLetter != null) {
			// Save the last letter
			Object[] tmpIndexItem = new Object[3];
			// Only this last entry is upper-cased; earlier entries keep the title's case.
			tmpIndexItem[0] = previousLetter.toUpperCase();
			tmpIndexItem[1] = start;
			tmpIndexItem[2] = rows.size() - 1;
			alphabet.add(tmpIndexItem);
		}
		 Log.d(tag,
	                "Row size is " +rows.size());
		adapter.setRows(rows);
		// A fresh adapter is installed on each build instead of updating the old one.
		listView.setAdapter(adapter);

		updateList(recipeview);

	}

	public void updateList(View recpieview) {

		LinearLayout sideIndex = (LinearLayout) recpieview
				.findViewById(R.id.sideIndex);
		// Old letters are removed first, so repeated builds do not stack letters.
		sideIndex.removeAllViews();
		List<String> indexList = new ArrayList<String>();
		for (Object[] tmpIndexItem : alphabet) {
			String tmpLetter = tmpIndexItem[0].toString();
			indexList.add(tmpLetter);
		}

		indexListSize = indexList.size();
		// With no letters the index stays empty and no new touch listener is set.
		if (indexListSize < 1) {
			return;
		}

		// halve the number of shown letters until they fit into the side index
		int indexMaxSize = (int) Math.floor(sideIndex.getHeight() / 20);
		int tmpIndexListSize = indexListSize;
		while (tmpIndexListSize > indexMaxSize) {
			tmpIndexListSize = tmpIndexListSize / 2;
		}
		double delta;
		if (tmpIndexListSize > 0) {
			// Integer division happens before widening to double. For example, 30 letters halved
			// to 7 give delta 4, drawing 8 letters (1, 5, ..., 29).
			delta = indexListSize / tmpIndexListSize;
		} else {
			delta = 1;
		}

		TextView tmpTV = null;
		// i is 1-based, hence the minus one when indexing.
		for (double i = 1; i <= indexListSize; i = i + delta) {
			String tmpLetter = indexList.get((int) i - 1);
			tmpTV = new TextView(getActivity());
			tmpTV.setText(tmpLetter);
			Log.d("Recipe_fragment", tmpLetter);
			tmpTV.setTextColor(Color.WHITE);
			tmpTV.setGravity(Gravity.CENTER);
			tmpTV.setTextSize(13);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
			tmpTV.setLayoutParams(params);
			sideIndex.addView(tmpTV);
		}

		sideIndexHeight = sideIndex.getHeight();

		// Each touch stores its y and jumps the list; returning false leaves the event unconsumed.
		sideIndex.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				sideIndexY = event.getY();
				displayListItem(recpieview);
				return false;
			}
		});

	}

	public void displayListItem(View recipeview) {
		LinearLayout sideIndex = (LinearLayout) recipeview
				.findViewById(R.id.sideIndex);
		// The height is re-read at touch time.
		sideIndexHeight = sideIndex.getHeight();
		// compute number of pixels for every side index item
		double pixelPerIndexItem = (double) sideIndexHeight / indexListSize;

		// compute the item index for given event position belongs to
		int itemPosition = (int) (sideIndexY / pixelPerIndexItem);
		

		// Positions past the last letter are ignored.
		if (itemPosition < alphabet.size()) {
			Object[] indexItem = alphabet.get(itemPosition);
			// Scrolls to the header row recorded for that letter.
			int subitemPosition = sections.get(indexItem[0]);

			listView.setSelection(subitemPosition);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Header rows carry the tag "header", and tapping one does nothing. Every row view needs a
		// String tag for this cast.
		if (!((String) view.getTag()).equalsIgnoreCase("header")) {
			AlphabetListAdapter.ListItem item = (AlphabetListAdapter.ListItem) rows.get(position);

			// The row carries only display fields, so the full recipe is fetched by its title.
			RecipeDB recipe = RecipeDB.getRecipe(item.getTitle());
			SessionManager.getSingletonObject().setRDetailRecipe(recipe);

			mActivity.pushFragments(AppConstants.RECIPIES_TAB,
					new RecipeDetailFragment(), false, true);

			Tracker t = ((MyApplication) getActivity().getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);
	        // Set screen name.
	        t.setScreenName("Recipe List Screen");

	        // Send an event.
	        t.send(new HitBuilders.EventBuilder()
	        .setCategory("Recipe Screen")
	        .setAction("Recipe Tapped")
	        .setLabel( recipe.getTitle())
	        .build());
		}

	}

	@SuppressLint("NewApi")
	public void onShowPopup(View v, final View recipeView) {

		// inflate the layout of the popup window
		LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
		View inflatedView = layoutInflater.inflate(R.layout.popup_layout, null,
				false);

		final ListView listViewFlavors = (ListView) inflatedView
				.findViewById(R.id.flavorNamesListView);
		// Multiple choice mode is set, but the red highlight comes from the tap handler and
		// CustomAdapter.
		listViewFlavors.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listViewFlavors.setItemsCanFocus(false);

		ImageView arrowImage = (ImageView) inflatedView
				.findViewById(R.id.arrowImageView);

		if (isMixerSelected) {
			arrowImage.setBackgroundResource(R.drawable.popup_arrow_mixer);
		} else {
			arrowImage.setBackgroundResource(R.drawable.popup_arrow);
		}

		listViewFlavors.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// A tap paints the row red at once and appends its name. Tapping the same row
				// again appends it again rather than deselecting it.
				view.setBackgroundResource(R.color.app_red);

				if (isMixerSelected) {
					selectedMixerList.add(mixerList.get(position));
				} else {
					// The position indexes SessionManager's flavor array, the same source the
					// popup's flavor names are built from below.
					selectedFlavorList.add(SessionManager.getFlavorsArray().get(
							position).getTitle());
				}

			}
		});

		// Fresh lists each time the popup opens, so taps from an unsubmitted earlier popup are
		// dropped.
		selectedFlavorList = new ArrayList<String>();
		selectedMixerList = new ArrayList<String>();

		ArrayList<FlavorsDB> allFlavors = SessionManager.getFlavorsArray();
		ArrayList<String> flavorList = new ArrayList<String>();
		for (FlavorsDB flavor : allFlavors) {
			flavorList.add(flavor.getTitle());
		}

		final CustomAdapter customAdapter;

		if (isMixerSelected) {
			customAdapter = new CustomAdapter(getActivity(),
					R.layout.list_item_search, mixerList);
		} else {
			customAdapter = new CustomAdapter(getActivity(),
					R.layout.list_item_search, flavorList);
		}

		listViewFlavors.setAdapter(customAdapter);
		// now we will create the popup window, sized from the display.

		Display display = getActivity().getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int x = size.x;
		int y = size.y;

		// Sized from the screen: width minus 50 px and half the height, so 1080×1920 gives
		// 1030×960. The last argument makes the window focusable.
		popWindow = new PopupWindow(inflatedView, x - 50, y / 2, true);
		popWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.popup_bg));
		// setFocusable(true) enable the user to select values in the poup
		// window, another touch anywhere else on the screen will cancel the
		// popup window
		// setOutsideTouchable(true) allows closing of popup window when
		// touching outside of the popup window
		popWindow.setFocusable(true);
		popWindow.setOutsideTouchable(true);
		// displays the popup window in the requested location, with arguments
		// x and y specifying the location of the top left corner of the popup
		// window
		float yPos;

		View innerView = recipeView.findViewById(R.id.list_sort_Btnlayout);
		// The top offset is 1.7 times the sort bar's y within its parent; a bar at y = 200 places
		// the popup at 340 px.
		yPos = (float) (innerView.getY() * 1.7);

		Log.d(tag, "value of y is " + yPos);
		popWindow.showAtLocation(v, Gravity.TOP, 0, Math.round(yPos));
		popWindow.setAnimationStyle(R.anim.slide_in_up);

		ImageButton resetButton = (ImageButton) inflatedView
				.findViewById(R.id.imageButtonReset);
		ImageButton cancelButton = (ImageButton) inflatedView
				.findViewById(R.id.imageButtonCancel);
		ImageButton continueButton = (ImageButton) inflatedView
				.findViewById(R.id.imageButtonContinue);

		// A final copy for the listener. This local name shadows the adapter field, hence
		// RecipesFragment.this.adapter below.
		final CustomAdapter adapter = customAdapter;
		resetButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Row highlight in CustomAdapter follows the selected lists, so clearing them and
				// notifying repaints the rows without red.
				selectedFlavorList.clear();
				selectedMixerList.clear();
				listViewFlavors.invalidate();
				adapter.notifyDataSetChanged();


			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				popWindow.dismiss();

			}
		});

		continueButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Log.d(tag, "Search with the filters");
				// Applying a filter clears the search box text.
				searchEditText.setText("");

				Log.d("Recipe_isMixer", "" + isMixerSelected);

				Log.d("Recipe_mixerList", "" + selectedMixerList.size());
				Log.d("Recipe_flavorsMixerList", ""
						+ selectedFlavorList.size());
				
				
				// With nothing selected the query is skipped, and recipeArray keeps its current
				// contents, which are rebuilt unchanged.
				if (isMixerSelected) {
					if(!selectedMixerList.isEmpty()) {
					
					recipeArray = RecipeDB
							.getRecipesForMixers(selectedMixerList);
					}
				} else {
										if(!selectedFlavorList.isEmpty()) {
					
					recipeArray = RecipeDB
							.getRecipesForFlavors(selectedFlavorList);
					}
				}
			
                // The empty message is toggled here and by search; A-Z hides it.
                if(recipeArray.isEmpty()) {
					

					emptyMsgText.setVisibility(View.VISIBLE);

				} else {
					emptyMsgText.setVisibility(View.GONE);
				}
                
				listView.invalidate();
				RecipesFragment.this.adapter.notifyDataSetChanged();

				// Reloading ListView, Scroll and SideIndex data

				buildDataAndUI(recipeView);

				listView.refreshDrawableState();

				// Selections are discarded once applied.
				selectedMixerList = new ArrayList<String>();
				selectedFlavorList = new ArrayList<String>();
               
				
				popWindow.dismiss();

			}
		});

	}

	/**
	 * Paints a row red when its text is in either selection list, and transparent otherwise, so
	 * recycled views lose stale highlight. It reads the fragment's selection lists, so it only
	 * works after onShowPopup has created them.
	 */
	public class CustomAdapter extends ArrayAdapter<String> {

		public CustomAdapter(Context context, int resource, List<String> objects) {
			super(context, resource, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			String text = getItem(position);

			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_search,
						parent, false);
			}

			if (selectedFlavorList.contains(text) || selectedMixerList.contains(text)) {
				convertView.setBackgroundResource(R.color.app_red);
			} else {
				convertView.setBackgroundColor(Color.TRANSPARENT);
			}

			
			 TextView textView = (TextView) convertView
			 .findViewById(android.R.id.text1);
			 textView.setText(text);
			 
			 
			 // The font is loaded from assets on every getView call.
			 Typeface type = Typeface.createFromAsset(getActivity().getAssets(),AppConstants.fontHelveticaRounded);
			 
			 // set to bold italic
			 textView.setTypeface(type);
			
			 textView.setTypeface(textView.getTypeface(), Typeface.BOLD_ITALIC);
			 textView.setTextColor(Color.WHITE);
			return convertView;
		}

	}

	@Override
	public void onResume() {

		super.onResume();
		// Starts a new timing span each time the screen becomes visible.
		appStartTime = Calendar.getInstance().getTimeInMillis();

	}

	@Override
	public void onPause() {

		super.onPause();

		// Reports the time since the last reset under "Recipes". For example, resumed at 5,000 ms
		// and paused at 65,000 ms reports 60,000 ms.
		long totalTimeSpent = Calendar.getInstance().getTimeInMillis()
				- appStartTime;
		Utility.addScreenDataTime("Recipes", totalTimeSpent);
		appStartTime = Calendar.getInstance().getTimeInMillis();
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		// onPause has already reset the start, so only the span since then is added here.
		long totalTimeSpent = Calendar.getInstance().getTimeInMillis()
				- appStartTime;
		Utility.addScreenDataTime("Recipes", totalTimeSpent);
		appStartTime = Calendar.getInstance().getTimeInMillis();

	}

	@Override
	public void onDetach() {

		super.onDetach();
		// As in onDestroy, this adds only the time since the previous reset.
		long totalTimeSpent = Calendar.getInstance().getTimeInMillis()
				- appStartTime;
		Utility.addScreenDataTime("Recipes", totalTimeSpent);
		appStartTime = Calendar.getInstance().getTimeInMillis();
	}

	

}
