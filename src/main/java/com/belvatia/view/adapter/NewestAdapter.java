/*
 * Binds a list of users to profile rows showing nickname, city, signature, score, rank, VIP badge,
 * a sex-and-age button, contact-handle buttons, a warning icon and a head image from the shared
 * ImageLoader. setUsers supplies the list by reference, and getCount returns 0 until then. getView
 * reuses rows through ViewHolder, attaches per-bind click listeners tied to the row's user, and
 * calls initData to fill the views. Clicks open a chat or image screen with the user as an extra,
 * or copy a contact handle and show it in a dialog.
 */
package com.belvatia.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.belvatia.AppContext;
import com.belvatia.R;
import com.belvatia.dbpart.Chat_Info;
import com.belvatia.dbpart.User;
import com.belvatia.view.ChatActivity;
import com.belvatia.view.ShowImageActivity;
import com.belvatia.view.ui.MyShowAccountDialog;
import com.taltalio.yqylib.round.RoundedImageView;
import com.android.volley.toolbox.ImageLoader;

import java.util.ArrayList;

public class NewestAdapter extends BaseAdapter{
	/**
	 * Held by reference from setUsers, so the caller owns changes and must call
	 * notifyDataSetChanged after them.
	 */
	private ArrayList<User> users = null;
	private Context context;
	private final LayoutInflater inflater;
	private ImageLoader imageLoader;
	private AppContext appContext;
	public NewestAdapter(Context context, ImageLoader imageLoader) {
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.imageLoader = imageLoader;
		// The cast needs the application object to be an AppContext.
		appContext = (AppContext) context.getApplicationContext();
	}
	@Override
	public int getCount() {
		return users == null ? 0 : users.size();
	}

	@Override
	public Object getItem(int position) {
		// Position must lie in 0..getCount()-1.
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final User user = users.get(position);
		ViewHolder holder = null;
		// Views are looked up once, when the row is inflated, and kept in a ViewHolder tag for
		// recycled rows.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listview_item, null,false);
			holder = new ViewHolder();
			holder.tv_item_nick_name = convertView.findViewById(R.id.tv_item_nick_name);
			holder.tv_item_city = convertView.findViewById(R.id.tv_item_city);
			holder.tv_item_time = convertView.findViewById(R.id.tv_item_time);
			holder.tv_item_vip = convertView.findViewById(R.id.tv_item_vip);
			holder.tv_item_favour_times= convertView.findViewById(R.id.tv_item_favour_times);
			holder.tv_item_constellation= convertView.findViewById(R.id.tv_item_constellation);
			holder.tv_item_signature= convertView.findViewById(R.id.tv_item_signature);
			holder.tv_item_ranking= convertView.findViewById(R.id.tv_item_ranking);
			holder.iv_item_warning = convertView.findViewById(R.id.iv_item_warning);
			holder.bu_item_age_sex = convertView.findViewById(R.id.bu_item_age_sex);
			holder.iv_head = convertView.findViewById(R.id.iv_head);
			holder.btn_send = convertView.findViewById(R.id.btn_send);
			holder.ll_item_kik = convertView.findViewById(R.id.ll_item_kik);
			holder.ll_item_snapchat = convertView.findViewById(R.id.ll_item_snapchat);
			holder.ll_item_bbm = convertView.findViewById(R.id.ll_item_bbm);
			holder.ll_item_whatsapp = convertView.findViewById(R.id.ll_item_whatsapp);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The rank is the 1-based position; for example, position 4 shows 5.
		user.setNum(position+1);
		if (null != user) {
			// Listeners are replaced on every bind, so a recycled row acts on the user it now
			// shows. btn_send gets none in this adapter.
			holder.ll_item_bbm.setOnClickListener(new MyOnClickListener(position));
			holder.ll_item_kik.setOnClickListener(new MyOnClickListener(position));
			holder.ll_item_snapchat.setOnClickListener(new MyOnClickListener(position));
			holder.ll_item_whatsapp.setOnClickListener(new MyOnClickListener(position));
			holder.iv_item_warning.setOnClickListener(new MyOnClickListener(position));
			holder.iv_head.setOnClickListener(new MyOnClickListener(position));
			initData(holder, user);
		}
		return convertView;
	}
	/**
	 * Fills every view in the holder from user. Every branch sets both states, so nothing from a
	 * recycled row's previous user remains.
	 */
	public void initData(ViewHolder holder, User user) {
		int isVip = user.getVip();
		int age = user.getAge();
		holder.tv_item_city.setText(user.getCity());
		holder.tv_item_favour_times.setText(String.valueOf(user.getScore()));
		holder.tv_item_nick_name.setText(user.getUid());
		holder.tv_item_signature.setText(user.getSignature());
		holder.tv_item_ranking.setText(String.valueOf(user.getNum()));
		// Only a vip value of exactly 1 shows the badge. INVISIBLE keeps its layout space.
		if (isVip == 1) {
			holder.tv_item_vip.setVisibility(View.VISIBLE);
		} else {
			holder.tv_item_vip.setVisibility(View.INVISIBLE);
		}
		// Only the exact string "female" selects sex_1. Any other value selects sex_2.
		if(user.getSex().equals("female")){
			holder.bu_item_age_sex.setBackgroundResource(R.drawable.sex_1);
		}else{
			holder.bu_item_age_sex.setBackgroundResource(R.drawable.sex_2);	
		}
		// A handle row is shown only for a non-null, non-empty value, and no chat info hides all
		// four.
		Chat_Info chatStyle =  user.getChatStyle();
		if (null!=chatStyle) {
			if (null != chatStyle.getBbm() && !chatStyle.getBbm().equals("")) {
				holder.ll_item_bbm.setVisibility(View.VISIBLE);
			}else{
				holder.ll_item_bbm.setVisibility(View.GONE);
			}
			if (null != chatStyle.getKik() && !chatStyle.getKik().equals("")) {
				holder.ll_item_kik.setVisibility(View.VISIBLE);
			}else{
				holder.ll_item_kik.setVisibility(View.GONE);
			}
			if ( null != chatStyle.getSnapchat() && !chatStyle.getSnapchat().equals("")) {
				holder.ll_item_snapchat.setVisibility(View.VISIBLE);
			}else{
				holder.ll_item_snapchat.setVisibility(View.GONE);
			}
			if (null != chatStyle.getWhatsapp() && !chatStyle.getWhatsapp().equals("")) {
				holder.ll_item_whatsapp.setVisibility(View.VISIBLE);
			}else{
				holder.ll_item_whatsapp.setVisibility(View.GONE);
			}
		}else{
			holder.ll_item_kik.setVisibility(View.GONE);
			holder.ll_item_snapchat.setVisibility(View.GONE);
			holder.ll_item_whatsapp.setVisibility(View.GONE);
			holder.ll_item_bbm.setVisibility(View.GONE);
		}
		// The warning icon, which opens the chat screen, appears only when the user has a
		// non-empty reg id.
		if (null == user.getReg_id() || user.getReg_id().equals("")) {
			holder.iv_item_warning.setVisibility(View.GONE);	
		}else {
			holder.iv_item_warning.setVisibility(View.VISIBLE);	
		}
		holder.bu_item_age_sex.setText(String.valueOf(age));
		String photo = user.getPhoto();
		// A reused row drops the request it made for another user's photo.
		if (holder.headRequest != null && !holder.headRequest.getRequestUrl().equals(photo)) {
			holder.headRequest.cancelRequest();
		}
		if (photo!=null&& !photo.equals("")) {
			// The platform rotate icon shows while loading, and the app icon shows on error. The
			// load is capped at 150x150, and the container is kept so the row's next bind can
			// cancel it.
			ImageLoader.ImageListener listener = ImageLoader.getImageListener(holder.iv_head, android.R.drawable.ic_menu_rotate,R.drawable.icon);
			holder.headRequest = imageLoader.get(photo, listener, 150, 150);
		}else{
			holder.iv_head.setImageResource(R.drawable.icon);	
		}
	}
	public ArrayList<User> getUsers() {
		// Returns the live list, not a copy.
		return users;
	}

