/*
 * A message dialog whose button launches another installed app, chosen by the button's label. The
 * constructors only store the title, content and label. onCreate inflates the layout, then finds
 * the views, wires the listener and fills in the text, in that order, since each step needs the
 * views found before it. A click maps the label to a package, tries to start that package's launch
 * intent and then dismisses the dialog.
 */
package com.belvatia.view.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.belvatia.R;

public class MyShowAccountDialog extends Dialog implements View.OnClickListener {
    private Button btn_ok;
    private TextView tv_content,tv_title;
    private Context context;
    private String title,content,btn_text;

    /**
     * No button label is set here, so btn_text stays null and no package is matched on click.
     */
    public MyShowAccountDialog(Context context, int theme,String title,String content) {
        super(context, theme);
        this.context=context;
        this.title=title;
        this.content=content;
    }
 public MyShowAccountDialog(Context context, int theme,String title,String content,String startBtn) {
        super(context, theme);
        this.context=context;
        this.title=title;
        this.content=content;
        this.btn_text=startBtn;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_layout);

        findViewById();
        setListener();
        init();
    }
    protected void findViewById() {
        tv_content = findViewById(R.id.containt);
        tv_title = findViewById(R.id.title);
        btn_ok = findViewById(R.id.btn_ok);
    }
    protected void setListener() {
        btn_ok.setOnClickListener(this);
    }
    protected void init() {
       tv_content.setText(content);
        tv_title.setText(title);
        btn_ok.setText(btn_text);
        setCanceledOnTouchOutside(true);//点击屏幕区域外部，dismiss。
    }




    @Override
    public void onClick(View v) {
        PackageManager packageManager=context.getPackageManager();
        Intent intent2=new Intent();
        String appPack = "";
        // Labels must match exactly; any other label leaves appPack as the empty string.
        if ("Start BBM".equals(btn_text)){
            appPack="com.bbm";
        } else  if ("Start WhatsApp".equals(btn_text)){
            appPack="com.whatsapp";
        } else  if ("Start Snapchat".equals(btn_text)){
            appPack="com.snapchat.android";
        }
        else  if ("Start Kik".equals(btn_text)){
            appPack="kik.android";
        }
        // getLaunchIntentForPackage returns null for a package that is not installed or has no
        // launcher entry. Any exception from starting the activity becomes a toast.
        intent2=packageManager.getLaunchIntentForPackage(appPack);
        try {
            context.startActivity(intent2);
        } catch (Exception e) {
            Toast.makeText(context, "no application", Toast.LENGTH_SHORT).show();
        }
        dismiss();
    }

}
