/*
 * Binds RecipeDB records to a list view that mixes section headers and recipe rows, reusing
 * recycled views through a ViewHolder stored as each view's tag. getView inflates a header or item
 * layout according to the record's isSectionHeader flag. It then fills in the title, a localized
 * description, fonts, a snapped star rating, the rating count and a downscaled drawable chosen by
 * the record's image name. setTopRated switches a rank number on item rows; it is read on each
 * bind, so it affects rows drawn after the call. The list given to the constructor is also the
 * ArrayAdapter's backing data.
 */
package com.jalsabex.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jalsabex.Apputils.BurnettFonts;
import com.jalsabex.flavorites.DatabasePackage.RecipeDB;
import com.jalsabex.flavorites.R;

import java.util.List;

import org.apache.commons.io.FilenameUtils;

public class CustomRecipeListViewAdapter extends ArrayAdapter<RecipeDB> {
	/**
	 * Read in getView on each item bind; false hides both rank views.
	 */
	boolean isTopRated = false;

	public void setTopRated(boolean toprated) {
		this.isTopRated = toprated;
	}

	Context context;
	/**
	 * getView reads records through getItem rather than through this field.
	 */
	List<RecipeDB> items;
	

	public CustomRecipeListViewAdapter(Context context, int resourceId,
			List<RecipeDB> items) {
		super(context, resourceId, items);
		this.context = context;
		this.items = items;
	}

	/**
	 * Caches the child views of one inflated row so rebinding skips findViewById. Header rows fill
	 * only txtTitle; item rows fill every field.
	 */
	private class ViewHolder {

