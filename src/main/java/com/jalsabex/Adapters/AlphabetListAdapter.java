/*
 * Adapts a flat list of Row objects into a list view with two layouts: Section rows become headers
 * and ListItem rows become recipe entries. The static context set by the constructor is shared by
 * the whole class. getView reads fonts and strings through it, and each ListItem constructor
 * resolves its drawable through getResourceID. So an adapter must be built before any ListItem,
 * and setRows must supply the list before the view asks for getCount. getItemViewType keeps the
 * two layouts apart, so a recycled view always fits the row it is reused for.
 */
package com.jalsabex.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jalsabex.Apputils.BurnettFonts;
import com.jalsabex.flavorites.R;

import java.util.List;

import org.apache.commons.io.FilenameUtils;

public class AlphabetListAdapter extends BaseAdapter {
	private List<Row> rows;
	/**
	 * Static so the static getResourceID can reach it; each new adapter replaces the value for
	 * every instance and every later ListItem.
	 */
	static Context context;

	public AlphabetListAdapter(Context passCon) {
		context = passCon;
	}

	public void setRows(List<Row> rows) {
		this.rows = rows;
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Row getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Sections report type 1 and everything else type 0. With getViewTypeCount returning 2,
		// the list only hands back a convertView that was inflated for the same type, so the casts
		// below hold.
		return getItem(position) instanceof Section ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (getItemViewType(position) == 0) { // Item
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) parent.getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater
						.inflate(R.layout.list_item, parent, false);
			}
			ListItem listItem = (ListItem) getItem(position);
			TextView titleView = (TextView) convertView
					.findViewById(com.facebook.R.id.title);
			titleView.setText(listItem.title);
			BurnettFonts.setFontHelveticaRounded(context.getAssets(), titleView);
			// Restyling with the current typeface keeps the rounded font just applied and adds
			// bold italic to it.
			titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD_ITALIC);

			titleView.setTextColor(Color.WHITE);
			TextView descView = (TextView) convertView.findViewById(R.id.desc);
			
			// Puts the recipe family between two localized strings, each part separated by a
			// single space.
			String desc_text = context.getResources().getString(R.string.lower_case_burnett) +" "+listItem.recipeFamily+" "+context.getResources().getString(R.string.lower_case_vodka) ;
			descView.setText(desc_text);
			BurnettFonts.setFontHelveticaRounded(context.getAssets(), descView);
			// Takes the title's typeface as its base, so the rounded font carries over while the
			// style becomes italic.
			descView.setTypeface(titleView.getTypeface(), Typeface.ITALIC);
			descView.setTextColor(Color.WHITE);
			ImageView imageView = (ImageView) convertView
					.findViewById(com.facebook.R.id.icon);

			imageView.setImageResource(listItem.resID);

			TextView txtRating = (TextView) convertView
					.findViewById(R.id.rating_text);
			BurnettFonts.setFontHelveticaRounded(context.getAssets(), txtRating);
			txtRating.setTypeface(txtRating.getTypeface(), Typeface.ITALIC);

			// The integer is shown in brackets, e.g. 12 becomes (12).
			String rating_text = "(" + listItem.rating_text + ")";
			txtRating.setText(rating_text);
			RatingBar ratingBar = (RatingBar) convertView
					.findViewById(R.id.recipe_rating);

			// Java doesn't ship with a switch statement for ranges,
			// so use a series of if statements
			float _rating = 0;
			// Snaps the rating down to a whole number or to .25, .5 or .6 above it: 3.3 gives
			// 3.25, 3.8 gives 3.6 and 4.995 gives 5. A rating of 0, below 0 or above 5 matches no
			// branch and keeps 0. The tests compare in double, so a float such as 0.99f, slightly
			// above the double 0.99, lands on the next whole star.
			if (listItem.rating > 0 && listItem.rating < 0.25)
				_rating = 0;
			else if (listItem.rating >= 0.25 && listItem.rating < 0.5)
				_rating = (float) 0.25;
			else if (listItem.rating >= 0.5 && listItem.rating < 0.75)
				_rating = (float) 0.5;
			else if (listItem.rating >= 0.75 && listItem.rating <= 0.99)
				_rating = (float) 0.6;

			else if (listItem.rating > 0.99 && listItem.rating <= 1)
				_rating = 1;

			else if (listItem.rating > 1 && listItem.rating < 1.25)
				_rating = 1;
			else if (listItem.rating >= 1.25 && listItem.rating < 1.5)
				_rating = (float) 1.25;
			else if (listItem.rating >= 1.5 && listItem.rating < 1.75)
				_rating = (float) 1.5;
			else if (listItem.rating >= 1.75 && listItem.rating <= 1.99)
				_rating = (float) 1.6;

			else if (listItem.rating > 1.99 && listItem.rating <= 2)
				_rating = 2;

			else if (listItem.rating > 2 && listItem.rating < 2.25)
				_rating = 2;
			else if (listItem.rating >= 2.25 && listItem.rating < 2.5)
				_rating = (float) 2.25;
			else if (listItem.rating >= 2.5 && listItem.rating < 2.75)
				_rating = (float) 2.5;
			else if (listItem.rating >= 2.75 && listItem.rating <= 2.99)
				_rating = (float) 2.6;

			else if (listItem.rating > 2.99 && listItem.rating <= 3)
				_rating = 3;

			else if (listItem.rating > 3 && listItem.rating < 3.25)
				_rating = 3;
			else if (listItem.rating >= 3.25 && listItem.rating < 3.5)
				_rating = (float) 3.25;
			else if (listItem.rating >= 3.5 && listItem.rating < 3.75)
				_rating = (float) 3.5;
			else if (listItem.rating >= 3.75 && listItem.rating <= 3.99)
				_rating = (float) 3.6;

			else if (listItem.rating > 3.99 && listItem.rating <= 4)
				_rating = 4;

			else if (listItem.rating > 4 && listItem.rating < 4.25)
				_rating = 4;
			else if (listItem.rating >= 4.25 && listItem.rating < 4.5)
				_rating = (float) 4.25;
			else if (listItem.rating >= 4.5 && listItem.rating < 4.75)
				_rating = (float) 4.5;
			else if (listItem.rating >= 4.75 && listItem.rating <= 4.99)
				_rating = (float) 4.6;

			else if (listItem.rating > 4.99 && listItem.rating <= 5)
				_rating = 5;

			ratingBar.setRating(_rating);
			// Indicator mode stops the bar from taking input. The listener returning true also
			// consumes each touch, so the touches never reach the bar itself.
			ratingBar.setIsIndicator(true);
			ratingBar.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});

			// The tags are plain strings, not holders, so each bind looks every child view up
			// again with findViewById.
			convertView.setTag("item");
		} else { // Header
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) parent.getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.list_head, parent,
						false);
			}
			Section headItem = (Section) getItem(position);
			TextView headItemView = (TextView) convertView
					.findViewById(R.id.character);
			// Header rows show only the Section text, always in white.
			headItemView.setText(headItem.text);
			headItemView.setTextColor(Color.WHITE);
			convertView.setTag("header");
		}

		return convertView;
	}

	static String fileNameInURL(String URL) {
		// getBaseName drops the folders and the extension, so a/b/Mango_Splash.PNG becomes
		// Mango_Splash and then mango_splash, matching the lowercase form of Android resource
		// names.
		URL = FilenameUtils.getBaseName(URL);
		return URL.toLowerCase();
	}

	static int getResourceID(String name) {
		String imageResor = fileNameInURL(name);
		// getIdentifier returns 0 when no drawable has that name; the ListItem then stores 0 as
		// its resID.
		return context.getResources().getIdentifier(imageResor, "drawable",
				context.getPackageName());
	}

	/**
	 * Common base with no members, so one list can hold both headers and items.
	 */
	public static abstract class Row {
	}

	public static final class Section extends Row {
		public final String text;

		public Section(String text) {
			this.text = text;
		}
	}

	public static final class ListItem extends Row {

		public final String title;
		public final String recipeFamily;
		public final String imageName;
		public final int ID;
		public final float rating;
		public final int rating_text;
		public final int resID;

		public ListItem(String title, String recipeFamily, String imageName,
				int _ID, float _rating, int _rating_text) {
			this.title = title;
			this.recipeFamily = recipeFamily;
			this.imageName = imageName;
			this.ID = _ID;
			this.rating = _rating;
			this.rating_text = _rating_text;
			// Resolved once, at construction, through the static context, which an adapter must
			// already have set.
			this.resID = getResourceID(this.imageName);

		}

		public String getTitle() {
			return this.title;
		}
	}
}
