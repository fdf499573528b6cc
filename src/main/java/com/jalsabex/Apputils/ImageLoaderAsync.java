package com.jalsabex.Apputils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.jalsabex.flavorites.model.Item;

import java.util.ArrayList;

/**
 * Decodes one flavor image off the UI thread, then adds its Item to the grid's list and refreshes
 * the grid. Tasks run one after another, so the Items keep the order the tasks were started in.
 */
public class ImageLoaderAsync extends AsyncTask<Void, Void, Bitmap> {

	private final Context context;
	private final int resourceId;
	private final String title;
	private final ArrayList<Item> items;
	private final GridView gridView;

	/**
	 * A resourceId of 0 (no drawable of that name) gives an Item without an image.
	 */
	public ImageLoaderAsync(Context context, int resourceId, String title, ArrayList<Item> items, GridView gridView) {
		this.context = context;
		this.resourceId = resourceId;
		this.title = title;
		this.items = items;
		this.gridView = gridView;
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		if (resourceId == 0) {
			return null;
		}
		return BitmapFactory.decodeResource(context.getResources(), resourceId);
	}

	@Override
	protected void onPostExecute(Bitmap image) {
		items.add(new Item(image, title));
		if (gridView.getAdapter() != null) {
			((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
		}
	}
}
