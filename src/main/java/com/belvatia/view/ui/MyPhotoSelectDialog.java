/*
 * A dialog with gallery, camera and cancel buttons. init inflates the layout, wires all three
 * buttons to onClick and stores a callback that receives 0 for gallery or 1 for camera.
 */
package com.belvatia.view.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.belvatia.R;

public class MyPhotoSelectDialog extends Dialog implements View.OnClickListener {
	private Button btn_cancel, btn_openGallery, btn_openCamera;
	private photoSelectClickListener listener;

	public MyPhotoSelectDialog(Context context) {
		super(context);
	}

	public MyPhotoSelectDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public MyPhotoSelectDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Must run before show, because the buttons are found and wired only here. A null listener is
	 * allowed and makes the two choices do nothing.
	 */
	public void init(photoSelectClickListener listener) {
		setTitle("select ");

		setContentView(R.layout.dialog_selectphoto);

		this.btn_cancel = findViewById(R.id.btn_selectCancle);
		this.btn_openGallery = findViewById(R.id.btn_selectGallery);
		this.btn_openCamera = findViewById(R.id.btn_selectCamera);
		this.listener = listener;

		this.btn_cancel.setOnClickListener(this);
		this.btn_openGallery.setOnClickListener(this);
		this.btn_openCamera.setOnClickListener(this);

	}

	public  interface  photoSelectClickListener {
     /**
	  * 
	  * @param id btn_gallery为0 ,btn_camera为1
	  */
	  public void  selectType(int id);
	}
	/**
	 * Choosing gallery or camera reports the choice but leaves the dialog open; only cancel
	 * dismisses it.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_selectGallery:
			if(listener!=null)
				listener.selectType(0);
			break;
		case R.id.btn_selectCamera:
			if(listener!=null)
				listener.selectType(1);
			break;
		case R.id.btn_selectCancle:
			dismiss();
			break;
		}
	}


}
