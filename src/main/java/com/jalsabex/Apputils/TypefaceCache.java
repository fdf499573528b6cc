package com.jalsabex.Apputils;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Creates each asset font once and hands out the same Typeface afterwards.
 */
public class TypefaceCache {

	private static final Map<String, Typeface> CACHE = new HashMap<String, Typeface>();

	public static synchronized Typeface get(AssetManager assetManager, String path) {
		Typeface typeface = CACHE.get(path);
		if (typeface == null) {
			typeface = Typeface.createFromAsset(assetManager, path);
			CACHE.put(path, typeface);
		}
		return typeface;
	}
}
