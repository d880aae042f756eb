// Stand-in for ActionBarSherlock's SherlockFragment: a support-v4 Fragment.
package com.actionbarsherlock.app;

import android.support.v4.app.Fragment;

public class SherlockFragment extends Fragment {
	/** The activity this fragment is attached to. */
	public SherlockFragmentActivity getSherlockActivity() {
		// ActionBarSherlock checks the activity type in onAttach, while this stub only casts here.
		// So any other activity fails on this call with a ClassCastException.
		return (SherlockFragmentActivity) getActivity();
	}
}
