/*
 * Applies one of three fixed asset fonts to a view by getting its Typeface from TypefaceCache, and
 * the view must be a TextView or a subclass, or the cast throws ClassCastException.
 */
package com.jalsabex.Apputils;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

public class BurnettFonts {
	
	public static void setFontProximaNovaRegular(AssetManager assetManager,View view){
		Typeface tp = TypefaceCache.get(assetManager,AppConstants.fontProximaNovaRegular);
		((TextView)view).setTypeface(tp);
	}
	
	public static void setFontHelveticaRounded(AssetManager assetManager,View view){
		Typeface tp = TypefaceCache.get(assetManager,AppConstants.fontHelveticaRounded);
		((TextView)view).setTypeface(tp);
	}
	
	public static void setFontNovaSbold(AssetManager assetManager,View view){
		Typeface tp = TypefaceCache.get(assetManager,AppConstants.fontNovaSbold);
		((TextView)view).setTypeface(tp);
	}
	
	
}
