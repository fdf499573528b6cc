/*
 * Gives the grid a view for each Item in the list passed to the constructor. getView reuses the
 * cell the grid recycles when there is one, inflates a new one otherwise, and then sets the cell's
 * image and text from the Item at that position.
 */
package com.jalsabex.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsabex.flavorites.R;
import com.jalsabex.flavorites.model.Item;

import java.util.ArrayList;

/**
 * Binds each flavor Item, its image and its title, into a grid cell inflated from
 * layoutResourceId (row_grid).
 */
public class CustomGridViewAdapter extends ArrayAdapter<Item> {
	private final int layoutResourceId;

	public CustomGridViewAdapter(Context context, int layoutResourceId, ArrayList<Item> items) {
		super(context, layoutResourceId, items);
		this.layoutResourceId = layoutResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell already holds item_image and item_text, so only a null convertView needs
		// inflating. Passing false leaves the new view unattached, because the grid adds it
		// itself.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
		}
		// getItem reads the same list, so Items added to it later show up after
		// notifyDataSetChanged.
		Item item = getItem(position);
		((ImageView) convertView.findViewById(R.id.item_image)).setImageBitmap(item.getImage());
		((TextView) convertView.findViewById(R.id.item_text)).setText(item.getTitle());
		return convertView;
	}
}
