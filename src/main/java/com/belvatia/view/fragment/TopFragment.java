/*
 * Shows a ranking list fetched as a JSON array over the network, filtered by a sex value chosen
 * with two buttons and by a fixed type value. findViewById must run before setListener and init,
 * because both use the views it looks up. loadData is the single request path for the first load,
 * pull-to-refresh, sex switches and the retry button. Its success callback caches the parsed
 * users, so a rebuilt view can refill the list without a request. Connectivity events toggle a
 * warning banner and the isCanNetWork flag that gates pull-to-refresh.
 */
package com.belvatia.view.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belvatia.R;
import com.belvatia.dbpart.User;
import com.belvatia.receivepart.MyBroadcastReceiver;
import com.belvatia.utilpart.UriUtils;
import com.belvatia.view.adapter.TopAdapter;
import com.taltalio.yqylib.daoimpl.NetWorkUtil;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 
 * 排行榜界面 使用PullToRefreshBase框架刷新
 * 
 *
 */
public class TopFragment extends MyBaseFragment implements View.OnClickListener{

	private static final String TAG="TopFragment";
	private PullToRefreshListView pullToRefreshListView;
	private TopAdapter adapter;
	private Button bu_rank_goddess_rank;
	private Button bu_rank_god_rank;
	private LinearLayout ll_rank_charm;
	private LinearLayout ll_rank_whatsup;

	/**
	 * color_select marks the chosen sex button and color_noselect the other one.
	 */
	final int color_noselect=Color.parseColor("#ffed1941");
	final int color_select=Color.parseColor("#ffaa2116");
	private LinearLayout ll_network_waring;

	/**
	 * Sent as the sex parameter of every ranking request; "female" marks the goddess button as
	 * chosen in init, and any other value marks the god button.
	 */
	private String sex="female";
	/**
	 * Passed unchanged as the type parameter of each ranking request.
	 */
	private String type="total";


	/**
	 * Retry panel shown in place of the list after a failed request; btn_frush inside it reissues
	 * the request.
	 */
	private RelativeLayout rl_frush;
	private Button btn_frush;
	
