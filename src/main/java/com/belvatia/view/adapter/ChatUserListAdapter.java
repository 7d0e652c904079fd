/*
 * Binds a list of users to chat-list rows. Each row shows profile fields, a preview of the newest
 * stored message with the signed-in register id, an unread count, contact-handle buttons and a
 * head image loaded through the shared ImageLoader. The list comes from setUsers and can grow
 * through addUser or shrink through remove; getCount returns 0 until a list is set. getView reuses
 * rows through ViewHolder, attaches click listeners bound to the row's current user, and hands
 * field filling to initData. A single isShowCheckBox flag switches every bound row into a
 * selection mode whose choices are stored on each User.
 */
package com.belvatia.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvatia.AppContext;
import com.belvatia.R;
import com.belvatia.dbpart.ChatMessage;
import com.belvatia.dbpart.Chat_Info;
import com.belvatia.dbpart.User;
import com.belvatia.view.ChatActivity;
import com.belvatia.view.ShowImageActivity;
import com.belvatia.view.ui.MyShowAccountDialog;
import com.taltalio.yqylib.daoimpl.DateTools;
import com.taltalio.yqylib.round.RoundedImageView;
import com.android.volley.toolbox.ImageLoader;

import java.util.Date;
import java.util.LinkedList;

public class ChatUserListAdapter extends BaseAdapter {
	private static final String TAG = "ChatUserListAdapter";
	/**
	 * Held by reference from setUsers, so addUser and remove change the caller's list. The adapter
	 * never calls notifyDataSetChanged itself, so the caller must do so after a change.
	 */
	private LinkedList<User> users = null;
	private LayoutInflater inflater;
	private Context context;
	private ImageLoader imageLoader;
	private AppContext appContext;
	/**
	 * Read on every bind. Rows only change when they are bound again, not when setShowCheckBox is
	 * called.
	 */
	private boolean isShowCheckBox = false;

	public ChatUserListAdapter(Context context, ImageLoader imageLoader) {
		this.context = context;
		// Cast so initData can reach dbManager and infoManager, which it queries for every bound
		// row.
		appContext = (AppContext) context.getApplicationContext();
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.imageLoader = imageLoader;
	}
	/**
	 * Removes by equals from the shared list. setUsers must have been called first.
	 */
	public void remove(Object object){
		users.remove(object);
	}
	@Override
	public int getCount() {
		return users == null ? 0 : users.size();
	}

