/*
 * Shows another user's photo, nickname and a Like button. init reads a User from the "USER" intent
 * extra, adds a badge when the user is a VIP, sizes the image to a square as wide as the screen
 * and requests the photo with a loading dialog showing. Tapping Like needs the own nickname to be
 * set. If it is missing, MyAlertDialog registers one with the server and then calls likeUser.
 * Otherwise likeUser runs at most once while isLike stays true. likeUser sends a score request
 * and, when both registration ids are present, stores a local chat message. It then posts a
 * refresh event on EventBus and sends a packaged copy to the liked user.
 */
package com.belvatia.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvatia.R;
import com.belvatia.dbpart.ChatMessage;
import com.belvatia.dbpart.DBManager;
import com.belvatia.dbpart.MyInfoManager;
import com.belvatia.dbpart.User;
import com.belvatia.receivepart.MyBroadcastReceiver;
import com.belvatia.utilpart.UriUtils;
import com.belvatia.view.ui.MyLoadDataDialog;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;

import de.greenrobot.event.EventBus;

public class ShowImageActivity extends BaseActivity implements View.OnClickListener{
	private ImageView imageHead;
	private ImageRequest mImageRequest;
	private int image_width;
	private int image_height;
	private MyLoadDataDialog dataDialog;
	private ImageView iv_show_image_favour;
	private TextView tv_show_image_nick_name;
	private TextView tv_show_image_favour_num;
	private User user;
    private TextView tv_show_image_favour_text;
    /**
     * Set to true before the like request goes out, so a second tap while it is pending is
     * refused. The error listener resets it so the user can try again.
     */
    private boolean isLike=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_show_image);
		// The height copies the width, so a 1080-pixel-wide screen gives a 1080x1080 image area.
		image_width=this.getWindowManager().getDefaultDisplay().getWidth();
		image_height=image_width;
		dataDialog=new MyLoadDataDialog(this,R.style.MyDialogStyle);
		initAll();
	}
	@Override
	protected void findViewById() {
		imageHead=findViewById(R.id.imageHead);
		tv_show_image_nick_name=findViewById(R.id.tv_show_image_nick_name);
		tv_show_image_favour_num=findViewById(R.id.tv_show_image_favour_num);
		tv_show_image_favour_text=findViewById(R.id.tv_show_image_favour_text);
		
		iv_show_image_favour=findViewById(R.id.iv_show_image_favour);
	}

	@Override
	protected void setListener() {
		iv_show_image_favour.setOnClickListener(this);	
	}

	@Override
	protected void init() {
	    // The launching intent must carry a User under "USER", because init calls its getters with
	    // no null check.
	    user=(User) getIntent().getSerializableExtra("USER");
		String photo=user.getPhoto();
		String uId=user.getUid();
		//开通会员
		if(user.getVip()==1){
			Drawable img=getResources().getDrawable(R.drawable.v);   
			img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
			tv_show_image_nick_name.setCompoundDrawables(null, null, img, null);
		}
		// The label shows the user's uid, not a separate display name.
		tv_show_image_nick_name.setText(uId);
		tv_show_image_favour_text.setText("Like");
		iv_show_image_favour.setImageResource(R.drawable.like);
        imageHead.setLayoutParams(new RelativeLayout.LayoutParams(image_width, image_height));
        dataDialog.show();
        // This system icon stays visible until the image request succeeds or fails.
        imageHead.setImageResource(android.R.drawable.ic_menu_rotate);
		requestImage(photo);
	}
	private void requestImage(final String url){
		// Volley decodes the photo to fit within 300x300 in RGB_565, and the screen-width layout
		// then scales it up. Both the success and the error callback dismiss the loading dialog
		// opened in init.
		mImageRequest=new ImageRequest(url,
				new Response.Listener<Bitmap>() {
					@Override
					public void onResponse(Bitmap response) {
						imageHead.setImageBitmap(response);
						dataDialog.dismiss();
					}
				},
				300, 300, Bitmap.Config.RGB_565, 
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						imageHead.setImageResource(android.R.drawable.ic_delete);
						dataDialog.dismiss();
						showShortToast("error please try again");
					}
				});
		mRequestQueue.add(mImageRequest);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_show_image_favour://喜欢
			// A like needs a nickname. With none set, the dialog registers one and then calls
			// likeUser itself.
			if ((appContext.infoManager.getMyNickName()).equals("")) {
				MyAlertDialog alertDialog=new MyAlertDialog(ShowImageActivity.this);
				alertDialog.init(ShowImageActivity.this, false);
				alertDialog.show();
				
				return;
			}
			if(!isLike){
				isLike=true;
				likeUser();
			}else showShortToast("you had liked");
			break;
		default:
			break;
		}
	}
	public void likeUser(){
		
		// An empty uid skips the score request, but the chat-message block below still runs if the
		// registration ids are set.
		if(!user.getUid().equals("")){
			StringRequest stringRequest=new StringRequest(Request.Method.GET, 
					UriUtils.getScoreUri(appContext.infoManager.getDeviceId(),user.getUid(),appContext.infoManager.getMyNickName()), 
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							print(response.toString());
							showShortToast("Like success");
							iv_show_image_favour.setImageResource(R.drawable.liked);
						    tv_show_image_favour_text.setText("Liked");
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							print(error.toString());
							showShortToast("Like faile");
							isLike=false;
						}
					});
			mRequestQueue.add(stringRequest);
			String str=MyInfoManager.getInstanct(ShowImageActivity.this).getMyNickName()+" Liked you";
		}else{
			String str=MyInfoManager.getInstanct(ShowImageActivity.this).getMyNickName()+" want to Liked you"+" but you dont' set you nickname";
		}
		// The chat notification is stored and sent only when the own registration id is non-null
		// and non-empty and the liked user has a non-empty reg_id.
		if(appContext.infoManager.getMyRegister()!=null && !appContext.infoManager.getMyRegister().equals("")){
			if(!user.getReg_id().equals("")){//如果有reg_id存在才发
				//让聊天列表收到"发送消息"的消息
				ChatMessage chatMessage= DBManager.packagingTextMessageForStore(
						user, 
						appContext.infoManager.getMyRegister(),
						"you liked "+user.getUid(), 
						ChatMessage.VALUE_RIGHT_TEXT);
				chatMessage.setReadState(0);
				appContext.dbManager.addChatMessage(chatMessage);
				//存储本地之后更新视图
				EventBus.getDefault().post(new MyBroadcastReceiver.RefreshAction(true));
				// The stored copy is typed VALUE_RIGHT_TEXT and the copy sent to the other user's
				// reg id is repackaged as VALUE_LEFT_TEXT.
				ChatMessage chatMessage2=DBManager.packagingTextMessageForSend(chatMessage, ChatMessage.VALUE_LEFT_TEXT);
				appContext.sendManager.sendString_compatibleOld(chatMessage2, chatMessage2.toString(), chatMessage.getReg_id_he());
				
				
			}
		}
	      
	}
	@Override
	public void finish() {
		super.finish();
		// The slide animation is applied after finish so it replaces the default exit transition.
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
	
	//自定义dialog
	class MyAlertDialog extends Dialog implements android.view.View.OnClickListener{
		private Button btn_register_nick;
		private EditText et_input_nickname;
		/**
		 * Only the one-argument constructor stores context, and that is the constructor this
		 * activity uses. The toasts depend on it.
		 */
		private Context context;
		private String nickName;
		public MyAlertDialog(Context context) {
			super(context);
			this.context=context;
		}
		
		public MyAlertDialog(Context context, boolean cancelable,
				DialogInterface.OnCancelListener cancelListener) {
			super(context, cancelable, cancelListener);
		}

		public MyAlertDialog(Context context, int theme) {
			super(context, theme);
		}

		/**
		 * Must run before show. requestWindowFeature has to come before setContentView, or Android
		 * throws. It also points appContext.infoManager at the MyInfoManager instance for the
		 * given context.
		 */
		public void init(Context context,boolean isSendBroadcast){
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.dialog_input_uid);
			btn_register_nick=findViewById(R.id.btn_register_nick);
			et_input_nickname=findViewById(R.id.et_input_nickname);
			appContext.infoManager=MyInfoManager.getInstanct(context);
			btn_register_nick.setOnClickListener(this);
		}
		@Override
		public void onClick(View v) {
			nickName=et_input_nickname.getText().toString();
			uploadMyNickName(UriUtils.getChangeNameUri(appContext.infoManager.getDeviceId(),nickName));
		}
		
		public void uploadMyNickName(String url){
			System.out.println(url);
			StringRequest stringRequest=new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					// Only an exact "ok" reply counts as a successful registration. Any other body
					// is reported as a name that is already taken.
					if(response.equals("ok")){
						appContext.infoManager.setMyNickName(nickName);
						dismiss();
						// isLike is set here because the activity's click handler returned before
						// its own isLike check when the nickname was empty.
						isLike=true;
						likeUser();
					}else{
						Toast.makeText(context, "name is really exist", Toast.LENGTH_LONG).show();
					}
	            }
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					Toast.makeText(context, 
							"can not register you name please try it again", Toast.LENGTH_LONG).show();
				}
			});
			// The request goes on the enclosing activity's queue, the same one the like and image
			// requests use.
			mRequestQueue.add(stringRequest);
		}
		
	}
}