	/**
	 * Last parsed ranking; it is null until the first successful response, so init uses it to
	 * choose between fetching and reusing.
	 */
	private ArrayList<User> users;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across view recreation, so inflation happens once per fragment
		// instance.
		if (mView==null) {
			mView=inflater.inflate(R.layout.activity_rank, null);
		}
		// A reused view may still be attached to its previous container; Android throws when a
		// view that has a parent is added to another, so it is detached first.
		ViewGroup p = (ViewGroup) mView.getParent();  
      if (p != null) {  
          p.removeView(mView);  
      }
		initAll();
		return mView;
	}

	@Override
	protected void findViewById() {
		pullToRefreshListView=mView.findViewById(R.id.lv_rank);
		bu_rank_goddess_rank=mView.findViewById(R.id.bu_rank_goddess_rank); 
		bu_rank_god_rank=mView.findViewById(R.id.bu_rank_god_rank);
		ll_rank_charm=mView.findViewById(R.id.ll_rank_charm);
		ll_rank_whatsup=mView.findViewById(R.id.ll_rank_whatsup);

		ll_network_waring=mView.findViewById(R.id.ll_network_waring);
		
		btn_frush=mView.findViewById(R.id.btn_frush);
		rl_frush=mView.findViewById(R.id.rl_frush);
	}

	@Override
	protected void setListener() {
		bu_rank_goddess_rank.setOnClickListener(this);
		bu_rank_god_rank.setOnClickListener(this);
		ll_rank_charm.setOnClickListener(this);
		ll_rank_whatsup.setOnClickListener(this);

		ll_network_waring.setOnClickListener(this);
		btn_frush.setOnClickListener(this);
	}

	@Override
	protected void init() {
		// Restores the button colors from sex, so a recreated view shows the last chosen tab
		// rather than the layout default.
		if (sex.equals("female")) {
			bu_rank_goddess_rank.setBackgroundColor(color_select);
			bu_rank_god_rank.setBackgroundColor(color_noselect);
		}else{
			bu_rank_goddess_rank.setBackgroundColor(color_noselect);
			bu_rank_god_rank.setBackgroundColor(color_select);
		}
		

		// Refresh is triggered by pulling at the end of the list, not the top.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// When offline, the spinner started by the pull is ended through a message to
				// handler, so it runs after this callback returns rather than inside it.
				if (!isCanNetWork) {
					showShortToast("please check you network");
					handler.obtainMessage().sendToTarget();
				}else{
					String label = DateUtils.formatDateTime(getActivity(),
		                           System.currentTimeMillis(),
		                           DateUtils.FORMAT_SHOW_TIME| DateUtils.FORMAT_SHOW_DATE|
		                           DateUtils.FORMAT_ABBREV_ALL);
		                   refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		                  loadData(UriUtils.getHottestUri(appContext.infoManager.getDeviceId(), sex,type));
				}
			}
		});

		//根据网络状态情况显示界面
		// Only the offline case is handled here. When connected, isCanNetWork keeps whatever value
		// it already had.
		if (!NetWorkUtil.isNetworkAvailable(getActivity())) {
			isCanNetWork=false;
			notNetWork();
		}
		// First build: attach an empty adapter and fetch. Later builds reuse the cached users, so
		// returning to the tab makes no request.
		if (users==null) {
			adapter=new TopAdapter(getActivity(), imageLoader);
			pullToRefreshListView.setAdapter(adapter);
			loadData(UriUtils.getHottestUri(appContext.infoManager.getDeviceId(), sex,type));
		} else {
			adapter=new TopAdapter(getActivity(), imageLoader);
			adapter.setUsers(users);
			pullToRefreshListView.setAdapter(adapter);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bu_rank_goddess_rank:
			bu_rank_god_rank.setBackgroundColor(color_noselect);
			bu_rank_goddess_rank.setBackgroundColor(color_select);
			sex="female";
			 // Changing sex refetches; the colors are swapped first, so the tab looks chosen even
			 // if the request fails.
			 loadData(UriUtils.getHottestUri(appContext.infoManager.getDeviceId(), sex,type));
			break;
		case R.id.bu_rank_god_rank:
			bu_rank_god_rank.setBackgroundColor(color_select);
			bu_rank_goddess_rank.setBackgroundColor(color_noselect);
			
			sex="male";
			 loadData(UriUtils.getHottestUri(appContext.infoManager.getDeviceId(), sex,type));
			break;
		// These two rows only swap their backgrounds; they change neither sex nor type and do not
		// reload.
		case R.id.ll_rank_charm:
			ll_rank_charm.setBackgroundResource(R.drawable.top_t_background_click);
			ll_rank_whatsup.setBackgroundResource(R.drawable.top_t_background);
			break;
		case R.id.ll_rank_whatsup:
			ll_rank_whatsup.setBackgroundResource(R.drawable.top_t_background_click);
			ll_rank_charm.setBackgroundResource(R.drawable.top_t_background);
			break;
		case R.id.ll_network_waring:
			// GINGERBREAD_MR1 is API level 10: newer releases open the general settings screen,
			// older ones the wireless settings.
			if(Build.VERSION.SDK_INT>Build.VERSION_CODES.GINGERBREAD_MR1){
			startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
		} else {
			startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
		}
			break;
		case R.id.btn_frush:
			loadData(UriUtils.getHottestUri(appContext.infoManager.getDeviceId(), sex,type));
			break;
		default:
			break;
		}
	}
	
	/**
	 * 无网络
	 */
	public void notNetWork() {
		// The banner field stays null until findViewById runs, so a connectivity event that
		// arrives earlier is ignored here.
		if (ll_network_waring!=null) {
		ll_network_waring.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 有网环境
	 */
	public void haveNetWork() {
		if (ll_network_waring!=null) {
		ll_network_waring.setVisibility(View.GONE);
		}
	}
	/**
	 * Handles connectivity events by updating both the banner and the flag that onRefresh checks.
	 */
	public void onEventMainThread(MyBroadcastReceiver.CanNetWork canNetWork){
		if (canNetWork.isCanNetWork()) {
			 haveNetWork();
			 isCanNetWork=true;
		} else {
			notNetWork();
			 isCanNetWork=false;
		}
	}
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void loadData(String uri) {
		// The dialog is dismissed in both callbacks, so it closes whether the request succeeds or
		// fails.
		dataDialog.show();
		JsonArrayRequest arrayRequest=new JsonArrayRequest(uri, new Response.Listener<JSONArray>() {

			@Override
			public void onResponse(JSONArray response) {
				rl_frush.setVisibility(View.GONE);
				pullToRefreshListView.setVisibility(View.VISIBLE);
				Gson gson = new Gson();
				// TypeToken carries the generic List<User> type, which a class literal cannot
				// express because of erasure. An empty JSON array gives an empty list, and the
				// result replaces users for later reuse by init.
				users=gson.fromJson(response.toString(), new TypeToken<List<User>>(){}.getType());
				adapter.setUsers(users);
				adapter.notifyDataSetChanged();
				Log.i(TAG, users.toString());
				showShortToast("frush Data Success");
				dataDialog.dismiss();
				// Ends the pull spinner when the load came from a pull.
				pullToRefreshListView.onRefreshComplete();
			}


		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.i(TAG, "loadData"+error);
				// On failure the list is hidden and the retry panel is shown; users and the
				// adapter keep their previous contents.
				pullToRefreshListView.setVisibility(View.GONE);
				rl_frush.setVisibility(View.VISIBLE);
				showShortToast("frush Data Error");
				dataDialog.dismiss();
				pullToRefreshListView.onRefreshComplete();
			}
		});
		mRequestQueue.add(arrayRequest);
	}
	/**
	 * Any message ends the refresh spinner; onRefresh posts an empty one when offline.
	 */
	public Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			pullToRefreshListView.onRefreshComplete();
		};
	};
}