	@Override
	public Object getItem(int position) {
		// Position must lie in 0..getCount()-1. LinkedList.get walks the list, so lookups cost
		// more further down.
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final User user = users.get(position);
		ViewHolder holder = null;
		// Child views are looked up once, when the row is inflated, and cached as the row's tag. A
		// recycled row gets its holder back from that tag.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.userlistview_item, null, false);
			holder = new ViewHolder();
			holder.tv_item_nick_name = convertView
					.findViewById(R.id.tv_item_nick_name);
			holder.tv_item_city = convertView
					.findViewById(R.id.tv_item_city);
			holder.tv_item_time = convertView
					.findViewById(R.id.tv_item_time);
			holder.tv_item_vip = convertView
					.findViewById(R.id.tv_item_vip);
			holder.tv_item_favour_times = convertView
					.findViewById(R.id.tv_item_favour_times);
			holder.tv_item_constellation = convertView
					.findViewById(R.id.tv_item_constellation);
			holder.tv_item_newstChatInfo = convertView
					.findViewById(R.id.tv_item_newstChatInfo);
			holder.tv_item_ranking = convertView
					.findViewById(R.id.tv_item_ranking);
			holder.iv_item_warning = convertView
					.findViewById(R.id.iv_item_warning);
			holder.bu_item_age_sex = convertView
					.findViewById(R.id.bu_item_age_sex);
			holder.iv_head = convertView
					.findViewById(R.id.iv_head);
			holder.btn_send = convertView.findViewById(R.id.btn_send);
			holder.ll_item_kik = convertView.findViewById(R.id.ll_item_kik);
			holder.ll_item_snapchat = convertView
					.findViewById(R.id.ll_item_snapchat);
			holder.ll_item_bbm = convertView.findViewById(R.id.ll_item_bbm);
			holder.ll_item_whatsapp = convertView
					.findViewById(R.id.ll_item_whatsapp);
			holder.tv_noReadCount = convertView
					.findViewById(R.id.tv_noReadCount);
			holder.ll_chatInfo_content = convertView
					.findViewById(R.id.ll_chatInfo_content);
			holder.myCheckBox = convertView
					.findViewById(R.id.myCheckBox);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The rank is the 1-based position, so the row at position 0 shows 1. It is stored on the
		// user so that initData can read it back.
		user.setNum(position + 1);
		if (null != user) {
			// New listeners are set on every bind and replace those of the row's previous user, so
			// a recycled row always acts on the user it now shows.
			holder.ll_item_bbm
					.setOnClickListener(new MyOnClickListener(position));
			holder.ll_item_kik
					.setOnClickListener(new MyOnClickListener(position));
			holder.ll_item_snapchat
					.setOnClickListener(new MyOnClickListener(position));
			holder.ll_item_whatsapp
					.setOnClickListener(new MyOnClickListener(position));
			holder.btn_send
					.setOnClickListener(new MyOnClickListener(position));
			holder.iv_head.setOnClickListener(new MyOnClickListener(
					position));
			holder.ll_chatInfo_content
					.setOnClickListener(new MyOnClickListener(position));
			// The checkbox writes its state straight into this row's user. The box's own look is
			// set later in initData.
			holder.myCheckBox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							if (isChecked)
								user.setSelect(true);
							else
								user.setSelect(false);
						}
					});
			// Runs after the new checkbox listener is in place. setChecked inside initData then
			// writes back to this user and not to the row's previous one.
			initData(holder, user);
		}
		return convertView;
	}

	/**
	 * Fills every view in the holder from user. Each call queries dbManager twice, once for the
	 * newest message and once for the unread count.
	 */
	public void initData(ViewHolder holder, User user) {
		String sex = user.getSex();
		int isVip = user.getVip();
		int age = user.getAge();
		holder.tv_item_city.setText(user.getCity());
		holder.tv_item_favour_times.setText(String.valueOf(user.getScore()));
		// The nickname view shows the uid.
		holder.tv_item_nick_name.setText(user.getUid());
		holder.tv_item_ranking.setText(String.valueOf(user.getNum()));
		// Only a vip value of exactly 1 shows the badge. INVISIBLE keeps the badge's space in the
		// layout, so neighbouring views do not shift.
		if (isVip == 1) {
			holder.tv_item_vip.setVisibility(View.VISIBLE);
		} else {
			holder.tv_item_vip.setVisibility(View.INVISIBLE);
		}
		// Fetches the latest message between this user and the signed-in register id. When no
		// message is found, the preview text is cleared.
		ChatMessage chatMessage = appContext.dbManager
				.queryWhoChatNewestMessage(user.getReg_id(),
						appContext.infoManager.getMyRegister());
		if (null != chatMessage) {
			int sendType = chatMessage.getSendType();
			// send types 1 and 4 show the message content, all others their mark
			if (sendType == ChatMessage.VALUE_LEFT_TEXT || sendType == ChatMessage.VALUE_RIGHT_TEXT) {
				holder.tv_item_newstChatInfo.setText(chatMessage.getContent());
			} else {
				holder.tv_item_newstChatInfo.setText(chatMessage.getMark());
			}
		} else {
			holder.tv_item_newstChatInfo.setText("");
		}
		// The time is passed to DateTools as its millisecond value in string form; for example, a
		// Date at 1500 ms becomes "1500".
		Date chatTime = user.getChatTime();
		holder.tv_item_time.setText(DateTools.getNewsDetailsDate(String
				.valueOf(chatTime.getTime())));
		// Only the exact string "male" selects sex_1. Any other value, including a different
		// letter case, selects sex_2.
		if (sex.equals("male")) {
			holder.bu_item_age_sex.setBackgroundResource(R.drawable.sex_1);
		} else {
			holder.bu_item_age_sex.setBackgroundResource(R.drawable.sex_2);
		}
		if (isShowCheckBox) {
			holder.myCheckBox.setVisibility(View.VISIBLE);
			// setChecked fires the listener attached in getView, which stores the same value back
			// on the user.
			if (user.isSelect()) {
				Log.i(TAG, "isShowCheckBox=" + user.getUid() + "--select ture");
				holder.myCheckBox.setChecked(true);
			} else {
				Log.i(TAG, "isShowCheckBox=" + user.getUid()
						+ "--select false");
				holder.myCheckBox.setChecked(false);
			}
		} else {
			// Hiding the box also clears the selection, so a row bound after leaving selection
			// mode loses its user's earlier choice.
			holder.myCheckBox.setVisibility(View.GONE);
			user.setSelect(false);
		}
		// The count comes back as a long and is narrowed to int. A count of 0 is still shown as
		// "0".
		int noreadCount = (int) appContext.dbManager
				.queryWhoChatMessagesNotReadCount(user);
		holder.tv_noReadCount.setText(String.valueOf(noreadCount));
		// A handle row is visible only when its field is non-null and non-empty, and no chat info
		// hides all four. Every branch sets visibility, so a recycled row never keeps the previous
		// user's buttons.
		Chat_Info chatStyle = user.getChatStyle();
		if (null != chatStyle) {
			if (null != chatStyle.getBbm() && !chatStyle.getBbm().equals("")) {
				holder.ll_item_bbm.setVisibility(View.VISIBLE);
			} else {
				holder.ll_item_bbm.setVisibility(View.GONE);
			}
			if (null != chatStyle.getKik() && !chatStyle.getKik().equals("")) {
				holder.ll_item_kik.setVisibility(View.VISIBLE);
			} else {
				holder.ll_item_kik.setVisibility(View.GONE);
			}
			if (null != chatStyle.getSnapchat()
					&& !chatStyle.getSnapchat().equals("")) {
				holder.ll_item_snapchat.setVisibility(View.VISIBLE);
			} else {
				holder.ll_item_snapchat.setVisibility(View.GONE);
			}
			if (null != chatStyle.getWhatsapp()
					&& !chatStyle.getWhatsapp().equals("")) {
				holder.ll_item_whatsapp.setVisibility(View.VISIBLE);
			} else {
				holder.ll_item_whatsapp.setVisibility(View.GONE);
			}
		} else {
			holder.ll_item_kik.setVisibility(View.GONE);
			holder.ll_item_snapchat.setVisibility(View.GONE);
			holder.ll_item_whatsapp.setVisibility(View.GONE);
			holder.ll_item_bbm.setVisibility(View.GONE);
		}
		holder.bu_item_age_sex.setText(String.valueOf(age));
		String photo = user.getPhoto();
		// A reused row drops the request it made for another user's photo.
		if (holder.headRequest != null && !holder.headRequest.getRequestUrl().equals(photo)) {
			holder.headRequest.cancelRequest();
		}
		// The icon shows while loading and on error. The load is capped at 150x150, and the
		// container is kept so the next bind of this row can cancel it.
		if (photo != null && !photo.equals("")) {
			ImageLoader.ImageListener listener = ImageLoader.getImageListener(
					holder.iv_head, R.drawable.icon, R.drawable.icon);
			holder.headRequest = imageLoader.get(photo, listener, 150, 150);
		} else {
			holder.iv_head.setImageResource(R.drawable.icon);
		}
	}
	/**
	 * Appends only when no existing user has an equal reg id. This is a linear scan, and it needs
	 * non-null reg ids on the listed users and a list already set.
	 */
	public void addUser(User user){
		for (User u : users) {
			if(u.getReg_id().equals(user.getReg_id())){
				//已经有一个人了
				return ;
			}
		}
		users.addLast(user);
	}
	public boolean isShowCheckBox() {
		return isShowCheckBox;
	}

	/**
	 * Only stores the flag. Visible rows switch mode when they are bound again, for example after
	 * notifyDataSetChanged.
	 */
	public void setShowCheckBox(boolean isShowCheckBox) {
		this.isShowCheckBox = isShowCheckBox;
	}

	/**
	 * headRequest is null until the row's first photo load and then holds the latest pending or
	 * finished request.
	 */
	static class ViewHolder {
		TextView tv_item_nick_name;
		TextView tv_item_city;
		TextView tv_item_time;
		TextView tv_item_vip;
		TextView tv_item_favour_times;
		TextView tv_item_constellation;
		TextView tv_item_newstChatInfo;
		TextView tv_item_ranking;
		TextView tv_noReadCount;
		RoundedImageView iv_head;
		ImageLoader.ImageContainer headRequest;
		ImageView iv_item_warning;
		Button bu_item_age_sex;
		Button btn_send;
		View ll_item_kik;
		View ll_item_snapchat;
		View ll_item_bbm;
		View ll_item_whatsapp;
		View ll_chatInfo_content;
		CheckBox myCheckBox;
	}

	/**
	 * Made anew for each clickable view on each bind. The user is looked up once in the
	 * constructor, so later list changes do not change which user a click acts on.
	 */
	private class MyOnClickListener implements View.OnClickListener {
		private User user;

		public MyOnClickListener(int position) {
			user = users.get(position);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_head:
				startActivity(ShowImageActivity.class);
				break;
			case R.id.ll_chatInfo_content:
				startActivity(ChatActivity.class);
				break;
			// Each handle case reads the chat info again at click time, copies the handle to the
			// clipboard and shows it in a dialog.
			case R.id.ll_item_kik:
				ClipboardManager clipboardManager = (ClipboardManager) appContext
						.getSystemService(Context.CLIPBOARD_SERVICE);
				clipboardManager.setText(user.getChatStyle().getKik());
				MyShowAccountDialog dialog = new MyShowAccountDialog(
						context, R.style.CustomDialogTheme,
						"Pincode copied", user.getChatStyle().getKik(),
						"Start Kik");
				dialog.show();
				break;
			case R.id.ll_item_snapchat:
				clipboardManager = (ClipboardManager) appContext
						.getSystemService(Context.CLIPBOARD_SERVICE);
				clipboardManager.setText(user.getChatStyle().getSnapchat());
				dialog = new MyShowAccountDialog(context,
						R.style.CustomDialogTheme, "Pincode copied", user
								.getChatStyle().getSnapchat(), "Start Snapchat");
				dialog.show();
				break;
			case R.id.ll_item_bbm:
				clipboardManager = (ClipboardManager) appContext
						.getSystemService(Context.CLIPBOARD_SERVICE);
				clipboardManager.setText(user.getChatStyle().getBbm());
				dialog = new MyShowAccountDialog(context,
						R.style.CustomDialogTheme, "Pincode copied", user
								.getChatStyle().getBbm(), "Start BBM");
				dialog.show();
				break;
			case R.id.ll_item_whatsapp:
				clipboardManager = (ClipboardManager) appContext
						.getSystemService(Context.CLIPBOARD_SERVICE);
				clipboardManager.setText(user.getChatStyle().getWhatsapp());
				dialog = new MyShowAccountDialog(context,
						R.style.CustomDialogTheme, "Pincode copied", user
								.getChatStyle().getWhatsapp(), "Start WhatsApp");
				dialog.show();
				break;
			default:
				break;
			}

		}

		/**
		 * The user travels as the "USER" extra. The context must be an Activity, because it is
		 * cast to apply the slide transition right after the start.
		 */
		public void startActivity(Class<?> className) {
			Intent intent = new Intent(context, className);
			intent.putExtra("USER", user);
			Activity activity = (Activity) context;
			context.startActivity(intent);
			activity.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
		}
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public LinkedList<User> getUsers() {
		return users;
	}

	public void setUsers(LinkedList<User> users) {
		this.users = users;
	}
}
