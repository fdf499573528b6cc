package com.jalsabex.customtab;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.jalsabex.flavorites.AppMainTabActivity;

/**
 * Base of the fragments stacked in the tabs of AppMainTabActivity. mActivity is the hosting
 * activity, set as the fragment attaches to it.
 */
public class BaseFragment extends Fragment {

	protected AppMainTabActivity mActivity;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mActivity = (AppMainTabActivity) context;
	}

	/**
	 * Returns true when the fragment consumed the back press; false lets the activity pop the
	 * tab's stack.
	 */
	public boolean onBackPressed() {
		return false;
	}
}
