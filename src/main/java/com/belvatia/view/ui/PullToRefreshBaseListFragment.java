package com.belvatia.view.ui;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * ListFragment whose content is the pull-to-refresh list the subclass makes. Its refreshable
 * ListView has the id android.R.id.list, so getListView() and setListAdapter() use it.
 */
public abstract class PullToRefreshBaseListFragment<T extends PullToRefreshBase<ListView>> extends ListFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return onCreatePullToRefreshListView(inflater, savedInstanceState);
	}

	protected abstract T onCreatePullToRefreshListView(LayoutInflater inflater, Bundle savedInstanceState);

}
