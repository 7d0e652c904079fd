/*
 * Lets the user type a text and send it to the server as their signature, then keeps it locally
 * once the server answers. A tap on the send button reads the text field, shows a progress dialog
 * and builds the request URI from the device id and the text. issueSignature queues a Volley GET
 * on the inherited request queue. Its listeners close the dialog and toast the outcome, and only
 * the success path stores the signature in the info manager. onDestroy cancels this activity's
 * queued requests through the queue.
 */
package com.belvatia.view;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.belvatia.AppContext;
import com.belvatia.R;
import com.belvatia.utilpart.UriUtils;
import com.belvatia.view.ui.MyButton;
import com.taltalio.yqylib.ui.BaseActivityVolley;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

public class ReleaseActivity extends BaseActivityVolley implements View.OnClickListener{
	private static final String TAG = "ReleaseActivity";
	private MyButton bu_release_send;
	private AutoCompleteTextView et_release_content;
	/**
	 * Overwritten by every tap on send, so it holds the most recent text rather than the text of
	 * any request already in flight.
	 */
	String signature;
	private ProgressDialog dialog;

	private AppContext appContext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_release);
		appContext=((AppContext) getApplicationContext());
		initAll();
	}
	@Override
	protected void findViewById() {
		bu_release_send=findViewById(R.id.bu_release_send);
		et_release_content=findViewById(R.id.et_release_content);
		
	}
	@Override
	protected void setListener() {
		bu_release_send.setOnClickListener(this);
	}
	@Override
	protected void init() {	}
	@Override
	public void onClick(View v) {
		// An empty field sends no request. The response listener saves the text its own request
		// sent.
		signature=et_release_content.getText().toString();
		if(!signature.equals("")){
			// The dialog field is replaced on each send, and both response listeners dismiss
			// whichever dialog is current at that moment.
			dialog=showProgressDialog("info", "issueing");
			dialog.show();
			issueSignature(UriUtils.getChangeSignatureUri(appContext.infoManager.getDeviceId(), signature));
		}else{
			showShortToast("No information");
		}
		
	}
	private void issueSignature(String url) {
		// The value is captured now because a second tap before the reply would overwrite
		// signature, and the listener would then store text the server never received.
		final String sent = signature;
		StringRequest stringRequest=new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if(dialog!=null) dialog.dismiss();
				print(response.toString());
				showShortToast("successful");
				appContext.infoManager.setMySignature(sent);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.i(TAG, error.toString());
				showShortToast("please check you network or repeat again");
				if(dialog!=null) dialog.dismiss();
			}
		});
		
		// Volley runs the request off the main thread and delivers both callbacks on the main
		// thread, so the listeners can touch views and dialogs directly.
		mRequestQueue.add(stringRequest);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(mRequestQueue!=null){
			mRequestQueue.cancelAll(this);
		}
	}
}
