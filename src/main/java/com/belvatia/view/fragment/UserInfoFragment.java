/*
 * Shows and edits the signed-in user's profile: head photo, nickname, sex, age, chat account
 * names, signature and VIP state, all read from appContext.infoManager. onCreateView reuses one
 * cached view, registers the upload-finished receiver once, then runs initAll. Text edits work
 * through focus: a row tap reveals an EditText, and losing focus writes the new value to
 * infoManager and sends a GET built by UriUtils through mRequestQueue. A new head photo goes from
 * gallery or camera to the crop screen, then to a PNG in BitmapIoCache, then to uploadManager. The
 * UPLOAD_FINISH broadcast then stores the returned path and reports it to the server.
 */
package com.belvatia.view.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvatia.AppControl;
import com.belvatia.R;
import com.belvatia.buypart.OpenVipAction;
import com.belvatia.receivepart.MyBroadcastReceiver;
import com.belvatia.uploadpart.UploadManager_AB;
import com.belvatia.utilpart.UriUtils;
import com.belvatia.view.ReleaseActivity;
import com.belvatia.view.ui.MyButton;
import com.belvatia.view.ui.MyLoadDataDialog;
import com.belvatia.view.ui.MyRelativeLayout;
import com.belvatia.view.ui.MyTableRow;
import com.belvatia.view.ui.SetHeadDialog;
import com.taltalio.yqylib.daoimpl.BitmapIoCache;
import com.taltalio.yqylib.YqyConstant;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

/**
 * One instance handles the clicks of every row and the focus changes of every EditText, so onClick
 * and onFocusChange dispatch on the view id.
 */
