/*
 * A bottom popup for picking a head picture from the camera or the gallery. Both constructors
 * inflate one layout and set it up the same way: find the buttons, wire them, then configure the
 * window. Cancel always dismisses the popup. The picture buttons go either to a caller's click
 * listener or to this popup's onClick, which calls selectType(0) for gallery or selectType(1) for
 * camera on a photoSelectClickListener set afterwards.
 */
package com.belvatia.view.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.belvatia.R;

/**
 * 设置头像 弹出框
 *
 */

public class SetHeadDialog extends PopupWindow implements View.OnClickListener{
	private Button btn_openCamera, btn_openGallery, btn_cancel;
	private photoSelectClickListener listener;
	private View mMenuView;

	/**
	 * Here gallery and camera clicks go straight to itemsOnClick, so a photoSelectClickListener
	 * set later is never called.
	 */
	public SetHeadDialog(Activity context,View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.dialog_sethead, null);
		findViewById(mMenuView);
		
		//设置按钮监听
        this.setListener(itemsOnClick);
        
		init();
	}
	public SetHeadDialog(Activity context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.dialog_sethead, null);
		findViewById(mMenuView);
		
		setListener();
		init();
	}

	public void findViewById(View mMenuView) {
		this.btn_openGallery = mMenuView.findViewById(R.id.btn_openGallery);
		this.btn_cancel = mMenuView.findViewById(R.id.btn_cancel);
		this.btn_openCamera = mMenuView.findViewById(R.id.btn_openCamera);

	}

	/**
	 * 设置监听
	 */
	public void setListener(final View.OnClickListener itemsOnClick) {
		this.btn_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		this.btn_openGallery.setOnClickListener(itemsOnClick);
		this.btn_openCamera.setOnClickListener(itemsOnClick);
	}


	public void setListener() {
		this.btn_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		this.btn_openGallery.setOnClickListener(this);
		this.btn_openCamera.setOnClickListener(this);
	}

	/**
	 * Stores the callback and re-runs the window setup; setListener(photoSelectClickListener)
	 * stores the callback without redoing the setup.
	 */
	public void init(photoSelectClickListener listener) {

		this.listener = listener;
		init();
		
	}

	/**
	 * Sets the inflated view as the content, at full width and content height, focusable, with the
	 * bottom animation and a translucent dark background. It also installs a touch handler that
	 * closes the popup on taps above the panel.
	 */
	public void init() {
		//设置SetHeadDialog的View
		this.setContentView(mMenuView);
		//设置SetHeadDialog弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		//设置SetHeadDialog弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		//设置SetHeadDialog弹出窗体可点击
		this.setFocusable(true);
		//设置SetHeadDialog弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		//实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		//设置SetHeadDialog弹出窗体的背景
		this.setBackgroundDrawable(dw);
		//mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent event) {
				
				// The top edge of pop_layout, in mMenuView's coordinates, marks where the panel
				// starts. With a top of 600, releasing at y 400 dismisses the popup, while
				// releasing at y 700 does not.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y=(int) event.getY();
				if(event.getAction()==MotionEvent.ACTION_UP){
					if(y<height){
						dismiss();
					}
				}				
				// Every touch on the root view is consumed, so none is passed on.
				return true;
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_openGallery:
				if (listener != null)
					listener.selectType(0);
				break;
			case R.id.btn_openCamera:
				if (listener != null)
					listener.selectType(1);
				break;
		}
	}

	public photoSelectClickListener getListener() {
		return listener;
	}

	public void setListener(photoSelectClickListener listener) {
		this.listener = listener;
	}

	public static interface photoSelectClickListener {
		/**
		 * 
		 * @param id
		 *            btn_gallery为0 ,btn_camera为1
		 */
		public void selectType(int id);
	}

}
