/*
 * Fills the rows of a list from a User list set through setUsers. getView inflates a row or reuses
 * one, keeps its child views in a ViewHolder stored as the row's tag, writes the 1-based rank into
 * the user, attaches click listeners, and then lets initData fill in the text, visibility and head
 * photo. A click on the head or warning icon opens another screen and passes the user under the
 * extra "USER". A click on a contact entry copies that handle to the clipboard and shows a dialog.
 * The context must be an Activity, because starting a screen casts it to one.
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

import com.belvatia.R;
import com.belvatia.dbpart.Chat_Info;
import com.belvatia.dbpart.User;
import com.belvatia.view.ChatActivity;
import com.belvatia.view.ShowImageActivity;
import com.belvatia.view.ui.MyShowAccountDialog;
import com.taltalio.yqylib.round.RoundedImageView;
import com.android.volley.toolbox.ImageLoader;

import java.util.ArrayList;

public class TopAdapter extends BaseAdapter{

	private final LayoutInflater inflater;
	/**
	 * Stays null until setUsers is called, and getCount reports 0 in that state, so no row is
	 * requested. The adapter holds the caller's list by reference.
	 */
	private ArrayList<User> users = null;
	/**
	 * Supplied by the caller and used only in initData to fetch head photos at 150 by 150.
	 */
	private ImageLoader imageLoader;
	/**
	 * Used to inflate rows, reach the clipboard and build dialogs, and cast to Activity when a row
	 * starts another screen.
	 */
	private Context context;
	
	public TopAdapter(Context context,ImageLoader imageLoader) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.imageLoader = imageLoader;
	}
	
	/**
	 * Holds the views found once when a row is inflated, so a reused row skips findViewById.
	 * headRequest keeps the row's last photo request so the next bind can cancel it.
	 */
	static class ViewHolder {
		TextView tv_item_nick_name,tv_item_signature,tv_item_time,tv_item_city;
		TextView tv_item_vip,tv_item_favour_times,tv_item_constellation,tv_item_ranking;
		View ll_item_kik,ll_item_snapchat,ll_item_bbm,ll_item_whatsapp;
		View iv_item_warning;
		Button btn_send,bu_item_age_sex;
		RoundedImageView iv_head;
		ImageLoader.ImageContainer headRequest;
	}
	
	@Override
	public int getCount() {
		return users == null ? 0 : users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids follow list order, not user identity.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		User user = users.get(position);
		ViewHolder vh;
		// A new row is inflated only when the list has no old view to recycle. Otherwise the
		// holder comes back from the tag set below.
		if(convertView == null){
			 convertView = inflater.inflate(R.layout.listview_item,null,false);  
			 vh = new ViewHolder();  
			 vh.tv_item_nick_name = convertView.findViewById(R.id.tv_item_nick_name);
			 vh.tv_item_city = convertView.findViewById(R.id.tv_item_city);
			 vh.tv_item_time = convertView.findViewById(R.id.tv_item_time);
			 vh.tv_item_vip = convertView.findViewById(R.id.tv_item_vip);
			 vh.tv_item_favour_times = convertView.findViewById(R.id.tv_item_favour_times);
			 vh.tv_item_constellation = convertView.findViewById(R.id.tv_item_constellation);
			 vh.tv_item_signature = convertView.findViewById(R.id.tv_item_signature);
			 vh.tv_item_ranking = convertView.findViewById(R.id.tv_item_ranking);
			 vh.iv_item_warning = convertView.findViewById(R.id.iv_item_warning);
			 vh.bu_item_age_sex = convertView.findViewById(R.id.bu_item_age_sex);
			 vh.iv_head = convertView.findViewById(R.id.iv_head);
			 vh.btn_send = convertView.findViewById(R.id.btn_send);
			 vh.ll_item_kik = convertView.findViewById(R.id.ll_item_kik);
			 vh.ll_item_snapchat = convertView.findViewById(R.id.ll_item_snapchat);
			 vh.ll_item_bbm = convertView.findViewById(R.id.ll_item_bbm);
			 vh.ll_item_whatsapp = convertView.findViewById(R.id.ll_item_whatsapp);
			convertView.setTag(vh);  
		}else{  
			 vh = (ViewHolder) convertView.getTag();  
		}
		// The shown rank is position plus one, so position 0 shows 1 and position 4 shows 5. It is
		// stored on the user because initData reads it back through getNum.
		user.setNum(position+1);
		
		if(user != null){
			// New listeners are made on every bind, so a reused row acts on the user now at this
			// position. Each listener captures its User when it is created.
			vh.ll_item_bbm.setOnClickListener(new MyOnClickListener(position));
			vh.ll_item_kik.setOnClickListener(new MyOnClickListener(position));
			vh.ll_item_snapchat.setOnClickListener(new MyOnClickListener(position));
			vh.ll_item_whatsapp.setOnClickListener(new MyOnClickListener(position));
			vh.iv_item_warning.setOnClickListener(new MyOnClickListener(position));
			vh.iv_head.setOnClickListener(new MyOnClickListener(position));
			initData(vh,user);
		}

		return convertView;
	}

	/**
	 * Sets every field on every call, because a recycled row still shows whatever the previous
	 * user left in it.
	 */
	public void initData(ViewHolder holder, User user) {

		int vip = user.getVip();
		int age = user.getAge();

		holder.tv_item_city.setText(user.getCity());
		holder.tv_item_favour_times.setText(String.valueOf(user.getScore()));
		holder.tv_item_nick_name.setText(user.getUid());
		holder.tv_item_signature.setText(user.getSignature());
		holder.tv_item_ranking.setText(String.valueOf(user.getNum()));

		// Only a vip value of 1 shows the badge. INVISIBLE keeps the badge's space, so the row
		// does not shift between users.
		if (vip == 1) {
			holder.tv_item_vip.setVisibility(View.VISIBLE);
		}else{
			holder.tv_item_vip.setVisibility(View.INVISIBLE);
		}
		// Only the exact string "male" picks sex_1; any other value gets sex_2.
		if (user.getSex().equals("male")) {
			holder.bu_item_age_sex.setBackgroundResource(com.belvatia.R.drawable.sex_1);
		} else {
			holder.bu_item_age_sex.setBackgroundResource(com.belvatia.R.drawable.sex_2);
		}
		//没有联系方式隐藏
		Chat_Info info = user.getChatStyle();
		// Each entry is shown only for a non-null, non-empty handle. Every branch sets the
		// visibility explicitly, so a reused row cannot keep an entry from the user it showed
		// before.
		if(info != null){
			if(info.getBbm() != null && !info.getBbm().equals("")){
				holder.ll_item_bbm.setVisibility(View.VISIBLE);
			}else{
				holder.ll_item_bbm.setVisibility(View.GONE);
			}
			if(info.getKik() != null && !info.getKik().equals("")){
				holder.ll_item_kik.setVisibility(View.VISIBLE);
			}else{
				holder.ll_item_kik.setVisibility(View.GONE);
			}
			if(info.getSnapchat() != null && !info.getSnapchat().equals("")){
				holder.ll_item_snapchat.setVisibility(View.VISIBLE);
			}else{
				holder.ll_item_snapchat.setVisibility(View.GONE);
			}
			if(info.getWhatsapp() != null && !info.getWhatsapp().equals("")){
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
		// The warning icon, which opens ChatActivity when clicked, is shown only for a non-empty
		// reg id.
		if(user.getReg_id() != null && !user.getReg_id().equals("")){
			holder.iv_item_warning.setVisibility(View.VISIBLE);
		}else{
			holder.iv_item_warning.setVisibility(View.GONE);
		}
		holder.bu_item_age_sex.setText(String.valueOf(age));
		String head = user.getPhoto();
		// A reused row drops the request it made for another user's photo.
		if (holder.headRequest != null && !holder.headRequest.getRequestUrl().equals(head)) {
			holder.headRequest.cancelRequest();
		}
		// A null or empty photo gets the default icon directly. Otherwise the loader shows
		// ic_menu_rotate while loading and the icon on error.
		if (head != null && !head.equals("")) {
			ImageLoader.ImageListener listener = ImageLoader.getImageListener(holder.iv_head,
					android.R.drawable.ic_menu_rotate, com.belvatia.R.drawable.icon);
			// The container is kept so the next bind of this row can cancel it if the URL differs.
			holder.headRequest = imageLoader.get(head, listener, 150, 150);
		} else {
			holder.iv_head.setImageResource(com.belvatia.R.drawable.icon);
		}
	}
	
	/**
	 * Each instance is bound to one user at construction, so a click acts on that user even if the
	 * list has changed since.
	 */
	private class MyOnClickListener implements View.OnClickListener{
		
		private User user;
		
		public MyOnClickListener(int position) {
			user = users.get(position);
		}
		
		@Override
		public void onClick(View v) {
			Chat_Info chatinfo = user.getChatStyle();
			// The clicked view's id picks the action. A view with no matching case does nothing.
			switch(v.getId()){
			case R.id.iv_item_warning:
				startActivity(ChatActivity.class);
				break;
			case R.id.iv_head:
				startActivity(ShowImageActivity.class);
				break;
			case R.id.ll_item_kik:
				{
					// The handle goes to the clipboard first, then the dialog shows the same
					// handle under the title "Pincode copied" with a button labelled for the
					// service. The braces give each case its own scope, so every case can reuse
					// the name cmb.
					ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
					cmb.setText(chatinfo.getKik());
					MyShowAccountDialog kik_dialog = new MyShowAccountDialog(context,R.style.CustomDialogTheme,"Pincode copied",chatinfo.getKik(),"Start Kik");
					kik_dialog.show();
				}
				break;
			case R.id.ll_item_snapchat:
				{
					ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
					cmb.setText(chatinfo.getSnapchat());
					MyShowAccountDialog snapchat_dialog = new MyShowAccountDialog(context,R.style.CustomDialogTheme,"Pincode copied",chatinfo.getSnapchat(),"Start Snapchat");
					snapchat_dialog.show();
				}
				break;
			case R.id.ll_item_bbm:
				{
					ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
					cmb.setText(chatinfo.getBbm());
					MyShowAccountDialog bbm_dialog = new MyShowAccountDialog(context,R.style.CustomDialogTheme,"Pincode copied",chatinfo.getBbm(),"Start BBM");
					bbm_dialog.show();
				}
				break;
			case R.id.ll_item_whatsapp:
				{
					ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
					cmb.setText(chatinfo.getWhatsapp());
					MyShowAccountDialog whatsapp_dialog = new MyShowAccountDialog(context,R.style.CustomDialogTheme,"Pincode copied",chatinfo.getWhatsapp(),"Start WhatsApp");
					whatsapp_dialog.show();
				}
				break;
			}
		}
		
		/**
		 * Passes the captured user under "USER" to the given screen. The context cast fails unless
		 * the adapter was built with an Activity. The transition is set right after startActivity
		 * so that this launch slides in from the left.
		 */
		public void startActivity(Class<?> c){
			Intent intent = new Intent(context,c);
			intent.putExtra("USER", user);
			Activity activity = (Activity) context;
			activity.startActivity(intent);
			activity.overridePendingTransition(com.belvatia.R.anim.push_left_in,com.belvatia.R.anim.push_left_out);
		}
		
	}

	/**
	 * Returns the same list the adapter reads, not a copy.
	 */
	public ArrayList<User> getUsers() {
		return users;
	}

	/**
	 * Replaces the list wholesale. A null list makes getCount report 0 again.
	 */
	public void setUsers(ArrayList<User> users) {
		this.users = users;
	}

	
}
