/*
 * Refits the text size during layout whenever the text, the view's size or the requested size has
 * changed. Each change sets needsResize, and onLayout acts on it before the superclass positions
 * the text. resizeText wraps the text with a StaticLayout at the inner width and lowers the size
 * until the wrapped height fits.
 */
package com.jalsabex.customtab;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView that shrinks its text size, one pixel at a time down to MIN_TEXT_SIZE, until the
 * text fits inside its bounds. The size set on the view stays the largest it may use.
 */
public class AutoResizeTextView extends TextView {

	private static final float MIN_TEXT_SIZE = 8;
	private float maxTextSize;
	private boolean needsResize;

	public AutoResizeTextView(Context context) {
		this(context, null);
	}

	public AutoResizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The size from the layout attributes becomes the ceiling; each later setTextSize call
		// replaces it.
		maxTextSize = getTextSize();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int before, int after) {
		needsResize = true;
		requestLayout();
	}

	@Override
	public void setTextSize(int unit, float size) {
		super.setTextSize(unit, size);
		maxTextSize = getTextSize();
		needsResize = true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		needsResize = true;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (changed || needsResize) {
			resizeText(right - left - getCompoundPaddingLeft() - getCompoundPaddingRight(),
					bottom - top - getCompoundPaddingTop() - getCompoundPaddingBottom());
		}
		super.onLayout(changed, left, top, right, bottom);
	}

	private void resizeText(int width, int height) {
		CharSequence text = getText();
		// Returning here leaves needsResize set, so a later layout tries again.
		if (text == null || text.length() == 0 || width <= 0 || height <= 0) {
			return;
		}
		// A copy, so that measuring at trial sizes leaves the view's own paint alone.
		TextPaint paint = new TextPaint(getPaint());
		float size = maxTextSize;
		// With maxTextSize 20 and text that fits only at 15, the loop measures 20, 19 and on down
		// to 15, then stops. If nothing fits, it stops at 8 and the text overflows.
		while (size > MIN_TEXT_SIZE && textHeight(text, paint, width, size) > height) {
			size -= 1;
		}
		// This calls the superclass directly, so the fitted size does not become the new
		// maxTextSize as the override would make it.
		super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		needsResize = false;
	}

	private int textHeight(CharSequence text, TextPaint paint, int width, float size) {
		paint.setTextSize(size);
		return new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL,
				getLineSpacingMultiplier(), getLineSpacingExtra(), true).getHeight();
	}
}
