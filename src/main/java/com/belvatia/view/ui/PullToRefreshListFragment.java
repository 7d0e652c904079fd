/*
 * A pull-to-refresh list fragment whose factory method builds a PullToRefreshListView on the host
 * activity, without inflating a layout and ignoring the saved state.
 */
package com.belvatia.view.ui;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class PullToRefreshListFragment extends PullToRefreshBaseListFragment<PullToRefreshListView> {

	@Override
	protected PullToRefreshListView onCreatePullToRefreshListView(LayoutInflater inflater, Bundle savedInstanceState) {
		return new PullToRefreshListView(getActivity());
	}

}
