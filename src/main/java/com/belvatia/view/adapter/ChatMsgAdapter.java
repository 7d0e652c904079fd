/*
 * Turns a list of chat messages into list rows, built from one layout that holds every kind of
 * chat bubble: text, image, flash image and change image, each on the left or the right. Each
 * message's send type picks the one bubble to show, and the others are hidden. Messages come in
 * through addItem or setMessages. setProgress writes upload percentages into the messages that
 * share a file path and redraws the list; when an outgoing image reaches 100 percent it calls
 * changePicState, which marks one waiting incoming change image as viewable. Remote pictures and
 * head photos load through the shared Volley ImageLoader, and every call to it synchronizes on
 * that loader. Thumbnails of sent local files sit in a soft-reference map keyed by file path;
 * clearCache drops the list, map and inflater, and setMessages restores them.
 */
package com.belvatia.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvatia.AppContext;
import com.belvatia.R;
import com.belvatia.dbpart.ChatMessage;
import com.belvatia.dbpart.User;
import com.belvatia.view.ShowChatImageActivity;
import com.taltalio.yqylib.daoimpl.BitmapUtil;
import com.taltalio.yqylib.daoimpl.DateTools;
import com.taltalio.yqylib.progress.RoundProgressBar;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageListener;

import java.lang.ref.SoftReference;
import java.util.Date;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;

