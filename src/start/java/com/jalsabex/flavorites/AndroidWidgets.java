package com.jalsabex.flavorites;

import android.widget.PopupWindow;
import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The host's part: Robolectric's own shadows of TabHost and its TabSpec keep the tabs in a list
 * and leave the TabWidget empty, and its PopupWindow shadow never shows the popup. These replace
 * them (robolectric.properties names them), so that Android's own widgets run as they are.
 */
public class AndroidWidgets {

	@Implements(TabHost.class)
	public static class AndroidTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class AndroidTabSpec {
	}

	@Implements(PopupWindow.class)
	public static class AndroidPopupWindow {
	}
}
