/*
 * Shows one conversation with a single user and sends text and image messages to them. init loads
 * the newest ten stored messages for the User passed in the intent, and a pull from the top runs
 * GetDataTask to prepend the next older page. Text is stored, shown and sent straight away. An
 * image is first stored and shown, then handed to the upload manager. An UPLOAD_FINISH broadcast
 * carrying this activity's TAG comes back to MessageBroadcastReceiver, which finds the stored
 * message by its add time and sends it on. EventBus delivers incoming messages, network state and
 * upload progress through the onEventMainThread overloads, and the activity is registered with
 * EventBus from onCreate until onDestroy.
 */
package com.belvatia.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belvatia.AppContext;
import com.belvatia.AppControl;
import com.belvatia.R;
import com.belvatia.buypart.OpenVipAction;
import com.belvatia.dbpart.ChatMessage;
import com.belvatia.dbpart.DBManager;
import com.belvatia.dbpart.MyInfoManager;
import com.belvatia.dbpart.User;
import com.belvatia.receivepart.MyBroadcastReceiver;
import com.belvatia.uploadpart.UploadManager;
import com.belvatia.uploadpart.UploadManager_AB;
import com.belvatia.view.adapter.ChatMsgAdapter;
import com.taltalio.yqylib.YqyConstant;
import com.belvatia.view.ui.SetHeadDialog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.ParseException;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class ChatActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "ChatActivity";
	/**
	 * Declared here, but none of the methods in this class read it.
	 */
	private static final String ACTION = "com.visdon.pinseacher.action.NEW_FILE";

	public AppContext appContext;
	private InputMethodManager inputMethodManager;
	private PullToRefreshListView lv_chatMessage2;
	private ListView lv_chatMessage;
	private MessageBroadcastReceiver receive;
	private ChatMsgAdapter adapter;
	private Button btn_back, btn_sentChatMessage;
	private ImageView btn_add, btn_openCamera, btn_openGallery,
			btn_openFlash, btn_openEdit;
	private EditText et_chatMessage;
	private LinearLayout ll_sendControl;
	private TextView tv_nice_name;
	private User user;
	private boolean isStartMain = false;
	/**
	 * Starts from the static value in MyBroadcastReceiver; after that only a CanNetWork event
	 * changes it, and the send button checks it.
	 */
	private boolean isCanNetWork = MyBroadcastReceiver.isCanNetWork;
	private String uploadUri = "http://upload.example/api/micat.php";

	private AppControl appControl;

	@Override
	protected void onDestroy() {
		if (receive != null) {
			// Only non-null once registerBroadcastReceiver has run from init; the check keeps the
			// unregister call from running with no receiver.
			unregisterReceiver(receive);
		}
		adapter.clearCache();
		// Balances the register call in onCreate so EventBus stops delivering events to a
		// destroyed activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	public void onStop() {
		super.onStop();
		// Every time the chat leaves the screen it posts a RefreshAction with true, whatever
		// happened in the chat.
		EventBus.getDefault().post(new MyBroadcastReceiver.RefreshAction(true));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// These fields are assigned before initAll because init reads appContext.dbManager and the
		// touch listener reads inputMethodManager.
		appControl = new AppControl();
		appContext = (AppContext) getApplicationContext();
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		EventBus.getDefault().register(this);
		initAll();
	}

	@Override
	protected void findViewById() {
		tv_nice_name = findViewById(R.id.tv_nice_name);
		btn_add = findViewById(R.id.btn_add);
		btn_back = findViewById(R.id.btn_back);
		btn_sentChatMessage = findViewById(R.id.btn_sentChatMessage);
		et_chatMessage = findViewById(R.id.et_chatMessage);
		lv_chatMessage2 = findViewById(R.id.lv_chatMessage);
		// Only a pull from the top triggers a refresh, and that pull is what loads older history.
		lv_chatMessage2.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// Rows are added to and scrolled on the inner ListView, while refresh state is handled by
		// the PullToRefresh wrapper.
		lv_chatMessage = lv_chatMessage2.getRefreshableView();
		btn_openCamera = findViewById(R.id.btn_openCamera);
		btn_openGallery = findViewById(R.id.btn_openGallery);
		btn_openFlash = findViewById(R.id.btn_openFlash);
		btn_openEdit = findViewById(R.id.btn_openEdit);
		ll_sendControl = findViewById(R.id.ll_sendControl);
	}

	@Override
	protected void setListener() {
		btn_add.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		btn_sentChatMessage.setOnClickListener(this);
		btn_openCamera.setOnClickListener(this);
		btn_openGallery.setOnClickListener(this);
		btn_openFlash.setOnClickListener(this);
		btn_openEdit.setOnClickListener(this);

		lv_chatMessage2.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A new task is created for each pull because an AsyncTask instance can only be
				// executed once.
				new GetDataTask().execute();
			}
		});

		et_chatMessage.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				switch (action & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_POINTER_UP:
					// The attachment panel is hidden only if the keyboard really opened, so the
					// two never take the screen together; the reverse case is in onClick for
					// btn_add.
					boolean show = inputMethodManager.showSoftInput(v,
							InputMethodManager.SHOW_FORCED);
					if (show == true) {
						ll_sendControl.setVisibility(View.GONE);
					}
					break;
				}
				// Returning false lets the EditText go on handling the touch itself, so focus and
				// cursor placement still work.
				return false;
			}
		});
	}

	private class GetDataTask extends AsyncTask<Void, Void, List<ChatMessage>> {

		@Override
		protected List<ChatMessage> doInBackground(Void... params) {
			// The offset is measured from the total count, so rows already in the adapter decide
			// which page comes next.
			int messageCount = (int) appContext.dbManager
					.queryWhoChatMessageCount(user);
			int currentListCount = adapter.getCount();
			// The page of 10 just before the rows already shown. For example, 50 stored and 10
			// shown gives 50 - 10 - 10 = 30. A negative result is clamped to 0 so the query never
			// gets a negative offset.
			int offset = messageCount - currentListCount - 10;
			List<ChatMessage> list = appContext.dbManager
					.queryWhoChatMessageLimit(user.getReg_id(),
							appContext.infoManager.getMyRegister(),
							offset < 0 ? 0 : offset);
			Log.i(TAG, list.toString());
			try {
				// Runs on the background thread, so the 1.5 second pause delays only the refresh
				// spinner and not the UI.
				Thread.sleep(1500);
			} catch (InterruptedException e) {
			}
			return list;
		}

		@Override
		protected void onPostExecute(List<ChatMessage> result) {
			if (result != null && result.size() != 0) {
				// The result is walked from last to first, and every row goes to addItem with
				// true, unlike the false used when a new message is appended at the bottom.
				for (int i = result.size() - 1; i >= 0; i--) {
					adapter.addItem(result.get(i), true);
				}
				adapter.notifyDataSetChanged();
				lv_chatMessage.setSelection(20);
			}
			// Called even when nothing was found, so the pull indicator always stops.
			lv_chatMessage2.onRefreshComplete();
			super.onPostExecute(result);
		}
	}

	@Override
	protected void init() {
		isStartMain = getIntent().getBooleanExtra("StartMain", false);
		user = (User) getIntent().getSerializableExtra("USER");
		// The header shows the user's uid. A missing "USER" extra would make user null and fail
		// here.
		tv_nice_name.setText(user.getUid());
		adapter = new ChatMsgAdapter(this, imageLoader);
		lv_chatMessage.setAdapter(adapter);
		registerBroadcastReceiver();

		int messageCount = (int) appContext.dbManager
				.queryWhoChatMessageCount(user);

		// Selects the newest ten. For example, 25 stored messages give an offset of 15, and 4 give
		// -6, which is clamped to 0.
		int offset = messageCount - 10;

		LinkedList<ChatMessage> msg = new LinkedList<ChatMessage>();

		msg.addAll(appContext.dbManager.queryWhoChatMessageLimit(
				user.getReg_id(), appContext.infoManager.getMyRegister(),
				offset < 0 ? 0 : offset));

		adapter.setMessages(msg);
		adapter.notifyDataSetChanged();
		// Scrolls to the last row so the newest message is visible on open.
		lv_chatMessage.setSelection(lv_chatMessage.getCount() - 1);
		// Every stored message with this user is marked read as soon as the chat opens.
		appContext.dbManager.updateChatMessageStateToRead(user);
	}

	/**
	 * Only the UPLOAD_FINISH action is in the filter, so the other branches in
	 * MessageBroadcastReceiver never match through this registration.
	 */
	private void registerBroadcastReceiver() {
		receive = new MessageBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.visdon.pinseacher.action.UPLOAD_FINISH");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// From Android 13 on, the receiver is registered as not exported, so only broadcasts
			// from this app reach it.
			registerReceiver(receive, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receive, filter);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_add:
			// Toggles the attachment panel. When the panel opens, the keyboard is hidden as the
			// mirror of the touch listener.
			ll_sendControl
					.setVisibility((ll_sendControl.getVisibility() == View.GONE) ? View.VISIBLE
							: View.GONE);
			if (ll_sendControl.getVisibility() == View.VISIBLE) {
				inputMethodManager.hideSoftInputFromWindow(et_chatMessage
						.getWindowToken(), 0);
			}
			break;
		case R.id.btn_sentChatMessage:
			// It returns instead of breaking, so nothing is sent while offline and the typed text
			// stays in the field.
			if (!isCanNetWork) {
				showLongToast("plesase check you network");
				return;
			}
			String content = et_chatMessage.getText().toString();
			// Text made only of whitespace is not sent; the field shakes instead. Content that is
			// sent keeps its original spacing.
			if (!content.trim().equals("")) {
				sendTextMessage(content);
			} else {
				Animation shakeAnimation = AnimationUtils.loadAnimation(this,
						R.anim.shake);
				et_chatMessage.startAnimation(shakeAnimation);
			}
			break;
		case R.id.btn_openGallery:
			appControl.OpenGallery(ChatActivity.this);
			break;
		case R.id.btn_openCamera:
			appControl.OpenCamera(ChatActivity.this);
			break;
		case R.id.btn_openFlash:
			// 打开阅后即焚
			// 判断会员状态
			if (MyInfoManager.getInstanct(this).getVip() == 1) {// 会员
				SetHeadDialog dialog = new SetHeadDialog(this);
				dialog.init(new SetHeadDialog.photoSelectClickListener() {
					@Override
					public void selectType(int type) {
						switch (type) {
						case 0:
							// 相册
							appControl.OpenGallery(ChatActivity.this, 2);
							dialog.dismiss();
							break;
						case 1:
							// 照相
							appControl.OpenCamera(ChatActivity.this, 1);
							dialog.dismiss();
							break;
						}
					}
				});
				dialog.showAtLocation(
						(View) findViewById(R.id.ll_activity_chat),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			} else {
				EventBus.getDefault().post(new OpenVipAction(true));
			}
			break;
		case R.id.btn_openEdit:
			// 打开心情编辑
			// 判断会员状态
			if (MyInfoManager.getInstanct(this).getVip() == 1) {// 会员
				SetHeadDialog dialog = new SetHeadDialog(this);
				dialog.init(new SetHeadDialog.photoSelectClickListener() {
					@Override
					public void selectType(int type) {
						switch (type) {
						case 0:
							// 相册
							appControl.OpenGallery(ChatActivity.this, 4);
							dialog.dismiss();
							break;
						case 1:
							// 照相
							appControl.OpenCamera(ChatActivity.this, 3);
							dialog.dismiss();
							break;
						}
					}
				});
				dialog.showAtLocation(
						(View) findViewById(R.id.ll_activity_chat),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			} else {
				EventBus.getDefault().post(new OpenVipAction(true));
			}
			break;
		}
	}

	/**
	 * 接收到 AddMessageToListAction 时把消息加入列表
	 * 
	 * @param addMessageToListAction
	 */
	public void onEventMainThread(MyBroadcastReceiver.AddMessageToListAction addMessageToListAction) {
		// Forwards to receiveTextMessage, which drops messages from anyone other than the user of
		// this conversation.
		receiveTextMessage(addMessageToListAction.getChatMessage());
	}

	/**
	 * Holds the resolved gallery path. It is shared by the three gallery branches and overwritten
	 * on each result.
	 */
	String picPath;

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK
				&& requestCode == YqyConstant.ACTION_OPENGALLERY_REQUESTCODE) {
			// Only reached with RESULT_OK, where the gallery result is expected to carry the
			// chosen image's Uri.
			Uri uri = data.getData();
			picPath = bitmapUtil.getImagePathFromURI(this, uri);
			if (picPath == null) {
				showShortToast("error please try it againt");
				return;
			}
			uploadImage(picPath);
		} else if (resultCode == RESULT_OK
				&& requestCode == YqyConstant.ACTION_OPENCAMERA_REQUESTCODE) {
			// The camera path comes from appControl, not from data. If that path is null, the
			// result is ignored without a toast.
			if (appControl.getPhotoPath() != null) {
				File file = new File(appControl.getPhotoPath());
				if (!file.exists()) {
					showShortToast("error please try it againt");
					return;
				} else {
					// The photo is decoded as RGB_565 and saved again as a JPG named after the
					// current time in milliseconds. That new path is uploaded, not the original
					// file.
					Bitmap bitmap = bitmapUtil.getImageFromSDsFile(
							appControl.getPhotoPath(), Bitmap.Config.RGB_565);
					String path = bitmapIoCache.putJPG(System
							.currentTimeMillis()
							+ ".jpg", bitmap);
					showShortToast(path);
					uploadImage(path);
				}
			}
		} else if (resultCode == RESULT_OK
				&& requestCode == 1) {// 阅后即焚图片
			// An empty string stands in for a null photo path, so File never gets null and the
			// missing case falls into the exists check.
			File file = new File(appControl.getPhotoPath() != null 
					? appControl.getPhotoPath() : "");
			if (!file.exists()) {
				showShortToast("error please try it againt");
				return;
			} else {
				uploadFlashImage(appControl
						.getPhotoPath());
			}
		} else if (resultCode == RESULT_OK
				&& requestCode == 2) {
			Uri uri = data.getData();
			picPath = bitmapUtil.getImagePathFromURI(this, uri);
			if (picPath != null) {
				File file = new File(picPath);
				if (file.exists()) {
					uploadFlashImage(picPath);
				} else {
					showShortToast("error please try it againt");
					return;
				}
			} else {
				showShortToast("error please try it againt");
				return;
			}
		} else if (resultCode == RESULT_OK
				&& requestCode == 3) {//上传心情
			File file = new File(appControl.getPhotoPath() != null 
					? appControl.getPhotoPath() : "");
			if (!file.exists()) {
				showShortToast("error please try it againt");
				return;
			} else {
				uploadChangeImage(appControl
						.getPhotoPath());
			}
		} else if (resultCode == RESULT_OK
				&& requestCode == 4) {
			Uri uri = data.getData();
			picPath = bitmapUtil.getImagePathFromURI(this, uri);
			if (picPath != null) {
				File file = new File(picPath);
				if (file.exists()) {
					uploadChangeImage(picPath);
				} else {
					showShortToast("error please try it againt");
					return;
				}
			} else {
				showShortToast("error please try it againt");
				return;
			}
		} else {
			// Any other result, including a cancelled picker, only refreshes the list.
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 接受聊天信息
	 * 
	 * @param chatMessage
	 */
	public void receiveTextMessage(ChatMessage chatMessage) {
		// Only messages whose sender id matches this conversation are shown and marked read.
		// Others are left untouched here.
		if (user.getReg_id().equals(chatMessage.getReg_id_he())) {
			adapter.addItem(chatMessage, false);
			chatMessage.setReadState(1);
			appContext.dbManager.updateChatMessage(chatMessage);
			adapter.notifyDataSetChanged();
			lv_chatMessage.setSelection(lv_chatMessage.getCount() - 1);
		}
	}

	/**
	 * 发送文字 评论
	 * 
	 * @param content
	 */
	public void sendTextMessage(String content) {
		// 获取注册码
		String registerId = MyInfoManager.getInstanct(this).getMyRegister();
		// Stops with an alert if no register id exists, because both the stored and the sent copy
		// carry it as the sender.
		if (registerId != null && !registerId.equals("")) {
			ChatMessage chatMessage = DBManager.packagingTextMessageForStore(
					user, appContext.infoManager.getMyRegister(), content,
					ChatMessage.VALUE_RIGHT_TEXT);
			adapter.addItem(chatMessage, false);
			adapter.notifyDataSetChanged();
			lv_chatMessage.setSelection(lv_chatMessage.getCount() - 1);
			et_chatMessage.setText("");
			// The stored copy is saved before sending, so the message stays in history even if
			// sending fails.
			appContext.dbManager.addChatMessage(chatMessage);
			// The copy that is sent is typed as left text, the recipient's side of the chat, while
			// the local copy stays right text.
			ChatMessage chatMessage2 = DBManager
					.packagingTextMessageForSend(chatMessage,
							ChatMessage.VALUE_LEFT_TEXT);
			appContext.sendManager.sendString_compatibleOld(chatMessage2,
					chatMessage2.toString(), chatMessage.getReg_id_he());
		} else {
			showAlertDialog("error",
					"you dou have registerId,please restart again");
		}
	}

	/**
	 * 上传图片
	 * 
	 * @param path
	 */
	public void uploadImage(String path) {
		uploadImage(path, ChatMessage.VALUE_RIGHT_IMAGE);
	}

	/**
	 * 上传修改图片
	 * 
	 * @param path
	 */

	public void uploadChangeImage(String path) {
		uploadImage(path, ChatMessage.VALUE_RIGHT_IMAGE_CHANGE);
	}

	private void uploadImage(String path, int sendType) {
		// 储存
		String registerId = MyInfoManager.getInstanct(this).getMyRegister();
		if (registerId != null && !registerId.equals("")) {
			// The message is stored with empty content. Content is filled with the uploaded path
			// only when the upload finishes, in sendImageMessage.
			ChatMessage chatMessage = DBManager
					.packagingImageMessageForStore(user,
							appContext.infoManager.getMyRegister(), "",
							sendType, path);
			adapter.addItem(chatMessage, false);
			adapter.notifyDataSetChanged();
			lv_chatMessage.setSelection(lv_chatMessage.getCount() - 1);

			appContext.dbManager.addChatMessage(chatMessage);
			UploadManager_AB.UploadProperty uploadProperty = new UploadManager_AB.UploadProperty();
			uploadProperty.ADDFILEPATH = path;
			uploadProperty.SEND_TYPE = sendType;
			// TAG and SEND_TYPE come back in the UPLOAD_FINISH broadcast. The receiver only
			// accepts the tag "ChatActivity", and SEND_TYPE picks which send method runs.
			uploadProperty.TAG = TAG;
			uploadProperty.URL = uploadUri;
			// The add time is the key that sendImageMessage later uses with queryChatMessageByTime
			// to find this stored message again.
			uploadProperty.WHO = chatMessage.getAddTime();
			appContext.uploadManager.uploadFile(uploadProperty);
		} else {
			showAlertDialog("error",
					"you dou have registerId,please restart again");
		}
	}

	/**
	 * 上传阅后即焚图片
	 * 
	 * @param path
	 */
	public void uploadFlashImage(String path) {
		uploadImage(path, ChatMessage.VALUE_RIGHT_IMAGE_FLASH);
	}

	/**
	 * 发送图片
	 * 
	 * @param photoPath
	 * @param addTime
	 * @throws ParseException
	 */
	public void sendImage(String photoPath, Date addTime) throws ParseException {
		// Each public send method maps a right type that was uploaded to its left counterpart:
		// image, flash or change.
		sendImageMessage(photoPath, addTime, ChatMessage.VALUE_LEFT_IMAGE);
	}

	/**
	 * 发送阅后即焚图片
	 * 
	 * @param photoPath
	 * @param addTime
	 * @throws ParseException
	 */
	public void sendFlashImage(String photoPath, Date addTime)
			throws ParseException {
		sendImageMessage(photoPath, addTime, ChatMessage.VALUE_LEFT_IMAGE_FLASH);
	}

	/**
	 * 发送心情图片
	 * 
	 * @param photoPath
	 * @param addTime
	 * @throws ParseException
	 */
	public void sendChangeImage(String photoPath, Date addTime)
			throws ParseException {
		sendImageMessage(photoPath, addTime, ChatMessage.VALUE_LEFT_IMAGE_CHANGE);
	}

	/**
	 * 发送图片信息
	 * 
	 * @param photoPath
	 * @param addTime
	 * @param sendType
	 * @throws ParseException
	 */
	private void sendImageMessage(String photoPath, Date addTime,
			int sendType) throws ParseException {
		Log.i(TAG, "addTimeStr=" + addTime.toString());
		ChatMessage chatMessage = appContext.dbManager
				.queryChatMessageByTime(addTime);
		if (chatMessage != null) {
			// 上传有信息时
			if (photoPath != null && !photoPath.equals("")) {
				chatMessage.setContent(photoPath);
				chatMessage
						.setSendState(1);
				// 刷到100%
				adapter.setProgress(100, chatMessage.getFilePath() + "");
				ChatMessage chatMessage2 = DBManager
						.packagingImageMessageForSend(chatMessage, sendType);
				// 向服务器发送消息
				appContext.sendManager.sendString_compatibleOld(chatMessage2,
						chatMessage2.toString(), chatMessage.getReg_id_he());
			} else {
				chatMessage
						.setSendState(-1);
				adapter.notifyDataSetChanged();
			}
			// 更新数据
			appContext.dbManager.updateChatMessage(chatMessage);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void finish() {
		// When the chat was opened with StartMain, MainActivity is started before closing, with
		// the extra "whith" set to "third".
		if (isStartMain) {
			Intent intent = new Intent(ChatActivity.this, MainActivity.class);
			intent.setFlags(2);
			intent.putExtra("whith", "third");
			startActivity(intent);
		}
		super.finish();
		// Runs after super.finish so the slide-right animation replaces the default exit
		// transition.
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	/**
	 * 接收网络变化消息
	 * 
	 * @param canNetWork
	 */
	public void onEventMainThread(MyBroadcastReceiver.CanNetWork canNetWork) {
		if (canNetWork.isCanNetWork()) {
			isCanNetWork = true;
		} else {
			isCanNetWork = false;
		}
	}

	/**
	 * 上传进度
	 * 
	 * @param uploadAction
	 */
	public void onEventMainThread(UploadManager.UploadAction uploadAction) {
		float percentage = uploadAction.getPercentage();
		String fileName = uploadAction.getFileName();
		// The fraction is scaled to a percent. For example, 0.42 becomes 42 for the row whose file
		// path matches fileName.
		adapter.setProgress(percentage * 100, fileName);
	}

	/**
	 * 监听上传完成
	 * 
	 */
	public class MessageBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Through this activity's registration only UPLOAD_FINISH arrives, so the first two
			// branches do nothing.
			if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
			} else if (action.equals("com.belvatia.action_addmessage_to_list")) {
			} else if (action
					.equals("com.visdon.pinseacher.action.UPLOAD_FINISH")) {
				String tag = intent.getStringExtra("TAG");
				// 有些消息我不想接收
				if (tag.equals("ChatActivity")) {
					String photoPath = intent.getStringExtra("CONTENT");
					Date addTime = (Date) intent.getSerializableExtra("WHO");
					// It defaults to -1, which matches no type, so a broadcast without SEND_TYPE
					// sends nothing.
					int sendType = intent.getIntExtra("SEND_TYPE", -1);
					if (sendType == ChatMessage.VALUE_RIGHT_IMAGE) {
						try {
							sendImage(photoPath, addTime);
						} catch (ParseException e) {
							e.printStackTrace();
						}
					} else if (sendType == ChatMessage.VALUE_RIGHT_IMAGE_FLASH){
						try {
							sendFlashImage(photoPath, addTime);
						} catch (ParseException e) {
							e.printStackTrace();
						}
					} else if (sendType == ChatMessage.VALUE_RIGHT_IMAGE_CHANGE) {
						try {
							sendChangeImage(photoPath, addTime);
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back closes the attachment panel first and only a second press leaves the chat, which
		// still runs the StartMain logic in finish.
		if (ll_sendControl.getVisibility() == View.VISIBLE) {
			ll_sendControl.setVisibility(View.GONE);
		} else {
			finish();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Redraws the list on every return, for example after the camera or gallery activity
		// closes.
		adapter.notifyDataSetChanged();
	}

}
