/*
 * Shows a VIP list fetched as a JSON array, with a request URI built from the device id and a sex
 * value that stays empty here. findViewById must run before setListener and init, which use the
 * views it assigns. Pull-to-refresh at the list end and the retry button both go through loadData.
 * Its callbacks switch between the list and the retry panel, and a successful load caches the
 * parsed users for later view rebuilds. Connectivity events only update isCanNetWork, which gates
 * pull-to-refresh; this screen shows no banner.
 */
package com.belvatia.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.belvatia.view.adapter.VipAdapter;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 
 * VIP珍伊界面
 * 
 */
public class VipFragment extends MyBaseFragment implements View.OnClickListener{

	private VipAdapter adapter;
	private static final String TAG="VipFragment";
	private PullToRefreshListView pullToRefreshListView;
	
	/**
	 * Sent as the sex parameter of every VIP request; nothing here changes it from empty.
	 */
	private String sex="";

	private RelativeLayout rl_frush;
	private Button btn_frush;
	
	/**
	 * Cached result of the last successful load; null means init must fetch.
	 */
	private ArrayList<User> users;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
	
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 // The view is inflated once and reused when the fragment's view is recreated.
		 if (mView==null) {
			 mView=inflater.inflate(R.layout.activity_vip, null);
		}
		 // A reused view may still belong to its old container, and Android throws if a view with
		 // a parent is added elsewhere.
		 ViewGroup p = (ViewGroup) mView.getParent();  
	      if (p != null) {  
	          p.removeView(mView);  
	      }
		initAll();
		return mView;
	}
	
	@Override
	protected void findViewById() {
		pullToRefreshListView=mView.findViewById(R.id.lv_vip);
		// Placeholder label shown until the first pull replaces it with a formatted date and time.
		pullToRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel("pull-down");
		rl_frush=mView.findViewById(R.id.rl_frush);
		btn_frush=mView.findViewById(R.id.btn_frush);
	}

	@Override
	protected void setListener() {
		btn_frush.setOnClickListener(this);
	}

	@Override
	protected void init() {
		
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Offline pulls start no request; the spinner is ended later through a message to
				// handler.
				if (!isCanNetWork) {
					showShortToast("please check you network");
					handler.obtainMessage().sendToTarget();
				}else{
					String label = DateUtils.formatDateTime(getActivity(),
		                           System.currentTimeMillis(),
		                           DateUtils.FORMAT_SHOW_TIME| DateUtils.FORMAT_SHOW_DATE|
		                           DateUtils.FORMAT_ABBREV_ALL);
		                   System.out.println(label+"---");
		                   refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		                   loadData(UriUtils.getVipUri(appContext.infoManager.getDeviceId(), sex));
				}
			}
		});
		// Without cached users an empty adapter is attached and a fetch starts; with them the list
		// is filled at once and no request is made.
		if (users==null) {
			adapter = new VipAdapter(getActivity(), imageLoader);
			pullToRefreshListView.setAdapter(adapter);
			loadData(UriUtils.getVipUri(appContext.infoManager.getDeviceId(), sex));
			
		} else {
			adapter=new VipAdapter(getActivity(), imageLoader);
			adapter.setUsers(users);
			pullToRefreshListView.setAdapter(adapter);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_frush:
			loadData(UriUtils.getVipUri(appContext.infoManager.getDeviceId(), sex));
			break;
		default:
			break;
		}
	}
	
	/**
	 * Only stores connectivity for onRefresh; the retry button and the initial load do not check
	 * it.
	 */
	public void onEventMainThread(MyBroadcastReceiver.CanNetWork canNetWork){
		if (canNetWork.isCanNetWork()) {
			 isCanNetWork=true;
		} else {
			 isCanNetWork=false;
		}
	}

	@Override
	public void loadData(String uri) {
		// Both callbacks dismiss the dialog, so it closes on success and on failure.
		dataDialog.show();
		JsonArrayRequest arrayRequest=new JsonArrayRequest(uri, new Response.Listener<JSONArray>() {

			@Override
			public void onResponse(JSONArray response) {
				rl_frush.setVisibility(View.GONE);
				pullToRefreshListView.setVisibility(View.VISIBLE);
				Gson gson = new Gson();
				// TypeToken supplies the erased List<User> type to Gson; the parsed list replaces
				// users so a rebuilt view can reuse it.
				users=gson.fromJson(response.toString(), new TypeToken<List<User>>(){}.getType());
				adapter.setUsers(users);
				adapter.notifyDataSetChanged();
				Log.i(TAG, users.toString());
				showShortToast("frush Data Success");
				dataDialog.dismiss();
				pullToRefreshListView.onRefreshComplete();
			}


		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.i(TAG, "loadData"+error);
				// On failure the list is swapped for the retry panel, while users and the adapter
				// keep their earlier contents.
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
	 * Any message ends the refresh spinner; onRefresh sends one when a pull happens offline.
	 */
	public Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			pullToRefreshListView.onRefreshComplete();
		};
	};
}