	public void setUsers(ArrayList<User> users) {
		this.users = users;
	}

	
	/**
	 * headRequest is null until the row's first photo load and then holds the latest request.
	 */
	static class ViewHolder {
		TextView tv_item_nick_name;
		TextView tv_item_city;
		TextView tv_item_time;
		TextView tv_item_vip;
		TextView tv_item_favour_times;
		TextView tv_item_constellation;
		TextView tv_item_signature;
		TextView tv_item_ranking;
		RoundedImageView iv_head;
		ImageLoader.ImageContainer headRequest;
		View iv_item_warning;
		Button bu_item_age_sex;
		Button btn_send;
		View ll_item_kik;
		View ll_item_snapchat;
		View ll_item_bbm;
		View ll_item_whatsapp;
	}
	
	/**
	 * The user is looked up once in the constructor, so the listener keeps acting on that user
	 * even if the list changes later.
	 */
	private class MyOnClickListener implements View.OnClickListener {
		private User user;

		public MyOnClickListener(int position) {
			user = users.get(position);
		}

		@Override
		public void onClick(View v) {
			// Read once per click. Each handle case copies the value to the clipboard and shows it
			// in a dialog.
			Chat_Info chatStyle =  user.getChatStyle();
			switch (v.getId()) {
			case R.id.iv_item_warning:
				startActivity(ChatActivity.class);
				break;
			case R.id.iv_head:
				startActivity(ShowImageActivity.class);
				break;
			case R.id.ll_item_kik:
				ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
				clipboardManager.setText(chatStyle.getKik());
				MyShowAccountDialog dialog = new MyShowAccountDialog(context, R.style.CustomDialogTheme,"Pincode copied", chatStyle.getKik(), "Start Kik");
				dialog.show();
				break;
			case R.id.ll_item_snapchat:
				clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
				clipboardManager.setText(chatStyle.getSnapchat());
				 dialog = new MyShowAccountDialog(context, R.style.CustomDialogTheme,"Pincode copied", chatStyle.getSnapchat(), "Start Snapchat");
				dialog.show();
				break;
			case R.id.ll_item_bbm:
				clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
				clipboardManager.setText(chatStyle.getBbm());
				 dialog = new MyShowAccountDialog(context, R.style.CustomDialogTheme,"Pincode copied", chatStyle.getBbm(), "Start BBM");
				dialog.show();
				break;
			case R.id.ll_item_whatsapp:
				clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
				clipboardManager.setText(chatStyle.getWhatsapp());
				 dialog = new MyShowAccountDialog(context, R.style.CustomDialogTheme,"Pincode copied", chatStyle.getWhatsapp(), "Start WhatsApp");
				dialog.show();
				break;
			default:
				break;
			}
			
		}
		/**
		 * Sends the user as the "USER" extra. The context must be an Activity, because it is cast
		 * both to start the screen and to apply the slide transition.
		 */
		public void startActivity( Class<?> cls) {
			Intent intent = new Intent(context, cls);
			intent.putExtra("USER", user);
			Activity activity = ((Activity) context);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}
}
