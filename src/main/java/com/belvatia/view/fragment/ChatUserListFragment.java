/*
 * Shows the users stored in the local database as a pull-to-refresh list, with a title button that
 * toggles check boxes and reveals a delete button. The users field and the adapter share the same
 * list: init fills it from dbManager.queryUsers, and both a pull refresh and a RefreshAction event
 * start GetDataTask, which queries on a background thread and copies the rows back into that list
 * on the main thread. isGetData guards the pull path so only one task runs from it at a time.
 */
package com.belvatia.view.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belvatia.R;
import com.belvatia.dbpart.User;
import com.belvatia.receivepart.MyBroadcastReceiver;
import com.belvatia.view.adapter.ChatUserListAdapter;
import com.belvatia.view.ui.MyButton;

import java.util.LinkedList;
import java.util.List;

/**
 * Lists chat users stored in the local database. Users can delete several at once through check
 * boxes, and the list refreshes on a pull or on a RefreshAction event.
 */
public class ChatUserListFragment extends MyBaseFragment{
	private static final String TAG = "ChatUserListFragment";
	//这里只需ListView,为了下拉刷新功能
	private PullToRefreshListView lv_chatUserList;
	private ChatUserListAdapter chatUserListAdapter;
	private MyButton bu_select_title_right;
	private MyButton bu_delete_title_left;
	/**
	 * Kept across onCreateView calls; init only queries the database while it is still null, so a
	 * recreated view reuses the rows already loaded.
	 */
	private LinkedList<User> users = null;
	private ImageView iv_noResult;
	/**
	 * Set while a GetDataTask runs, so a pull refresh starts no second one. Only onPostExecute
	 * sets it back to false.
	 */
	private boolean isGetData=false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached in mView and reused; inflating with a null parent leaves
		// attaching it to the fragment manager.
		if (mView == null) {
			mView = inflater.inflate(R.layout.activity_chat_userlist, null);
		}
		// 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
		ViewGroup parent = (ViewGroup) mView.getParent();
		if (parent != null) {
			parent.removeView(mView);
		}
		initAll();
		return mView;
	}
	/*************************
	 * 初始化
	 ************************/
	@Override
	protected void findViewById() {
		lv_chatUserList = mView
				.findViewById(R.id.lv_chatUserList);
		bu_select_title_right = mView.findViewById(R.id.bu_select_title_right);
		bu_delete_title_left = mView.findViewById(R.id.bu_delete_title_left);
		iv_noResult = mView.findViewById(R.id.iv_noResult);
		iv_noResult.setVisibility(View.GONE);
	}
	/************************* 
	 * 添加监听器 
	 ************************/
	@Override
	protected void setListener() {
		lv_chatUserList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if(!isGetData){
					isGetData=true;
					dataDialog.show();
					new GetDataTask().execute();
				}
			}
		});
		bu_select_title_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each click flips check-box mode and the delete button's visibility together, so
				// they stay in step: the first click shows the boxes and the button, the second
				// hides both.
				chatUserListAdapter.setShowCheckBox(!chatUserListAdapter
						.isShowCheckBox());
				chatUserListAdapter.notifyDataSetChanged();
				bu_delete_title_left
						.setVisibility(bu_delete_title_left.getVisibility() == View.VISIBLE ? View.GONE
								: View.VISIBLE);
			}
		});

		bu_delete_title_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 获取列表中被选择的用户，并删除
				LinkedList<User> users = chatUserListAdapter.getUsers();
				if(users!=null){
					for (User user : users) {
						if (user.isSelect()) {
							appContext.dbManager.deleteUser(user);
							Log.i(TAG, "deleteUser=" + user.getUid());
						}
					}
				}
				// 按钮隐藏后，重新加载数据,删除后刷新数据
				bu_delete_title_left.setVisibility(View.GONE);
				if(users==null){
					users = new LinkedList<User>();
				}
				// Clearing and refilling keeps the same list object the adapter holds; an empty
				// query leaves an empty list rather than null.
				users.clear();
				users.addAll(appContext.dbManager.queryUsers());
				chatUserListAdapter.setUsers(users);
				// Flips check-box mode again, undoing the toggle that revealed the delete button
				// just hidden above.
				chatUserListAdapter.setShowCheckBox(!chatUserListAdapter.isShowCheckBox());
				chatUserListAdapter.notifyDataSetChanged();
			}
		});
	}
	/*************************
	 * 初始化数据
	 ************************/
	@Override
	protected void init(){
		chatUserListAdapter=new ChatUserListAdapter(getActivity(), imageLoader);
		// 获取自己的数据库中信息
		if (users == null) {
			Log.i(TAG, "-------users == null----");
			users = new LinkedList<User>();
			users.addAll(appContext.dbManager.queryUsers());
		}
		// With no rows the list is hidden and the no-result image shown; the adapter is still set
		// below so a later refresh can fill it.
		if(users.size()!=0){
			Log.i(TAG, "-------users.size()----" + users.size());
			chatUserListAdapter.setUsers(users);
			for (User user : users) {
				Log.i(TAG, "users=" + user.toString());
			}
			lv_chatUserList.setVisibility(View.VISIBLE);
		}else{
			showLongToast("no chat info");
			lv_chatUserList.setVisibility(View.GONE);
			//如果用户信息无数据则显示没有结果
			iv_noResult.setVisibility(View.VISIBLE);
		}
		lv_chatUserList.setAdapter(chatUserListAdapter);
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Redraws rows from the list already held; nothing is requeried from the database here.
		chatUserListAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void loadData(String uri){
	}
	/**
	 * isCanNetWork simply mirrors the flag carried by each CanNetWork event.
	 */
	public void onEventMainThread(MyBroadcastReceiver.CanNetWork canNetWork) {
		if(canNetWork.isCanNetWork()){
			isCanNetWork=true;
		}else{
			isCanNetWork=false;
		}
	}
	/**
	 * 收到刷新事件时重新加载数据
	 */
	public void onEventMainThread(MyBroadcastReceiver.RefreshAction refreshAction) {
		if(refreshAction.isRefreshNotRead()){
			Log.i(TAG, "onEventMainThread="+refreshAction.isRefreshNotRead());
			chatUserListAdapter.notifyDataSetChanged();
			// Unlike a pull, this path does not check isGetData first; it sets the flag and always
			// starts a task.
			isGetData=true;
			new GetDataTask().execute();
		}
	}
	
	/*************************
	 * 异步线程，适用于PullToRefreshListView
	 ************************/
	private class GetDataTask extends AsyncTask<Void, Void, List<User>> {
		@Override
		protected List<User> doInBackground(Void... params) {
			// Runs on a background thread; the query result is handed to onPostExecute unchanged.
			List<User> usersTemp = appContext.dbManager.queryUsers();
			try {
				// Holds the task 500 ms before returning; an interrupt ends the wait early and the
				// rows are still returned.
				Thread.sleep(500);
			} catch (InterruptedException e) {
			}
			return usersTemp;
		}

		@Override
		protected void onPostExecute(List<User> u) {
			// A null or empty result leaves the current rows and visibility untouched; only a
			// non-empty one replaces the rows and hides the no-result image.
			if (u != null && u.size() != 0) {
				if (users == null) {
					users = new LinkedList<User>();
				}
				users.clear();
				users.addAll(u);
				chatUserListAdapter.setUsers(users);
				lv_chatUserList.setVisibility(View.VISIBLE);
				iv_noResult.setVisibility(View.GONE);
			}
			// Resyncs the field with the list the adapter holds, so both refer to the same object
			// after every refresh.
			users = chatUserListAdapter.getUsers();
			chatUserListAdapter.notifyDataSetChanged();
			dataDialog.dismiss();
			lv_chatUserList.onRefreshComplete();
			// Cleared last, after the dialog and pull indicator are dismissed, so a new pull can
			// start another task.
			isGetData=false;
			super.onPostExecute(users);
		}
	}

	
}
