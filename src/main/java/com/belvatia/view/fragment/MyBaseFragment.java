/*
 * Base for the app's fragments: onCreate builds the loading dialog, registers the fragment with
 * the default EventBus, and takes the application context as AppContext plus a new AppControl;
 * onDestroy unregisters it. Subclasses receive events through public onEventMainThread methods and
 * supply loadData.
 */
package com.belvatia.view.fragment;

import android.os.Bundle;

import com.belvatia.AppContext;
import com.belvatia.AppControl;
import com.belvatia.R;
import com.belvatia.receivepart.MyBroadcastReceiver;
import com.belvatia.view.ui.MyLoadDataDialog;
import com.taltalio.yqylib.ui.BaseFragmentVolley;

import de.greenrobot.event.EventBus;

/********************************
 * 功能说明： MyBaseFragment，为所有Fragment基类
 ********************************/
public abstract class MyBaseFragment extends BaseFragmentVolley {
	protected AppContext appContext;
	protected AppControl appControl;
	protected MyLoadDataDialog dataDialog;
	/**
	 * Starts from the last known connectivity. Subclasses update it from CanNetWork events.
	 */
	protected boolean isCanNetWork=MyBroadcastReceiver.isCanNetWork;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//初始化数据提示窗
		dataDialog=new MyLoadDataDialog(getActivity(),R.style.MyDialogStyle);
		//注册Event
		EventBus.getDefault().register(this);
		// The cast holds only if the application class is AppContext; getActivity is non-null here
		// because a fragment is attached before onCreate.
		appContext = (AppContext) getActivity().getApplicationContext();
		appControl=new AppControl();
	}

	@Override
	public void onDestroy() {
		//取消注册
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/*********************************************************************
	 * 定义基本数据加载接口，该接口在需要用到加载数据的地方实现，
	 * @param uri 
	 ********************************************************************/
	public abstract void loadData(String uri);
}