		TextView txtDesc;
		TextView txtTitle;
		ImageView imageView;
		RatingBar ratingbar;
		TextView rating_Text;
		View numberView;
		TextView numberText;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Headers are type 0 and items type 1, so a recycled convertView always carries the layout
		// and holder for this row's kind.
		return getItem(position).isSectionHeader() ? 0 : 1;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		RecipeDB rowItem = getItem(position);
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Used only when a new view is inflated; for a recycled view it is replaced by the holder
		// stored in the tag.
		holder = new ViewHolder();
		// The layout is chosen by the current row's type only when a new view is inflated. A
		// recycled view comes from a row of the same type, so its layout and holder fit.
		if (convertView == null) {

			if (rowItem.isSectionHeader()) {
				// Inflating with a null parent leaves the root without layout params generated for
				// the list; the lint warning for this is suppressed on the method.
				convertView = mInflater.inflate(R.layout.list_head, null);
				holder.txtTitle = (TextView) convertView
						.findViewById(R.id.character);
				convertView.setTag(holder);
			} else {
				convertView = mInflater.inflate(R.layout.list_item, null);
				holder.txtDesc = (TextView) convertView.findViewById(R.id.desc);
				holder.txtTitle = (TextView) convertView
						.findViewById(com.facebook.R.id.title);
				holder.imageView = (ImageView) convertView
						.findViewById(com.facebook.R.id.icon);
				holder.ratingbar = (RatingBar) convertView
						.findViewById(R.id.recipe_rating);
				holder.rating_Text = (TextView) convertView
						.findViewById(R.id.rating_text);
				// number view to show the ranking in the top rated list
				holder.numberView = convertView
						.findViewById(R.id.numberView);
				holder.numberText = (TextView) convertView
						.findViewById(R.id.numberText);
				convertView.setTag(holder);
			}

		} else
			holder = (ViewHolder) convertView.getTag();
		// A header needs only its title; the other holder fields are null for header layouts.
		if (rowItem.isSectionHeader()) {
			holder.txtTitle.setText(rowItem.getTitle());
		}
		else{
			// A NullPointerException anywhere in this binding, such as from a view the layout
			// lacks or a null record field, is logged and the row is returned partly filled.
			try {
				
				String desc_text = context.getResources().getString(R.string.lower_case_burnett) +" "+rowItem.getRecipe_flavor_name()+" "+context.getResources().getString(R.string.lower_case_vodka) ;
				holder.txtDesc.setText(desc_text);
				holder.txtTitle.setText(rowItem.getTitle());
				BurnettFonts.setFontHelveticaRounded(context.getAssets(), holder.txtTitle);
				holder.txtTitle.setTypeface(holder.txtTitle.getTypeface(), Typeface.BOLD_ITALIC);
				holder.txtTitle.setTextColor(Color.WHITE);	
				BurnettFonts.setFontHelveticaRounded(context.getAssets(), holder.txtDesc);
				// Uses the title's typeface as the base, so the rounded font carries over while
				// the style changes to italic.
				holder.txtDesc.setTypeface(holder.txtTitle.getTypeface(), Typeface.ITALIC);
				holder.txtDesc.setTextColor(Color.WHITE);				
		
				// Java doesn't ship with a switch statement for ranges,
				// so use a series of if statements
				float _rating = 0;
				// Snaps the value down to a whole number or to .25, .5 or .6 above it: 2.6 gives
				// 2.5, 1.9 gives 1.6 and 0.1 gives 0. A value of 0, below 0 or above 5 matches no
				// branch and leaves 0.
				if (rowItem.getRating_value() > 0 && rowItem.getRating_value() < .25)
					_rating = 0;
				else if (rowItem.getRating_value() >= .25 && rowItem.getRating_value() < .5)
					_rating = (float) .25;
				else if (rowItem.getRating_value() >= .5 && rowItem.getRating_value() < .75)
					_rating = (float) .5;
				else if (rowItem.getRating_value() >= .75
						&& rowItem.getRating_value() <= .99)
					_rating = (float) .6;

				else if (rowItem.getRating_value() > .99 && rowItem.getRating_value() <= 1)
					_rating = 1;

				else if (rowItem.getRating_value() > 1 && rowItem.getRating_value() < 1.25)
					_rating = 1;
				else if (rowItem.getRating_value() >= 1.25
						&& rowItem.getRating_value() < 1.5)
					_rating = (float) 1.25;
				else if (rowItem.getRating_value() >= 1.5
						&& rowItem.getRating_value() < 1.75)
					_rating = (float) 1.5;
				else if (rowItem.getRating_value() >= 1.75 && rowItem.getRating_value() <= 1.99)
					_rating = (float) 1.6;

				else if (rowItem.getRating_value() > 1.99 && rowItem.getRating_value() <= 2)
					_rating = 2;

				else if (rowItem.getRating_value() > 2 && rowItem.getRating_value() < 2.25)
					_rating = 2;
				else if (rowItem.getRating_value() >= 2.25
						&& rowItem.getRating_value() < 2.5)
					_rating = (float) 2.25;
				else if (rowItem.getRating_value() >= 2.5
						&& rowItem.getRating_value() < 2.75)
					_rating = (float) 2.5;
				else if (rowItem.getRating_value() >= 2.75 && rowItem.getRating_value() <= 2.99)
					_rating = (float) 2.6;

				else if (rowItem.getRating_value() > 2.99 && rowItem.getRating_value() <= 3)
					_rating = 3;

				else if (rowItem.getRating_value() > 3 && rowItem.getRating_value() < 3.25)
					_rating = 3;
				else if (rowItem.getRating_value() >= 3.25
						&& rowItem.getRating_value() < 3.5)
					_rating = (float) 3.25;
				else if (rowItem.getRating_value() >= 3.5
						&& rowItem.getRating_value() < 3.75)
					_rating = (float) 3.5;
				else if (rowItem.getRating_value() >= 3.75 && rowItem.getRating_value() <= 3.99)
					_rating = (float) 3.6;

				else if (rowItem.getRating_value() > 3.99 && rowItem.getRating_value() <= 4)
					_rating = 4;

				else if (rowItem.getRating_value() > 4 && rowItem.getRating_value() < 4.25)
					_rating = 4;
				else if (rowItem.getRating_value() >= 4.25
						&& rowItem.getRating_value() < 4.5)
					_rating = (float) 4.25;
				else if (rowItem.getRating_value() >= 4.5
						&& rowItem.getRating_value() < 4.75)
					_rating = (float) 4.5;
				else if (rowItem.getRating_value() >= 4.75 && rowItem.getRating_value() <= 4.99)
					_rating = (float) 4.6;

				else if (rowItem.getRating_value() > 4.99 && rowItem.getRating_value() <= 5)
					_rating = 5;

				holder.ratingbar.setRating(_rating);
				holder.ratingbar.setIsIndicator(true);
				holder.ratingbar.setOnTouchListener(new OnTouchListener() {
					public boolean onTouch(View v, MotionEvent event) {
						// Returning false leaves touches to the bar, and the indicator mode set
						// just above keeps them from changing the rating.
						return false;
					}
				});

				BurnettFonts.setFontHelveticaRounded(context.getAssets(), holder.rating_Text);
				holder.rating_Text.setTypeface(holder.rating_Text.getTypeface(), Typeface.ITALIC);
				// Shows the rating count in brackets, e.g. 37 gives (37).
				String rating_text = "(" + rowItem.getRating_count() + ")";
				holder.rating_Text.setText(rating_text);
				
				if (this.isTopRated) {
					holder.numberView.setVisibility(View.VISIBLE);
					holder.numberText.setVisibility(View.VISIBLE);
					// Ranks count from 1, so position 0 shows 1. Positions count every row before
					// this one, headers included.
					String rankingNumber = Integer.toString(position + 1);
					holder.numberText.setText(rankingNumber);
				} else {
					// Both views must be reset here, because a recycled row may still show a rank
					// from an earlier top-rated bind; GONE also removes the space they took.
					holder.numberView.setVisibility(View.GONE);
					holder.numberText.setVisibility(View.GONE);
				}

				// The image name is reduced to its lowercase base name, e.g. img/Berry.JPG becomes
				// berry, and looked up as a drawable; getIdentifier gives 0 if none matches.
				String imageResor = fileNameInURL(rowItem.getImage_name());
				int id = context.getResources().getIdentifier(imageResor,
						"drawable", context.getPackageName());
				Options options = new Options();
				// Purgeable and input-shareable let older platforms drop the decoded pixels under
				// memory pressure and decode them again; later platform releases ignore both.
				options.inPurgeable = true;
				options.inInputShareable = true;
				// A sample size of 2 halves width and height, keeping a quarter of the pixels.
				// RGB_565 stores 2 bytes per pixel and no alpha, which cuts memory per row image.
				options.inSampleSize = 2;
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				// A new bitmap is decoded on every bind, including rebinds of recycled rows,
				// because no cache is kept.
				Bitmap bitmap = BitmapFactory.decodeResource(
						context.getResources(), id, options);
				holder.imageView.setImageBitmap(bitmap);

			}

			catch (NullPointerException e) {
				Log.d("custom", "NULL EXCEPTION");
			}
		}
		return convertView;
	}

	String fileNameInURL(String URL){
		// Drops folders and extension, then lowercases, as resource names require; the result is
		// the same as AlphabetListAdapter.fileNameInURL.
		URL = FilenameUtils.getBaseName(URL);
		return URL.toLowerCase();
	}

}
