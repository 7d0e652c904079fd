/*
 * Lists users from the server in a pull-to-refresh list and lets the user filter it by sex.
 * onCreateView reuses one inflated view and calls the inherited initAll. The overrides
 * findViewById, setListener and init set up the views, the listeners and the first data. Every
 * fetch goes through loadData, which sends a Volley JSON array request built from the stored
 * device id and the current sex. A success shows the list and a failure shows a retry panel. The
 * inherited isCanNetWork flag, updated by CanNetWork events, keeps pull-to-refresh from sending
 * requests while offline.
 */
package com.belvatia.view.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belvatia.R;
import com.belvatia.dbpart.MyInfoManager;
import com.belvatia.dbpart.User;
import com.belvatia.receivepart.MyBroadcastReceiver;
import com.belvatia.utilpart.UriUtils;
import com.belvatia.view.adapter.NewestAdapter;
import com.belvatia.view.ui.MyButton;
import com.taltalio.yqylib.daoimpl.NetWorkUtil;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Shows online users fetched as a JSON array from the server. The list can be filtered by sex and
 * is refreshed by pulling up at the end of the list.
 */
public class NewestFragment extends MyBaseFragment implements View.OnClickListener {
	private static final String TAG = "NewestFragment";
	// 列表页面相关控件
	private PullToRefreshListView pullToRefreshListView;
	/**
	 * Recreated in every init, so after the view is rebuilt a new adapter is bound to the cached
	 * users.
	 */
	private NewestAdapter adapter;
	private Button btn_frush;
	/**
	 * Kept across view recreation. When it is non-null, init reuses it instead of sending a
	 * request.
	 */
	private ArrayList<User> users;
	// 标题按钮控件
	private MyButton bu_newest_title_right, bu_newest_title_left;
	// title 布局
	private LinearLayout ll_newest_refresh, ll_newest_search,ll_network_waring;
	private RelativeLayout rl_frush;
	private TextView tv_newest_title;
	// 搜索界面相关控件
	private Button bu_newest_sex_male, bu_newest_sex_female,bu_newest_sex_other, bu_newest_all_users,
			bu_newest_local, bu_newest_search;
	// 相关颜色参数
	final int color_select = Color.parseColor("#ffaa2116");
	final int color_noselect = Color.parseColor("#ffcf222a");
	// 具体内容
	private String sex = "";
	private String local = "";
	/*******************************************************************
	 * onCreateView,该方法会初始化所有视图 ，延迟加载技术
	 ******************************************************************/
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The inflated view is kept in mView across onCreateView calls, so returning to the tab
		// reuses it instead of inflating it again.
		if (mView == null) {
			mView = inflater.inflate(R.layout.activity_newest, null);
		}
		// 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
		ViewGroup parent = (ViewGroup) mView.getParent();
		if (parent != null) {
			parent.removeView(mView);
		}
		// Runs on every onCreateView, so the listeners and a new adapter are set again even when
		// the view is reused.
		initAll();
		return mView;
	}
	/*************************
	 * 初始化
	 ************************/
	@Override
	protected void findViewById() {
		pullToRefreshListView = mView
				.findViewById(R.id.lv_newest);
		// 自定义标签
		pullToRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(
				"pull-down");
		bu_newest_title_right = mView.findViewById(R.id.bu_newest_title_right);
		bu_newest_title_left = mView.findViewById(R.id.bu_newest_title_left);
		ll_newest_refresh = mView.findViewById(R.id.ll_newest_refresh);
		ll_newest_search = mView.findViewById(R.id.ll_newest_search);
		ll_network_waring = mView.findViewById(R.id.ll_network_waring);
		tv_newest_title = mView.findViewById(R.id.tv_newest_title);
		
		bu_newest_sex_male = mView.findViewById(R.id.bu_newest_sex_male);
		bu_newest_sex_female = mView.findViewById(R.id.bu_newest_sex_female);
		bu_newest_sex_other = mView.findViewById(R.id.bu_newest_sex_other);
		bu_newest_all_users = mView.findViewById(R.id.bu_newest_all_users);
		bu_newest_search = mView.findViewById(R.id.bu_newest_search);
		bu_newest_local = mView.findViewById(R.id.bu_newest_local);
		
		btn_frush = mView.findViewById(R.id.btn_frush);
		rl_frush = mView.findViewById(R.id.rl_frush);
	}
	/*************************
	 * 添加监听器
	 ************************/
	@Override
	protected void setListener() {
		// One handler serves every clickable view here, and onClick dispatches on the view id.
		bu_newest_title_right.setOnClickListener(this);
		bu_newest_title_left.setOnClickListener(this);
		
		bu_newest_sex_female.setOnClickListener(this);
		bu_newest_sex_male.setOnClickListener(this);
		bu_newest_sex_other.setOnClickListener(this);
		
		bu_newest_local.setOnClickListener(this);
		bu_newest_all_users.setOnClickListener(this);
		bu_newest_search.setOnClickListener(this);
		ll_network_waring.setOnClickListener(this);
		btn_frush.setOnClickListener(this);
	}
	/**
	 * 初始化数据
	 */
	@Override
	protected void init(){
		// 设置上拉将页面翻转到底部
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						//标签
						if(!isCanNetWork){
							showShortToast("please check you network");
							// Posting through the handler runs onRefreshComplete after onRefresh
							// has returned, which ends the pull state without sending a request.
							handler.obtainMessage().sendToTarget();  
						}else{
							// The pull header will show the current date and time in the locale's
							// abbreviated form.
							String label = DateUtils.formatDateTime(getActivity(),
									System.currentTimeMillis(),DateUtils.FORMAT_SHOW_TIME|DateUtils.FORMAT_SHOW_DATE|DateUtils.FORMAT_ABBREV_ALL);
							System.out.println(label+"---");
							refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
							// Repeats the query with the current sex filter, and the response
							// replaces the whole list, so pulling reloads the list rather than
							// appending to it.
							loadData(UriUtils.getNewestUri(MyInfoManager.getInstanct(getActivity())
									.getDeviceId(), sex));
						}
					}
				});
		// Only the startup check. Later changes arrive as CanNetWork events.
		if(!NetWorkUtil.isNetworkAvailable(getActivity())){
			notNetWork();
			isCanNetWork=false;
		}
		// Only the first creation fetches. Later view recreations show the cached users without a
		// request.
		if (users == null) {
			// The adapter is set before the request is sent, so the success callback always has an
			// adapter to fill.
			adapter = new NewestAdapter(getActivity(),imageLoader);
			pullToRefreshListView.setAdapter(adapter);
			loadData(UriUtils.getNewestUri(appContext.infoManager.getDeviceId(), sex));
		} else {
			adapter = new NewestAdapter(getActivity(),imageLoader);
			// The list from the last successful fetch is shown unchanged; pulling up or searching
			// reloads it.
			adapter.setUsers(users);
			pullToRefreshListView.setAdapter(adapter);
		}
	}
	/**
	 * 点击响应
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bu_newest_title_left:
				// Leaves the filter panel without sending a request, and the chosen sex is kept
				// for the next fetch.
				ll_newest_refresh.setVisibility(View.VISIBLE);
				ll_newest_search.setVisibility(View.GONE);
				tv_newest_title.setText("Online");
				bu_newest_title_left.setVisibility(View.GONE);
				bu_newest_title_right.setVisibility(View.VISIBLE);
				break;
			case R.id.bu_newest_title_right:
				// Swaps the refresh area for the filter panel and the right title button for the
				// left one.
				ll_newest_refresh.setVisibility(View.GONE);
				ll_newest_search.setVisibility(View.VISIBLE);
				tv_newest_title.setText("Filter");
				bu_newest_title_left.setVisibility(View.VISIBLE);
				bu_newest_title_right.setVisibility(View.GONE);
				break;
			// The sex buttons only set the filter and highlight the choice. The request is sent by
			// the search button.
			case R.id.bu_newest_sex_male:
				// The strings male, female and other are passed to getNewestUri exactly as written
				// here.
				sex = "male";
				bu_newest_sex_female.setBackgroundColor(color_noselect);
				bu_newest_sex_male.setBackgroundColor(color_select);
				bu_newest_sex_other.setBackgroundColor(color_noselect);
				break;
			case R.id.bu_newest_sex_female:
				sex = "female";
				bu_newest_sex_female.setBackgroundColor(color_select);
				bu_newest_sex_male.setBackgroundColor(color_noselect);
				bu_newest_sex_other.setBackgroundColor(color_noselect);
				break;
			case R.id.bu_newest_local:
				local="";
				bu_newest_all_users.setBackgroundColor(color_noselect);
				bu_newest_local.setBackgroundColor(color_select);
				break;
			case R.id.bu_newest_all_users:
				local="";
				bu_newest_all_users.setBackgroundColor(color_select);
				bu_newest_local.setBackgroundColor(color_noselect);
				break;
			case R.id.bu_newest_search:
				// Sends the request with the currently chosen sex, then returns to the list title
				// bar.
				loadData(UriUtils.getNewestUri(MyInfoManager.getInstanct(getActivity())
						.getDeviceId(), sex));
				//隐藏搜索界面
				ll_newest_refresh.setVisibility(View.VISIBLE);
				ll_newest_search.setVisibility(View.GONE);
				tv_newest_title.setText("Online");
				bu_newest_title_left.setVisibility(View.GONE);
				bu_newest_title_right.setVisibility(View.VISIBLE);
				break;
			case R.id.ll_network_waring:
				// API level 11 and up opens the general settings screen. Older levels open the
				// wireless settings.
				if(android.os.Build.VERSION.SDK_INT>android.os.Build.VERSION_CODES.GINGERBREAD_MR1){
					startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
				}else{
					startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
				}
				break;
			// Retry button in the panel that appears after a failed request.
			case R.id.btn_frush:
				// A successful retry hides this panel and shows the list again.
				loadData(UriUtils.getNewestUri(appContext.infoManager.getDeviceId(), sex));
				break;
			case R.id.bu_newest_sex_other:
				// After any sex tap exactly one of the three sex buttons has color_select.
				sex = "other";
				bu_newest_sex_female.setBackgroundColor(color_noselect);
				bu_newest_sex_male.setBackgroundColor(color_noselect);
				bu_newest_sex_other.setBackgroundColor(color_select);
				break;
			default:
				break;
		}
	}
	/*** 显示无网络提示   */
	public void notNetWork(){
		// Null check because CanNetWork events can arrive after onCreate but before findViewById
		// has run.
		if(ll_network_waring!=null){
			ll_network_waring.setVisibility(View.VISIBLE);
		}
	}
	/*** 隐藏无网络提示   */
	public void haveNetWork(){
		if(ll_network_waring!=null){
			ll_network_waring.setVisibility(View.GONE);
		}
	}

	/**切换网络时更新标识和提示 */
	public void onEventMainThread(MyBroadcastReceiver.CanNetWork canNetWork) {
		// Updates both the warning banner and the flag that onRefresh checks before sending a
		// request.
		if(canNetWork.isCanNetWork()){
			haveNetWork();
			isCanNetWork=true;
		}else{
			notNetWork();
			isCanNetWork=false;
		}
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	/*********************************************************************
	 * 响应加载事件
	 ********************************************************************/
	@Override
	public void loadData(String uri) {
		// Both the success and the error listener dismiss this dialog.
		dataDialog.show();
		// This Volley constructor sends a GET, and Volley delivers both callbacks on the main
		// thread, so they can change views directly.
		JsonArrayRequest arrayRequest = new JsonArrayRequest(uri,
				new Response.Listener<JSONArray>() {
					@Override
					public void onResponse(JSONArray response) {
						// Undoes what a previous failure did, hiding the retry panel and showing
						// the list.
						rl_frush.setVisibility(View.GONE);
						pullToRefreshListView.setVisibility(View.VISIBLE);
						Gson gson = new Gson();
						// Replaces the whole list. Gson builds an ArrayList for a List type, so
						// assigning it to the ArrayList field holds at runtime.
						users = gson.fromJson(response.toString(),
								new TypeToken<List<User>>() {
								}.getType());
						adapter.setUsers(users);
						adapter.notifyDataSetChanged();
						Log.i(TAG, users.toString());
						showShortToast("frush Data Success");
						dataDialog.dismiss();
						// Called on both the success and the error path, so a pull that started
						// this load never stays in its refreshing state.
						pullToRefreshListView.onRefreshComplete();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.i(TAG, "loadData" + error);
						// The list is hidden and the retry panel shown. The adapter keeps its
						// previous users.
						pullToRefreshListView.setVisibility(View.GONE);
						// Only the visibility changes, so the adapter keeps the users from the
						// last success until the next successful fetch.
						rl_frush.setVisibility(View.VISIBLE);
						showShortToast("frush Data Error");
						dataDialog.dismiss();
						pullToRefreshListView.onRefreshComplete();
					}
				});
		// The request goes on the inherited queue and is sent once added; the dialog shown above
		// is dismissed only by the callbacks.
		mRequestQueue.add(arrayRequest);
	}
	
	
	/**
	 * 结束下拉刷新状态
	 */
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			pullToRefreshListView.onRefreshComplete();
		}
	};
	
}
