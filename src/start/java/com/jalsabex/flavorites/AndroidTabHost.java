package com.jalsabex.flavorites;

import android.widget.PopupWindow;
import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The host's part: Robolectric's own TabHost and TabSpec shadows keep the tabs in a list and
 * leave the TabWidget empty; these shadows replace them and let Android's TabHost run as it is.
 */
@Implements(TabHost.class)
public class AndroidTabHost extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class AndroidTabSpec {
	}

	@Implements(PopupWindow.class)
	public static class AndroidPopupWindow {
	}
}