public class UserInfoFragment extends MyBaseFragment implements
		View.OnClickListener, View.OnFocusChangeListener {
	private static final String TAG = "UserInfoFragment";
	private static final String ACTION = "com.visdon.pinseacher.action.NEW_FILE";
	private static final boolean isCurrentCut = false;
	protected MyLoadDataDialog dataDialog;
	/**
	 * Starts from the receiver's static value when the fragment is constructed. After that,
	 * onEventMainThread keeps it current, and a crop result sets it to false.
	 */
	protected boolean isCanNetWork = MyBroadcastReceiver.isCanNetWork;
	private EditText et_user_info_nickname;
	private EditText et_user_info_Snapchat;
	private EditText et_user_info_Kik;
	private EditText et_user_info_BBM;
	private EditText et_user_info_Whatsupp;
	private TextView tv_user_info_input_nickName;
	private TextView tv_user_info_sex;
	private TextView tv_user_info_birthday;
	private TextView tv_user_info_input_Snapchat;
	private TextView tv_user_info_input_Kik;
	private TextView tv_user_info_input_BBM;
	private TextView tv_user_info_input_Whatsupp;
	private TextView tv_signature;
	private MyTableRow tr_user_info_nick_name;
	private MyTableRow tr_user_info_Snapchat;
	private MyTableRow tr_user_info_Kik;
	private MyTableRow tr_user_info_BBM;
	private MyTableRow tr_user_info_Whatsupp;
	private MyRelativeLayout rl_user_info_sex;
	private MyRelativeLayout rl_user_info_birthday;
	private MyRelativeLayout rl_user_info_area;
	private MyRelativeLayout rl_user_info_my_favour;
	private MyRelativeLayout rl_user_info_other_favour;
	private MyRelativeLayout rl_user_info_chat_help;
	private MyRelativeLayout rl_user_info_check_update;
	private MyRelativeLayout rl_user_info_grade;
	private MyRelativeLayout rl_user_info_recommendation;
	private MyRelativeLayout rl_user_info_clear_cache;
	private MyRelativeLayout rl_user_info_head;
	private MyRelativeLayout rl_user_info_auth;
	private MyRelativeLayout rl_user_info_pay;

	private ImageView iv_user_info_head;
	private ImageView iv_nick_nameError;
	private ImageView iv_newVersion;
	private SetHeadDialog headDialog;
	private String deviceId;
	/**
	 * Working copies of profile fields. init fills them from infoManager, and the focus handlers
	 * replace them with the edited text. Each edit is compared against infoManager, not against
	 * these fields, before it is uploaded.
	 */
	private String nick_name = "";
	private String Snapchat = "";
	private String Kik = "";
	private String BBM = "";
	private String Whatsapp = "";
	private String sex = "";
	private String signature = "";
	private String birthday = "";
	/**
	 * Index into {"female","male","other"} from the sex dialog. The radio list writes it and the
	 * ok button reads it.
	 */
	private int finalChoiceIndex;
	private MyButton bu_user_info_save;
	private String uploadUri = "http://upload.example/api/micat.php";
	/**
	 * Null until registerReceive runs. Non-null means it is registered on the activity, which is
	 * how onCreateView and onDestroy register and unregister it exactly once.
	 */
	BroadcastReceiver uploadFinishReceiver;
	// Handler将下载数据显示到界面
	@SuppressLint("HandlerLeak") public Handler mHandler = new Handler() {

		// msg.obj must be the String path of the cropped PNG; onActivityResult sends it. The file
		// is decoded as RGB_565, two bytes per pixel, to keep the head bitmap small.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String path = (String) msg.obj;
			iv_user_info_head.setImageBitmap(bitmapUtil
					.getImageFromSDsFile(path, Bitmap.Config.RGB_565));
			iv_user_info_head.invalidate();
		}

	};
	private TextView tv_vip;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// mView is kept across onCreateView calls, so the inflated layout and its field bindings
		// survive. It is inflated with a null parent so the container can attach it.
		if (mView == null) {
			mView = inflater.inflate(R.layout.activity_user_info, null);
		}
		// 缓存的mView需要判断是否已经被加载过parent
		// 这里是个笨办法，释放mView，重新加载一个新的mView
		ViewGroup parent = (ViewGroup) mView.getParent();
		// A view can have only one parent; returning it while it is still attached to the old
		// container would throw an IllegalStateException when the new one adds it.
		if (parent != null) {
			parent.removeView(mView);
		}
		// The view is made again when the fragment comes back; its receiver stays registered.
		if (uploadFinishReceiver == null) {
			registerReceive();
		}
		// Runs on every onCreateView, so init re-reads infoManager and overwrites whatever the
		// views showed before.
		initAll();
		return mView;
	}

	/**
	 * Binds every field to mView. It must run after mView is inflated, because setListener and
	 * init dereference these fields.
	 */
	@Override
	protected void findViewById() {
		// u have must attention that the "view" is who you point to
		bu_user_info_save = mView
				.findViewById(R.id.bu_user_info_save);
		iv_user_info_head = mView
				.findViewById(R.id.iv_user_info_head);
		iv_nick_nameError = mView
				.findViewById(R.id.iv_nick_nameError);
		iv_newVersion = mView.findViewById(R.id.iv_newVersion);
		et_user_info_nickname = mView
				.findViewById(R.id.et_user_info_nickname);
		et_user_info_Snapchat = mView
				.findViewById(R.id.et_user_info_Snapchat);
		et_user_info_Kik = mView.findViewById(R.id.et_user_info_Kik);
		et_user_info_BBM = mView.findViewById(R.id.et_user_info_BBM);
		et_user_info_Whatsupp = mView
				.findViewById(R.id.et_user_info_Whatsupp);
		tv_user_info_input_nickName = mView
				.findViewById(R.id.tv_user_info_input_nickName);
		tv_user_info_sex = mView.findViewById(R.id.tv_user_info_sex);
		tv_user_info_birthday = mView
				.findViewById(R.id.tv_user_info_birthday);
		tv_user_info_birthday = mView
				.findViewById(R.id.tv_user_info_birthday);
		tv_user_info_input_Snapchat = mView
				.findViewById(R.id.tv_user_info_input_Snapchat);
		tv_user_info_input_Kik = mView
				.findViewById(R.id.tv_user_info_input_Kik);
		tv_user_info_input_BBM = mView
				.findViewById(R.id.tv_user_info_input_BBM);
		tv_user_info_input_Whatsupp = mView
				.findViewById(R.id.tv_user_info_input_Whatsupp);
		tv_signature = mView.findViewById(R.id.tv_signature);
		tr_user_info_nick_name = mView
				.findViewById(R.id.tr_user_info_nick_name);
		tr_user_info_Snapchat = mView
				.findViewById(R.id.tr_user_info_Snapchat);
		tr_user_info_Kik = mView
				.findViewById(R.id.tr_user_info_Kik);
		tr_user_info_BBM = mView
				.findViewById(R.id.tr_user_info_BBM);
		tr_user_info_Whatsupp = mView
				.findViewById(R.id.tr_user_info_Whatsupp);
		rl_user_info_sex = mView
				.findViewById(R.id.rl_user_info_sex);
		rl_user_info_birthday = mView
				.findViewById(R.id.rl_user_info_birthday);
		rl_user_info_area = mView
				.findViewById(R.id.rl_user_info_area);
		rl_user_info_my_favour = mView
				.findViewById(R.id.rl_user_info_my_favour);
		rl_user_info_other_favour = mView
				.findViewById(R.id.rl_user_info_other_favour);
		rl_user_info_chat_help = mView
				.findViewById(R.id.rl_user_info_chat_help);
		rl_user_info_check_update = mView
				.findViewById(R.id.rl_user_info_check_update);
		rl_user_info_grade = mView
				.findViewById(R.id.rl_user_info_grade);
		rl_user_info_recommendation = mView
				.findViewById(R.id.rl_user_info_recommendation);
		rl_user_info_clear_cache = mView
				.findViewById(R.id.rl_user_info_clear_cache);
		rl_user_info_head = mView
				.findViewById(R.id.rl_user_info_head);
		rl_user_info_auth = mView
				.findViewById(R.id.rl_user_info_auth);

		rl_user_info_pay = mView
				.findViewById(R.id.rl_user_info_pay);
		tv_vip = mView.findViewById(R.id.tv_vip);
	}

	/**
	 * Rows go to onClick. The EditTexts go to onFocusChange, which is the only place text edits
	 * are committed and uploaded.
	 */
	@Override
	protected void setListener() {

		bu_user_info_save.setOnClickListener(this);
		tr_user_info_nick_name.setOnClickListener(this);
		tr_user_info_Snapchat.setOnClickListener(this);
		tr_user_info_Kik.setOnClickListener(this);
		tr_user_info_BBM.setOnClickListener(this);
		tr_user_info_Whatsupp.setOnClickListener(this);
		rl_user_info_sex.setOnClickListener(this);
		rl_user_info_birthday.setOnClickListener(this);
		rl_user_info_my_favour.setOnClickListener(this);
		rl_user_info_area.setOnClickListener(this);
		rl_user_info_other_favour.setOnClickListener(this);
		rl_user_info_chat_help.setOnClickListener(this);
		rl_user_info_check_update.setOnClickListener(this);
		rl_user_info_grade.setOnClickListener(this);
		rl_user_info_recommendation.setOnClickListener(this);
		rl_user_info_clear_cache.setOnClickListener(this);
		rl_user_info_head.setOnClickListener(this);
		rl_user_info_auth.setOnClickListener(this);
		rl_user_info_pay.setOnClickListener(this);

		et_user_info_nickname.setOnFocusChangeListener(this);
		et_user_info_BBM.setOnFocusChangeListener(this);
		et_user_info_Kik.setOnFocusChangeListener(this);
		et_user_info_Snapchat.setOnFocusChangeListener(this);
		et_user_info_Whatsupp.setOnFocusChangeListener(this);
	}

	@Override
	protected void init() {
		// deviceId identifies this user in every UriUtils request built below.
		deviceId = appContext.infoManager.getDeviceId();
		String headphotoPath = appContext.infoManager.getMyLocalHeadPhoto();
		System.out.println(headphotoPath);
		// The local path is only printed; the remote head photo URL replaces it and is what gets
		// loaded.
		headphotoPath = appContext.infoManager.getMyHeadPhoto();
		if (headphotoPath != null && !headphotoPath.equals("")) {
			iv_user_info_head.setVisibility(View.VISIBLE);
			// The listener shows the loading drawable while fetching and the failed drawable if
			// the request errors.
			ImageLoader.ImageListener listener = ImageLoader.getImageListener(
					iv_user_info_head, R.drawable.url_image_loading,
					R.drawable.url_image_failed);
			imageLoader.get(headphotoPath, listener);
		}

		nick_name = appContext.infoManager.getMyNickName();
		tv_user_info_input_nickName.setText(nick_name);

		birthday = appContext.infoManager.getMyBirthday();
		tv_user_info_birthday.setText(birthday);

		Snapchat = appContext.infoManager.getSnapchat();
		tv_user_info_input_Snapchat.setText(Snapchat);

		Kik = appContext.infoManager.getKik();
		tv_user_info_input_Kik.setText(Kik);

		BBM = appContext.infoManager.getBBM();
		tv_user_info_input_BBM.setText(BBM);

		Whatsapp = appContext.infoManager.getWhatsapp();
		tv_user_info_input_Whatsupp.setText(Whatsapp);

		sex = appContext.infoManager.getSex();
		if (sex != null && !sex.equals("")) {
			tv_user_info_sex.setVisibility(View.VISIBLE);
			tv_user_info_sex.setText(sex);
		}

		signature = appContext.infoManager.getMySignature();
		// An empty signature leaves whatever text the layout gives tv_signature.
		if (!signature.equals("")) {
			tv_signature.setText(signature);
		}

		// getVip() == 1 means VIP here and in the pay row's click handler.
		if (appContext.infoManager.getVip() == 1) {
			tv_vip.setText("Vip");
		}
		
	    // The birthday row ends up showing the age number, not the date set above; the date picker
	    // writes an age into it the same way.
	    tv_user_info_birthday.setText(String.valueOf(appContext.infoManager.getMyAge()));
		
		iv_newVersion.setVisibility(View.GONE);
	}

	@Override
	public void loadData(String uri) {

	}

	@Override
	public void onClick(View v) {

		// Each case reacts to one row or button.
		switch (v.getId()) {
		case R.id.bu_user_info_save:
			// The save button only takes focus. That pulls focus away from any open EditText, and
			// its onFocusChange then commits and uploads the edit.
			bu_user_info_save.requestFocusFromTouch();
			bu_user_info_save.requestFocus();
			break;
		case R.id.rl_user_info_pay:
			// VIP users get a toast. Everyone else causes an OpenVipAction(true) to be posted on
			// the default EventBus for whichever subscriber handles it.
			if (appContext.infoManager.getVip() == 1) {
				showShortToast("You are VIP");
			} else {
				EventBus.getDefault().post(new OpenVipAction(true));
			}
			break;
		case R.id.rl_user_info_auth:
			// 验证身份，
			startActivity(new Intent(getActivity(), ReleaseActivity.class));

			break;
		case R.id.rl_user_info_head:
			rl_user_info_head.requestFocusFromTouch();
			// A new SetHeadDialog is built on every tap. Position 0 opens the gallery and 1 the
			// camera, and both answer in onActivityResult.
			headDialog = new SetHeadDialog(getActivity());
			headDialog.init(new SetHeadDialog.photoSelectClickListener() {

				@Override
				public void selectType(int position) {
					switch (position) {

					case 0:
						// 手机相册
						appControl.OpenGallery(UserInfoFragment.this);
						break;
					case 1:
						appControl.OpenCamera(UserInfoFragment.this);
						break;
					default:
						break;
					}
					// The dialog closes after any choice, including unknown positions.
					if (headDialog != null) {
						headDialog.dismiss();
					}
				}
			});
			// The dialog is anchored at the bottom centre of ll_user_info.
			headDialog.showAtLocation(
					(View) mView.findViewById(R.id.ll_user_info),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.tr_user_info_nick_name:
			// Revealing and focusing the EditText fires onFocusChange with hasFocus true, which
			// copies the current label text into it.
			et_user_info_nickname.setVisibility(View.VISIBLE);
			et_user_info_nickname.requestFocus();
			break;
		case R.id.rl_user_info_sex:
			getSingleChoice().show();
			rl_user_info_sex.requestFocusFromTouch();
			break;
		case R.id.rl_user_info_birthday:
			rl_user_info_birthday.requestFocusFromTouch();
			// This calendar is final, so it serves both the picker's starting date and the current
			// year inside onDateSet.
			final Calendar calendar = Calendar.getInstance();
			// The picker opens at the current year minus the stored age, or minus 20 when the age
			// is 0, with today's month and day. For example, age 25 in 2024 opens at 1999.
			Dialog birthdayDialog = new DatePickerDialog(getActivity(),
					new DatePickerDialog.OnDateSetListener() {

						@Override
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							// 完成选择之后会执行此函数
							birthday = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
							appContext.infoManager.setMyBirthday(birthday);
							int nowYear = calendar.get(Calendar.YEAR);
						    // Age counts calendar years only, without month or day. Picking any
						    // date in 2000 gives 24 throughout 2024.
						    int age=nowYear-year;
						    appContext.infoManager.setAge(age);
						    uploadMyInfo(UriUtils.getChangeAgeUri(deviceId,age)) ;
							tv_user_info_birthday.setText(String.valueOf(age));
						}
					}, calendar.get(Calendar.YEAR)-(appContext.infoManager.getMyAge()==0?20:appContext.infoManager.getMyAge()), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH));
			birthdayDialog.show();
			break;
		case R.id.rl_user_info_grade:
			rate();
			break;
		case R.id.tr_user_info_Snapchat:
			et_user_info_Snapchat.setVisibility(View.VISIBLE);
			et_user_info_Snapchat.requestFocus();
			break;
		case R.id.tr_user_info_Kik:
			et_user_info_Kik.setVisibility(View.VISIBLE);
			et_user_info_Kik.requestFocus();
			break;
		case R.id.tr_user_info_BBM:
			et_user_info_BBM.setVisibility(View.VISIBLE);
			et_user_info_BBM.requestFocus();
			break;
		case R.id.tr_user_info_Whatsupp:
			et_user_info_Whatsupp.setVisibility(View.VISIBLE);
			et_user_info_Whatsupp.requestFocus();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a new dialog on each call. The preselected item comes from sex: "female" gives 0,
	 * "male" gives 1, anything else gives 2.
	 */
	private Dialog getSingleChoice() {
		final String[] opt = new String[] { "female", "male", "other" };

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		builder.setTitle("select sex");

		int which = 0;
		if (sex.equals("female")) {
			which = 0;
		} else if (sex.equals("male")) {
			which = 1;
		} else {
			which = 2;
		}
		// Resetting to the preselected index means pressing ok without tapping keeps the current
		// choice.
		finalChoiceIndex = which;
		builder.setSingleChoiceItems(opt, which,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 该回调方法中，which参数代表选项的索引
						// 在该回调方法中，dialog参数代表选项对应的对话框
						finalChoiceIndex = which;

					}
				});

		builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The label text is set first, and that same text is what gets uploaded.
				// infoManager's sex is written only in uploadMyInfo's success listener.
				if (finalChoiceIndex == 0) {
					tv_user_info_sex.setVisibility(View.VISIBLE);
					tv_user_info_sex.setText("female");
				} else if (finalChoiceIndex == 1) {
					tv_user_info_sex.setVisibility(View.VISIBLE);
					tv_user_info_sex.setText("male");
				} else {
					tv_user_info_sex.setVisibility(View.VISIBLE);
					tv_user_info_sex.setText("other");
				}
				uploadMyInfo(UriUtils.getChangeSexUri(deviceId, tv_user_info_sex
						.getText().toString()));
			}
		});

		// A null listener means the button only dismisses the dialog.
		builder.setNegativeButton("cancle", null);

		return builder.create();
	}
	
    /**
     * Sends a GET without checking the reply body. Any success copies tv_user_info_sex's text into
     * infoManager, whichever caller sent it: sex, age, head or chat account. On error it only
     * toasts and logs, and values the caller already stored in infoManager stay.
     */
    public void uploadMyInfo(String url){
		System.out.println(url);
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i(TAG, response.toString());
						appContext.infoManager.setSex(tv_user_info_sex.getText().toString());
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						showLongToast("please check you network");
						Log.i(TAG, error.toString());
					}
				});
		mRequestQueue.add(stringRequest);
	}
	
	  /**
	   * The server answers "ok" when the nickname is accepted. Any other body shakes the editor
	   * and shows the error icon. infoManager already holds the new nickname before this request
	   * is sent.
	   */
	  public void uploadMyNickName(String url){
			System.out.println(url);
			StringRequest stringRequest = new StringRequest(Request.Method.GET,
					url, new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							Log.i(TAG, "uploadMyNickName="+response.toString());
							if(!response.equals("ok")){
								Toast.makeText(getActivity(), "nickName is really exist ", Toast.LENGTH_LONG).show();
								et_user_info_nickname.setVisibility(View.VISIBLE);
								Animation shake= AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
								et_user_info_nickname.startAnimation(shake);
								iv_nick_nameError.setVisibility(View.VISIBLE);
							}
							else {
								// Clears an error icon left by an earlier rejected name.
								iv_nick_nameError.setVisibility(View.GONE);
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							showLongToast("please check you network");
							Log.i(TAG, "uploadMyNickName="+error.toString());
						}
					});
			mRequestQueue.add(stringRequest);
		}

	/**
	 * Three results chain together: a gallery or camera result starts the crop screen, and the
	 * crop result saves and uploads the head. Results that aren't RESULT_OK are ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// 7937: picked from gallery
		if (resultCode == Activity.RESULT_OK
				&& requestCode == YqyConstant.ACTION_OPENGALLERY_REQUESTCODE) {
			Uri uri = data.getData();
			if (uri != null) {
				AppControl.startPicCut(this, uri);
			} else {
				showLongToast("error please try again");
			}

		// 7938: taken with camera
		} else if (resultCode == Activity.RESULT_OK
				&& requestCode == YqyConstant.ACTION_OPENCAMERA_REQUESTCODE) {
			// The camera result carries no image. The photo path kept by appControl when
			// OpenCamera ran is checked on disk instead.
			if (appControl.getPhotoPath() != null) {
				File file = new File(appControl.getPhotoPath());
				if (!file.exists()) {
					showShortToast("error please try it againt");
				} else {
					AppControl.startPicCut(this, Uri.fromFile(file));
				}
			} else {
				showShortToast("error please try it againt");
			}
		}
		// 处理剪切后
		else if (resultCode == Activity.RESULT_OK
				&& requestCode == YqyConstant.ACTION_PICKED_WITH_DATA) {
			isCanNetWork = false;
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				// The "data" extra holds the cropped bitmap.
				Bitmap photo = bundle.getParcelable("data");
				iv_user_info_head.setVisibility(View.VISIBLE);
				// The name is the current time in milliseconds plus ".png", so each crop writes a
				// new file.
				String path = BitmapIoCache.getInstance().putPNG(
						System.currentTimeMillis() + ".png", photo);
				File file = new File(path);
				if (file.exists()) {
					// The head is shown through mHandler, then the local path is saved, then the
					// upload starts. The remote path arrives later by broadcast.
					mHandler.obtainMessage(0, path).sendToTarget();
					appContext.infoManager.setMyLocalHeadPhoto(path);
					uploadHead(path);
				} else {
					showLongToast("write error please check again");
				}
			}
		}
	}

	/**
	 * Listens for UPLOAD_FINISH. Only intents whose TAG extra is "UserInfo", the tag uploadHead
	 * sets, are handled. A null CONTENT means the upload failed; otherwise it is the remote head
	 * path.
	 */
	private void registerReceive() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.visdon.pinseacher.action.UPLOAD_FINISH");
		uploadFinishReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {//上传头像的回调
				if (intent.getStringExtra("TAG").equals("UserInfo")) {
					String headphotoPath = intent.getStringExtra("CONTENT");
					if (headphotoPath == null) {
						showShortToast("upload error please choose it agsin");
					} else {
						appContext.infoManager
								.setMyHeadPhoto(headphotoPath);
						showShortToast("upload success");
						//上传服务器url地址到自己服务器的数据库
						uploadMyInfo(UriUtils.getUpdateHeadUri(deviceId,headphotoPath));
					}

				}
			}

		};
		// RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out of this receiver.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// The receiver is registered on the activity, so onDestroy must unregister it on the
			// same activity while it is still attached.
			getActivity().registerReceiver(uploadFinishReceiver,
					intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			getActivity().registerReceiver(uploadFinishReceiver,
					intentFilter);
		}
	}

	/**
	 * Packs the file path, the "UserInfo" tag the receiver matches, the target URL, a Date and
	 * SEND_TYPE 2 into an UploadProperty. The outcome comes back only through the UPLOAD_FINISH
	 * broadcast.
	 */
	public void uploadHead(String photo) {
		UploadManager_AB.UploadProperty uploadProperty = new UploadManager_AB.UploadProperty();
		uploadProperty.ADDFILEPATH = photo;
		uploadProperty.TAG = "UserInfo";
		uploadProperty.URL = uploadUri;
		uploadProperty.WHO = new Date();
		uploadProperty.SEND_TYPE = 2;
		appContext.uploadManager.uploadFile(uploadProperty);
	}

	@Override
	public void onDestroy() {
		// Unregisters only if registerReceive ran; getActivity() must still be non-null here.
		if (uploadFinishReceiver != null) {
			getActivity().unregisterReceiver(uploadFinishReceiver);
		}
		super.onDestroy();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.et_user_info_nickname:
			if (hasFocus) {
				tv_user_info_input_nickName.setVisibility(View.INVISIBLE);
				et_user_info_nickname.setVisibility(View.VISIBLE);
				et_user_info_nickname
						.setText(tv_user_info_input_nickName.getText());
			} else {
				tv_user_info_input_nickName.setVisibility(View.VISIBLE);
				et_user_info_nickname.setVisibility(View.INVISIBLE);
				nick_name = et_user_info_nickname.getText().toString();
				if (!nick_name.equals("")
						&& !nick_name
								.equals(appContext.infoManager
										.getMyNickName())) {
					tv_user_info_input_nickName.setText(nick_name);
					appContext.infoManager
							.setMyNickName(nick_name);
					// Nicknames go through uploadMyNickName so a rejected name is flagged. The
					// other fields use uploadMyInfo.
					uploadMyNickName(UriUtils.getChangeNameUri(deviceId,nick_name));
				}
			}
			break;
		case R.id.et_user_info_Snapchat:
			if (hasFocus) {
				tv_user_info_input_Snapchat.setVisibility(View.INVISIBLE);
				et_user_info_Snapchat.setVisibility(View.VISIBLE);
				et_user_info_Snapchat.setText(tv_user_info_input_Snapchat
						.getText());
			} else {
				tv_user_info_input_Snapchat.setVisibility(View.VISIBLE);
				et_user_info_Snapchat.setVisibility(View.INVISIBLE);
				Snapchat = et_user_info_Snapchat.getText().toString();
				if (!Snapchat.equals("")
						&& !Snapchat.equals(appContext.infoManager
								.getSnapchat())) {
					tv_user_info_input_Snapchat.setText(Snapchat);
					appContext.infoManager.setSnapchat(Snapchat);
					// All chat accounts share getChatAccountUri and differ only by the type key.
					uploadMyInfo(UriUtils.getChatAccountUri(deviceId, "snapchat",Snapchat));
				}
			}
			break;
		case R.id.et_user_info_Kik:
			if (hasFocus) {
				tv_user_info_input_Kik.setVisibility(View.INVISIBLE);
				et_user_info_Kik.setVisibility(View.VISIBLE);
				et_user_info_Kik.setText(tv_user_info_input_Kik.getText());
			} else {
				tv_user_info_input_Kik.setVisibility(View.VISIBLE);
				et_user_info_Kik.setVisibility(View.INVISIBLE);
				Kik = et_user_info_Kik.getText().toString();
				if (!Kik.equals("")
						&& !Kik.equals(appContext.infoManager.getKik())) {
					tv_user_info_input_Kik.setText(Kik);
					appContext.infoManager.setKik(Kik);
					uploadMyInfo(UriUtils.getChatAccountUri(deviceId, "kik",Kik));
				}
			}
			break;
		case R.id.et_user_info_BBM:
			if (hasFocus) {
				tv_user_info_input_BBM.setVisibility(View.INVISIBLE);
				et_user_info_BBM.setVisibility(View.VISIBLE);
				et_user_info_BBM.setText(tv_user_info_input_BBM.getText());
			} else {
				tv_user_info_input_BBM.setVisibility(View.VISIBLE);
				et_user_info_BBM.setVisibility(View.INVISIBLE);
				BBM = et_user_info_BBM.getText().toString();
				if (!BBM.equals("") && !BBM.equals(appContext.infoManager.getBBM())) {
					tv_user_info_input_BBM.setText(BBM);
					appContext.infoManager.setBBM(BBM);
					uploadMyInfo(UriUtils.getChatAccountUri(deviceId, "bbm",BBM));
				}
			}
			break;
		case R.id.et_user_info_Whatsupp:
			if (hasFocus) {
				tv_user_info_input_Whatsupp.setVisibility(View.INVISIBLE);
				et_user_info_Whatsupp.setVisibility(View.VISIBLE);
				et_user_info_Whatsupp.setText(tv_user_info_input_Whatsupp
						.getText());
			} else {
				tv_user_info_input_Whatsupp.setVisibility(View.VISIBLE);
				et_user_info_Whatsupp.setVisibility(View.INVISIBLE);
				Whatsapp = et_user_info_Whatsupp.getText().toString();
				if (!Whatsapp.equals("")
						&& !Whatsapp.equals(appContext.infoManager
								.getWhatsapp())) {
					tv_user_info_input_Whatsupp.setText(Whatsapp);
					appContext.infoManager.setWhatsapp(Whatsapp);					
					uploadMyInfo(UriUtils.getChatAccountUri(deviceId, "whatsapp",Whatsapp));
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 跳转到谷歌市场进行评分
	 */
	private void rate() {
		// Opens the store's details page for this app's own package, aimed at the store app's
		// AssetBrowserActivity. If that activity can't start, the exception falls through to the
		// toast.
		try {
			Uri uri = Uri.parse("market://details?id="
					+ getActivity().getPackageName());
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			it.setClassName("com.android.vending",
					"com.android.vending.AssetBrowserActivity");
			// FLAG_ACTIVITY_NEW_TASK starts the store in its own task rather than this app's.
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(it);
		} catch (Exception e) {
			Toast.makeText(getActivity(),
					"sorry you don't have the google play app",
					Toast.LENGTH_SHORT).show();
		}
	}
	
    /**
     * EventBus calls methods with this name on the main thread. The event's flag is copied into
     * isCanNetWork.
     */
    public void onEventMainThread(MyBroadcastReceiver.CanNetWork netWork) {
        if (netWork.isCanNetWork()) {
          isCanNetWork=true;
        } else {
        	isCanNetWork=false;
        }
    }

}