public class ChatMsgAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	/**
	 * Stays null until addItem or setMessages supplies a list; getCount copes with null, but
	 * getItem, setProgress and changePicState iterate or index it directly, so they need a list
	 * first.
	 */
	private LinkedList<ChatMessage> messages;
	/**
	 * Maps a local file path to its decoded thumbnail; because the references are soft, the
	 * collector may clear them under memory pressure, so a lookup can return a reference whose
	 * get() is null and the thumbnail must be decoded again.
	 */
	private ConcurrentHashMap<String, SoftReference<Bitmap>> mSoftBitmapCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(
			5);
	BitmapUtil bitmapUtil;
	public static final String KEY = "key";
	public static final String VALUE = "value";
	/**
	 * Codes compared against ChatMessage.getSendType in getView; LEFT codes are drawn with the
	 * other user's photo and RIGHT codes with the current user's photo.
	 */
	public static final int VALUE_TIME_TIP = 0;
	public static final int VALUE_LEFT_TEXT = 1;
	public static final int VALUE_LEFT_IMAGE = 2;
	public static final int VALUE_LEFT_AUDIO = 3;
	public static final int VALUE_RIGHT_TEXT = 4;
	public static final int VALUE_RIGHT_IMAGE = 5;
	public static final int VALUE_RIGHT_AUDIO = 6;
	public static final int VALUE_LEFT_IMAGE_FLASH = 7;
	public static final int VALUE_RIGHT_IMAGE_FLASH = 8;
	public static final int VALUE_LEFT_IMAGE_CHANGE = 9;
	public static final int VALUE_RIGHT_IMAGE_CHANGE = 10;
	private ImageLoader imageLoader;
	private AppContext appContext;

	/**
	 * The application context must be an AppContext, since the cast gives access to infoManager
	 * for the own head photo and dbManager for saving message state; any other application class
	 * makes the cast throw.
	 */
	public ChatMsgAdapter(Context context, ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		bitmapUtil = BitmapUtil.getInstance();
		appContext = (AppContext) this.context.getApplicationContext();
	}

	/**
	 * 添加message
	 * 
	 * @param message
	 * @param isAddToFirst
	 *            是否加在首位
	 */
	public void addItem(ChatMessage message, boolean isAddToFirst) {
		// Created lazily, so the first addItem works even when setMessages was never called.
		if (messages == null) {
			messages = new LinkedList<ChatMessage>();
		}
		if (isAddToFirst) {
			// Duplicates are detected only by equal add time and only when prepending; appending
			// never checks, so callers appending must avoid repeats themselves.
			for (ChatMessage msg : messages) {
				if (msg.getAddTime().equals(message.getAddTime())) {
					return;
				}
			}
			long currentTime = System.currentTimeMillis();
			long addTime = message.getAddTime().getTime();
			// Send state 0 means still sending, -1 failed and 1 sent, as getView reads them.
			// Example: a message added 25 minutes ago gives 1,500,000 ms, which is at least
			// 1,200,000, so it is shown as failed.
			if (message.getSendState() == 0) {
				// 此时，发送的消息超过20分钟未收到服务器的回执
				if ((currentTime - addTime) >= 1200000) {
					message.setSendState(-1);
				}
			}
			messages.addFirst(message);
		} else {
			messages.addLast(message);
		}
	}

	/**
	 * Every message whose file path equals the given one is updated, not just the first. The float
	 * is truncated for storage, so 99.7 is stored as 99, and only exactly 100 triggers
	 * changePicState. Needs a non-null list.
	 */
	public void setProgress(float percentage, String path) {
		for (ChatMessage msg : messages) {
			if (msg.getFilePath() != null && msg.getFilePath().equals(path)) {
				msg.setPercentage((int) percentage);
				if (percentage == 100) {
					if (msg.getSendType() == VALUE_RIGHT_IMAGE || msg.getSendType() == VALUE_RIGHT_IMAGE_FLASH
							|| msg.getSendType() == VALUE_RIGHT_IMAGE_CHANGE) {
						changePicState(msg);
					}
				}
			}
		}
		// A single redraw after the loop covers every matching message and any change image
		// unlocked by changePicState.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return messages == null ? 0 : messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when messages are prepended.
		return position;
	}

	@SuppressLint("ShowToast")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ChatMessage msg = messages.get(position);
		ViewHolder viewHolder = null;
		// A new row is inflated without attaching it to the parent, and all its child views are
		// looked up once and kept in a ViewHolder stored as the tag, so recycled rows skip the
		// lookups.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.chatting_item, null,
					false);
			viewHolder = new ViewHolder();

			viewHolder.ivLeftIcon = convertView
					.findViewById(R.id.iv_left_text_icon);
			viewHolder.btnLeftText = convertView
					.findViewById(R.id.btn_left_text);
			viewHolder.ivRightIcon = convertView
					.findViewById(R.id.iv_right_text_icon);
			viewHolder.btnRightText = convertView
					.findViewById(R.id.btn_right_text);
			viewHolder.list_item_left = convertView
					.findViewById(R.id.list_item_left_text);
			viewHolder.list_item_right = convertView
					.findViewById(R.id.list_item_right_text);
			viewHolder.list_item_left_image = convertView
					.findViewById(R.id.list_item_left_image);
			viewHolder.list_item_right_image = convertView
					.findViewById(R.id.list_item_right_image);
			viewHolder.list_item_right_flash_image = convertView
					.findViewById(R.id.list_item_right_flash_image);
			viewHolder.list_item_left_flash_image = convertView
					.findViewById(R.id.list_item_left_flash_image);
			viewHolder.list_item_right_change_image = convertView
					.findViewById(R.id.list_item_right_change_image);
			viewHolder.list_item_left_change_image = convertView
					.findViewById(R.id.list_item_left_change_image);
			viewHolder.iv_left_image_icon = convertView
					.findViewById(R.id.iv_left_image_icon);
			viewHolder.iv_right_image_icon = convertView
					.findViewById(R.id.iv_right_image_icon);
			viewHolder.ivLeftImage = convertView
					.findViewById(R.id.iv_left_image);
			viewHolder.ivRightImage = convertView
					.findViewById(R.id.iv_right_image);
			viewHolder.progressBar_rigth = convertView
					.findViewById(R.id.progressBar_rigth);
			// 时间显示
			viewHolder.tvTimeTip = convertView
					.findViewById(R.id.tv_time_tip);

			viewHolder.iv_right_flash_image = convertView
					.findViewById(R.id.iv_right_flash_image);
			viewHolder.iv_right_flash_image_icon = convertView
					.findViewById(R.id.iv_right_flash_image_icon);
			viewHolder.iv_left_flash_image = convertView
					.findViewById(R.id.iv_left_flash_image);
			viewHolder.iv_left_flash_image_icon = convertView
					.findViewById(R.id.iv_left_flash_image_icon);
			viewHolder.tv_flash_right_info = convertView
					.findViewById(R.id.tv_flash_right_info);
			viewHolder.tv_flash_left_info = convertView
					.findViewById(R.id.tv_flash_left_info);

			viewHolder.iv_left_change_image = convertView
					.findViewById(R.id.iv_left_change_image);
			viewHolder.iv_left_change_image_icon = convertView
					.findViewById(R.id.iv_left_change_image_icon);
			viewHolder.iv_right_change_image = convertView
					.findViewById(R.id.iv_right_change_image);
			viewHolder.iv_right_change_image_icon = convertView
					.findViewById(R.id.iv_right_change_image_icon);
			viewHolder.tv_change_right_info = convertView
					.findViewById(R.id.tv_change_right_info);
			viewHolder.tv_change_left_info = convertView
					.findViewById(R.id.tv_change_left_info);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A reused row drops the request it made for another message's picture.
		if (viewHolder.imageRequest != null && !viewHolder.imageRequest.getRequestUrl().equals(msg.getContent())) {
			viewHolder.imageRequest.cancelRequest();
		}
		int type = msg.getSendType();
		// An incoming message with no User leaves the other photo empty, which initHeadPhoto draws
		// as the default icon.
		String myHeadPhoto = appContext.infoManager.getMyHeadPhoto();
		String heHeadPhoto = "";
		User user = msg.getUser();
		if (user != null) {
			heHeadPhoto = user.getPhoto();
		}
		// Every branch sets the visibility of all six bubble sections again, because a recycled
		// row may still show the bubble of a different message type.
		if (type == VALUE_LEFT_TEXT) {
			// 左侧text视图
			viewHolder.list_item_right.setVisibility(View.GONE);
			viewHolder.list_item_left.setVisibility(View.VISIBLE);
			viewHolder.btnLeftText.setText(msg.getContent());
			initHeadPhoto(viewHolder.ivLeftIcon, heHeadPhoto);
			initTime(viewHolder.tvTimeTip, msg, position);
			viewHolder.list_item_left_image.setVisibility(View.GONE);
			viewHolder.list_item_right_image.setVisibility(View.GONE);
			viewHolder.list_item_right_flash_image.setVisibility(View.GONE);
			viewHolder.list_item_left_flash_image.setVisibility(View.GONE);
			viewHolder.list_item_right_change_image.setVisibility(View.GONE);
			viewHolder.list_item_left_change_image.setVisibility(View.GONE);

		} else if (type == VALUE_RIGHT_TEXT) {
			// 右边text的视图
			viewHolder.list_item_left.setVisibility(View.GONE);
			viewHolder.list_item_right.setVisibility(View.VISIBLE);
			viewHolder.btnRightText.setText(msg.getContent());
			initHeadPhoto(viewHolder.ivRightIcon, myHeadPhoto);
			initTime(viewHolder.tvTimeTip, msg, position);
			viewHolder.list_item_left_image.setVisibility(View.GONE);
			viewHolder.list_item_right_image.setVisibility(View.GONE);
			viewHolder.list_item_right_flash_image.setVisibility(View.GONE);
			viewHolder.list_item_left_flash_image.setVisibility(View.GONE);
			viewHolder.list_item_right_change_image.setVisibility(View.GONE);
			viewHolder.list_item_left_change_image.setVisibility(View.GONE);

		} else if (type == VALUE_LEFT_IMAGE) {
			// 左侧图片视图
			viewHolder.list_item_left.setVisibility(View.GONE);
			viewHolder.list_item_right.setVisibility(View.GONE);
			viewHolder.list_item_right_flash_image.setVisibility(View.GONE);
			viewHolder.list_item_left_flash_image.setVisibility(View.GONE);
			viewHolder.list_item_right_change_image.setVisibility(View.GONE);
			viewHolder.list_item_left_change_image.setVisibility(View.GONE);

			viewHolder.list_item_left_image.setVisibility(View.VISIBLE);
			viewHolder.list_item_right_image.setVisibility(View.GONE);
			initHeadPhoto(viewHolder.iv_left_image_icon, heHeadPhoto);
			initTime(viewHolder.tvTimeTip, msg, position);
			viewHolder.ivLeftImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							ShowChatImageActivity.class);
					intent.putExtra("URI", msg.getContent());
					intent.putExtra("isLeft", true);
					context.startActivity(intent);
				}
			});

			// The picture is requested at most 150 by 150 and the returned container is kept in
			// the holder, so that a later reuse of this row can cancel it; a null or empty URL
			// shows the failed drawable without any request.
			String requestUrl = msg.getContent();
			if (requestUrl != null && !requestUrl.equals("")) {
				System.out.println("----requestUrl---------" + requestUrl);
				ImageListener listener = ImageLoader.getImageListener(
						viewHolder.ivLeftImage, R.drawable.url_image_loading,
						R.drawable.url_image_failed);
				try {
					synchronized (imageLoader) {
						viewHolder.imageRequest = imageLoader.get(requestUrl, listener, 150, 150);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				viewHolder.ivLeftImage
						.setImageResource(R.drawable.url_image_failed);
			}
		} else if (type == VALUE_RIGHT_IMAGE) {
			// 右侧图片视图
			viewHolder.list_item_left.setVisibility(View.GONE);
			viewHolder.list_item_right.setVisibility(View.GONE);
			viewHolder.list_item_right_flash_image.setVisibility(View.GONE);
			viewHolder.list_item_left_flash_image.setVisibility(View.GONE);
			viewHolder.list_item_right_change_image.setVisibility(View.GONE);
			viewHolder.list_item_left_change_image.setVisibility(View.GONE);
			viewHolder.list_item_left_image.setVisibility(View.GONE);
			viewHolder.list_item_right_image.setVisibility(View.VISIBLE);
			// The progress ring is made visible first, then hidden again below unless the message
			// is still sending.
			viewHolder.progressBar_rigth.setVisibility(View.VISIBLE);
			initHeadPhoto(viewHolder.iv_right_image_icon, myHeadPhoto);
			initTime(viewHolder.tvTimeTip, msg, position);

			// Outgoing pictures open from the local file path, while incoming ones open from the
			// content URL.
			viewHolder.ivRightImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							ShowChatImageActivity.class);
					intent.putExtra("URI", msg.getFilePath());
					intent.putExtra("isLeft", false);
					context.startActivity(intent);
				}
			});
			String requestUrl = msg.getContent();
			String filePath = msg.getFilePath();
			// While sending, the thumbnail is decoded straight from the file at 120 by 120 on each
			// bind and is not cached, and the ring shows the percentage that setProgress stored.
			if (msg.getSendState() == 0) {
				viewHolder.progressBar_rigth.setVisibility(View.VISIBLE);
				// 此时正在发送消息中
				viewHolder.ivRightImage.setImageBitmap(BitmapUtil.getInstance().getImageThumbnail(filePath,
						120, 120));

				viewHolder.progressBar_rigth.setProgress(msg.getPercentage());

			} else if (msg.getSendState() == -1) {
				viewHolder.progressBar_rigth.setVisibility(View.GONE);
				// 发送超时或者发送失败
				viewHolder.ivRightImage
						.setImageResource(R.drawable.url_image_failed);
			} else {
				// For a sent picture the soft cache is tried first, then a fresh thumbnail decode,
				// which is cached on success. If the local file yields nothing, the content URL is
				// fetched from the network, and a null URL shows the failed drawable.
				viewHolder.progressBar_rigth.setVisibility(View.GONE);
				SoftReference<Bitmap> softBitmap = mSoftBitmapCache
						.get(filePath);

				Bitmap bitmap = null;
				if (softBitmap != null) {
					bitmap = softBitmap.get();
				}
				if (bitmap == null) {
					bitmap = BitmapUtil.getInstance().getImageThumbnail(
							filePath, 120, 120);
					if (bitmap != null) {
						mSoftBitmapCache.put(filePath, new SoftReference<Bitmap>(
								bitmap));
						viewHolder.ivRightImage.setImageBitmap(bitmap);
					} else {
						if (requestUrl == null) {
							viewHolder.ivRightImage
									.setImageResource(R.drawable.url_image_failed);
						} else {
							ImageListener listener = ImageLoader
									.getImageListener(viewHolder.ivRightImage,
											R.drawable.url_image_loading,
											R.drawable.url_image_failed);
							try {
								synchronized (imageLoader) {
									viewHolder.imageRequest = imageLoader
											.get(requestUrl, listener, 150, 150);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				} else {
					viewHolder.ivRightImage.setImageBitmap(bitmap);
				}
			}
		} else if (type == VALUE_LEFT_IMAGE_FLASH) {
			// 左侧闪图
			viewHolder.list_item_left.setVisibility(View.GONE);
			viewHolder.list_item_right.setVisibility(View.GONE);
			viewHolder.list_item_right_flash_image.setVisibility(View.GONE);
			viewHolder.list_item_right_change_image.setVisibility(View.GONE);
			viewHolder.list_item_left_change_image.setVisibility(View.GONE);
			viewHolder.list_item_left_flash_image.setVisibility(View.VISIBLE);
			viewHolder.list_item_left_image.setVisibility(View.GONE);
			viewHolder.list_item_right_image.setVisibility(View.GONE);
			initHeadPhoto(viewHolder.iv_left_flash_image_icon, heHeadPhoto);
			initTime(viewHolder.tvTimeTip, msg, position);
			// A flash image with the look flag still set is unopened. The first tap opens it,
			// clears the flag, saves the message through dbManager and redraws, so the flag check
			// inside the listener makes later taps do nothing.
			if (msg.getIsCanLook()) {
				viewHolder.iv_left_flash_image
						.setImageResource(R.drawable.qq_secretfile_msgstatus_invalid);
				viewHolder.tv_flash_left_info.setText("not read");
			} else {
				viewHolder.iv_left_flash_image
						.setImageResource(R.drawable.qq_secretfile_icon);
				viewHolder.tv_flash_left_info.setText("readed");
			}
			viewHolder.iv_left_flash_image
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (msg.getIsCanLook()) {
								if (msg.getIsCanLook()) {
									Intent intent = new Intent(context,
											ShowChatImageActivity.class);
									intent.putExtra("URI", msg.getContent());
									intent.putExtra("isLeft", true);
									context.startActivity(intent);
									msg.setIsCanLook(false);
									appContext.dbManager.updateChatMessage(msg);
									notifyDataSetChanged();
								}
							}
						}
					});

		} else if (type == VALUE_RIGHT_IMAGE_FLASH) {
			// 右侧闪图
			viewHolder.list_item_left.setVisibility(View.GONE);
			viewHolder.list_item_right.setVisibility(View.GONE);
			viewHolder.list_item_right_flash_image.setVisibility(View.VISIBLE);
			viewHolder.list_item_left_flash_image.setVisibility(View.GONE);
			viewHolder.list_item_right_change_image.setVisibility(View.GONE);
			viewHolder.list_item_left_change_image.setVisibility(View.GONE);
			viewHolder.list_item_left_image.setVisibility(View.GONE);
			viewHolder.list_item_right_image.setVisibility(View.GONE);
			initHeadPhoto(viewHolder.iv_right_flash_image_icon, myHeadPhoto);
			initTime(viewHolder.tvTimeTip, msg, position);
			viewHolder.iv_right_flash_image
					.setImageResource(R.drawable.qq_secretfile_icon);
			// Once sent, the label reads 100% whatever percentage was last stored; otherwise it
			// shows the stored upload percentage.
			if (msg.getSendState() == 1) {
				viewHolder.tv_flash_right_info.setText("100%");
			} else {
				viewHolder.tv_flash_right_info.setText(msg.getPercentage()
						+ "%");
			}
		} else if (type == VALUE_RIGHT_IMAGE_CHANGE) {
			// 右侧change图
			viewHolder.list_item_left.setVisibility(View.GONE);
			viewHolder.list_item_right.setVisibility(View.GONE);
			viewHolder.list_item_right_flash_image.setVisibility(View.GONE);
			viewHolder.list_item_left_flash_image.setVisibility(View.GONE);
			viewHolder.list_item_right_change_image.setVisibility(View.VISIBLE);
			viewHolder.list_item_left_change_image.setVisibility(View.GONE);
			viewHolder.list_item_left_image.setVisibility(View.GONE);
			viewHolder.list_item_right_image.setVisibility(View.GONE);
			initHeadPhoto(viewHolder.iv_right_change_image_icon, myHeadPhoto);
			initTime(viewHolder.tvTimeTip, msg, position);
			// An outgoing change image always shows the same status icon rather than a thumbnail;
			// tapping it opens the local file.
			viewHolder.iv_right_change_image
					.setImageResource(R.drawable.qq_secretfile_msgstatus_invalid);
			if (msg.getSendState() == 1) {
				viewHolder.tv_change_right_info.setText("100%");
			} else {
				viewHolder.tv_change_right_info.setText(msg.getPercentage()
						+ "%");
			}
			viewHolder.iv_right_change_image
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context,
									ShowChatImageActivity.class);
							intent.putExtra("URI", msg.getFilePath());
							intent.putExtra("isLeft", false);
							context.startActivity(intent);
						}
					});
		} else if (type == VALUE_LEFT_IMAGE_CHANGE) {
			// 左侧change图
			viewHolder.list_item_left.setVisibility(View.GONE);
			viewHolder.list_item_right.setVisibility(View.GONE);
			viewHolder.list_item_right_flash_image.setVisibility(View.GONE);
			viewHolder.list_item_left_flash_image.setVisibility(View.GONE);
			viewHolder.list_item_right_change_image.setVisibility(View.GONE);
			viewHolder.list_item_left_change_image.setVisibility(View.VISIBLE);
			viewHolder.list_item_left_image.setVisibility(View.GONE);
			viewHolder.list_item_right_image.setVisibility(View.GONE);
			initHeadPhoto(viewHolder.iv_left_change_image_icon, heHeadPhoto);
			initTime(viewHolder.tvTimeTip, msg, position);
			String requestUrl = msg.getContent();
			// An incoming change image stays hidden behind a placeholder while its look flag is
			// set; changePicState clears the flag when the user sends an image close enough in
			// time, and after that the real picture loads and the info text is hidden.
			if (!msg.getIsCanLook()) {
				// 已经看过
				ImageListener listener = ImageLoader.getImageListener(
						viewHolder.iv_left_change_image,
						R.drawable.url_image_loading,
						R.drawable.url_image_failed);
				try {
					synchronized (imageLoader) {
						viewHolder.imageRequest = imageLoader.get(requestUrl, listener, 150, 150);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				viewHolder.tv_change_left_info.setVisibility(View.GONE);
			} else {
				viewHolder.iv_left_change_image.setImageResource(R.drawable.change);
				viewHolder.tv_change_left_info.setVisibility(View.VISIBLE);
			}
			viewHolder.iv_left_change_image
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// While the picture is still locked, the tap only shows a toast asking
							// the user to send a picture too.
							if (!msg.getIsCanLook()) {
								Intent intent = new Intent(context,
										ShowChatImageActivity.class);
								intent.putExtra("URI", msg.getContent());
								intent.putExtra("isLeft", true);
								context.startActivity(intent);

							} else {
								Toast.makeText(context,
										"you must send a pic too ",
										Toast.LENGTH_LONG).show();
							}
						}
					});
		}
		return convertView;
	}

	/**
	 * 初始化时间显示
	 * 
	 * @param timeTip
	 * @param message
	 * @param position
	 */
	private void initTime(TextView timeTip, ChatMessage message, int position) {
		// The first row always shows its time. Later rows show it only when the position divides
		// by 5, 11 or 18; for example 5, 10, 11, 15, 18, 20 and 22 show it, while 12 and 13 hide
		// it. The millisecond add time is passed as a string to DateTools for formatting.
		if (position == 0) {
			timeTip.setVisibility(View.VISIBLE);
			System.out.println(new Date().getTime());
			timeTip.setText(DateTools.getNewsDetailsDate(String
					.valueOf(message.getAddTime().getTime())));
		} else {
			if (position % 5 == 0 || position % 11 == 0 || position % 18 == 0) {
				timeTip.setVisibility(View.VISIBLE);
				timeTip.setText(DateTools.getNewsDetailsDate(String
						.valueOf(message.getAddTime().getTime())));
			} else {
				timeTip.setVisibility(View.GONE);
			}
		}
	}

	public void initHeadPhoto(ImageView headIcon, String headPhoto) {
		// A null or empty address shows the default icon at once. Otherwise the default icon also
		// serves as the loading and error image, and the request is not kept, so a recycled row
		// never cancels it.
		if (headPhoto == null || headPhoto.equals("")) {
			headIcon.setImageResource(R.drawable.icon);
		} else {
			ImageListener listener = ImageLoader
					.getImageListener(headIcon, R.drawable.icon, R.drawable.icon);
			try {
				synchronized (imageLoader) {
					imageLoader.get(headPhoto, listener);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public int getViewTypeCount() {
		return 10;
	}

	/**
	 * Holds the looked-up child views of one inflated row, plus imageRequest, the last picture
	 * request made from that row, which stays null until an image branch issues one.
	 */
	class ViewHolder {
		private ImageView ivLeftIcon;
		private Button btnLeftText;
		private ImageView ivRightIcon;
		private Button btnRightText;
		private RoundProgressBar progressBar_rigth;
		View list_item_left;
		View list_item_right;
		private ImageView iv_left_image_icon;
		private ImageView iv_right_image_icon;
		private TextView tvTimeTip;
		View list_item_left_image;
		View list_item_right_image;
		private ImageView ivLeftImage;
		private ImageView ivRightImage;

		View list_item_right_flash_image;
		View list_item_left_flash_image;
		private ImageView iv_right_flash_image;
		private ImageView iv_right_flash_image_icon;
		private ImageView iv_left_flash_image;
		private ImageView iv_left_flash_image_icon;
		private TextView tv_flash_right_info;
		private TextView tv_flash_left_info;

		View list_item_right_change_image;
		View list_item_left_change_image;
		private ImageView iv_left_change_image;
		private ImageView iv_left_change_image_icon;
		private ImageView iv_right_change_image;
		private ImageView iv_right_change_image_icon;
		private TextView tv_change_right_info;
		private TextView tv_change_left_info;
		ImageLoader.ImageContainer imageRequest;
	}

	/**
	 * The list is kept by reference, and getMessages returns the same list, so changes made by
	 * either side show up in the adapter. After clearCache it also brings back the inflater and
	 * the thumbnail cache.
	 */
	public void setMessages(LinkedList<ChatMessage> messages) {
		// The list is used as given; calling this with null stores null and then fails in the loop
		// below.
		this.messages = messages;
		if (mInflater == null) {
			mInflater = LayoutInflater.from(context);
		}
		if (mSoftBitmapCache == null) {
			mSoftBitmapCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(5);
		}
		for (ChatMessage message : messages) {
		}
	}

	/**
	 * Scans from the head for the first incoming change image that is still locked and was added
	 * no more than 300,000 ms (five minutes) before the given message, or at any time after it;
	 * that single match is unlocked and saved, and the break stops the scan. Example: one received
	 * four minutes earlier gives 240,000, which is within the limit, while one received seven
	 * minutes earlier gives 420,000 and stays locked. It does not redraw by itself.
	 */
	public void changePicState(ChatMessage message) {
		for (ChatMessage msg : messages) {
			if (msg.getSendType() == VALUE_LEFT_IMAGE_CHANGE && msg.getIsCanLook()) {
				if (message.getAddTime().getTime() - msg.getAddTime().getTime() <= 300000) {
					if (msg.getIsCanLook()) {
						msg.setIsCanLook(false);
						appContext.dbManager.updateChatMessage(msg);
						break;
					}
				}
			}
		}

	}

	public LinkedList<ChatMessage> getMessages() {
		return messages;
	}

	/**
	 * After this call getCount returns 0, and getView must not run until setMessages has supplied
	 * a list, since that call also recreates the inflater and thumbnail cache that are nulled
	 * here.
	 */
	public void clearCache() {
		if (messages != null)
			messages = null;
		if (mSoftBitmapCache != null) {
			mSoftBitmapCache = null;
		}
		if (mInflater != null) {
			mInflater = null;
		}
	}
}
