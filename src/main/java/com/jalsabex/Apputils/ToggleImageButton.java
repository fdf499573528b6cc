package com.jalsabex.Apputils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * An ImageButton whose look follows its selected state: the layout gives it drawables with a
 * state_selected variant, and setSelected switches between them.
 */
public class ToggleImageButton extends ImageButton {

	public ToggleImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
