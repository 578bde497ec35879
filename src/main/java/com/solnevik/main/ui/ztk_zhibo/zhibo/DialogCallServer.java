/*
 * A dialog built from dialog_callserver with a call button and a cancel button. Call runs the
 * CallServerListener and then dismisses. Cancel or Back dismisses and, when built with isWX true
 * and a CallListener, also calls finished.
 */
package com.solnevik.main.ui.ztk_zhibo.zhibo;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.solnevik.main.ui.R;

public class DialogCallServer extends Dialog {
	private Button bt_call;
	private Button bt_cancel;
	private CallServerListener callListener;
	/**
	 * Only the five-argument constructor can set this to true; every other constructor leaves it
	 * false, so cancel never notifies mPayListener.
	 */
	private boolean isWX;
	private CallListener mPayListener;

	public interface CallServerListener {
		void call();
	}

	public interface CallListener {
		void finished();
	}

	public DialogCallServer(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public DialogCallServer(Context context, int theme,
			CallServerListener callListener) {
		super(context, theme);
		this.callListener = callListener;
	}
	public DialogCallServer(Context context, int theme,
							CallServerListener callListener, boolean isWX, CallListener payListener) {
		super(context, theme);
		this.callListener = callListener;
		this.isWX=isWX;
		this.mPayListener=payListener;
	}

	public DialogCallServer(Context context) {
		super(context);
	}

	public DialogCallServer(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_callserver);
		initView();
		initMethod();
	}

	private void initMethod() {
		bt_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if(isWX && mPayListener != null){
					mPayListener.finished();
				}
			}
		});
		bt_call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a CallServerListener the call button does nothing and the dialog stays
				// open.
				if (callListener != null) {
					callListener.call();
					dismiss();
				}
			}
		});
	}

	private void initView() {
		bt_call = (Button) findViewById(R.id.bt_call);
		bt_cancel = (Button) findViewById(R.id.bt_cancel);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			dismiss();
			if(isWX && mPayListener != null){
				mPayListener.finished();
			}
			break;
		}
		// Returns true for every key-down, so no key reaches the default dialog handling and only
		// Back has an effect.
		return true;
	}
}
