/*
 * Dialog with cancel and confirm buttons, a hint title and two content lines, built from
 * R.layout.dialog_common unless a layout id is passed. Views are looked up and wired in onCreate,
 * so the constructor's texts only appear once the dialog is shown. Confirm runs the listener and
 * closes; cancel only closes, and touching outside does nothing.
 */
package com.solnevik.main.ui.ztk_zhibo.zhibo;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.general.basis.Utility;
import com.solnevik.main.ui.R;

/**
  * 公用Dialog
  */
@SuppressWarnings("unused")
public class CommonDialog extends Dialog implements View.OnClickListener{
	
	private Button bt_dialog_cancel,bt_dialog_sure;
	private TextView tv_dialog_content_top,tv_dialog_content_bottom,tv_dialog_hint;
	private DialogCilckListener listener;
	/**
	 * 0 means the default layout; a custom layout must contain the same five view ids that
	 * initView looks up.
	 */
	private int xmlID = 0;
	
	public CommonDialog(Context context) {
		super(context);
	}
	private String title;
	private String contentTop;
	private String contentBottom;
	
	public interface DialogCilckListener {
		public void onClick();
	}
	
	public CommonDialog(Context context,int themeResId,DialogCilckListener listener,String title,String contentTop,String contentBottom, int xmlID) {
		super(context, themeResId);
		this.listener=listener;
		this.title = title;
		this.contentTop = contentTop;
		this.contentBottom = contentBottom;
		this.xmlID = xmlID;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (xmlID == 0) {
			xmlID = R.layout.dialog_common;
		}
		setContentView(xmlID);
		initView();
		initMethod();
	}

	private void initMethod() {
		bt_dialog_cancel.setOnClickListener(this);
		bt_dialog_sure.setOnClickListener(this);
		// Texts rejected by Utility.isAvailable leave the layout's own text in place.
		if(Utility.isAvailable(title)){
			tv_dialog_hint.setText(title);
		}
		if(Utility.isAvailable(contentTop)){
			tv_dialog_content_top.setText(contentTop);
		}
		if(Utility.isAvailable(contentBottom)){
			tv_dialog_content_bottom.setText(contentBottom);
		}
	}

	private void initView() {
	bt_dialog_cancel=(Button) findViewById(R.id.bt_dialog_cancel);
	bt_dialog_sure=(Button) findViewById(R.id.bt_dialog_sure);
	tv_dialog_content_top=(TextView) findViewById(R.id.tv_dialog_content_top);
	tv_dialog_content_bottom=(TextView) findViewById(R.id.tv_dialog_content_bottom);
	tv_dialog_hint = (TextView) findViewById(R.id.tv_dialog_hint);
	this.setCanceledOnTouchOutside(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_dialog_cancel:
			dismiss();
			break;
		// Without a listener the confirm button just closes the dialog, like cancel.
		case R.id.bt_dialog_sure:
			if(listener!=null){
				listener.onClick();
				dismiss();
			}
			dismiss();
			break;
		default:
			break;
		}
	}
}
