/*
 * Shows a fixed notice that neither the back key nor an outside touch can cancel; only its close
 * button dismisses it. The course center opens it with its dialog theme when a tapped live course
 * is full.
 */
package com.solnevik.main.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * 课程中心：Dialog
 * 
 */
public class CourseCenterDialog extends Dialog {

	private Button btnClose;

	public CourseCenterDialog(Context context) {
		super(context);
	}

	protected CourseCenterDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public CourseCenterDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_course_center);
		setCanceledOnTouchOutside(false);
		setCancelable(false);

		btnClose = (Button) findViewById(R.id.btn_dialog_course_center_close);
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();// 关闭dialog
			}
		});
	}
}
