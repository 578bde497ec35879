/*
 * Shows a fixed-layout dialog that the user can close only with its close button, because onCreate
 * turns off both outside touches and the back key.
 */
package com.solnevik.main.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class AthleticExerciseDialog extends Dialog {
	private Button btnClose;

	public AthleticExerciseDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public AthleticExerciseDialog(Context context, int theme) {
		super(context, theme);
	}

	public AthleticExerciseDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_exercise_center);
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		// The button id belongs to the dialog_exercise_center layout, so this lookup must come
		// after setContentView or it returns null.
		btnClose = (Button) findViewById(R.id.btn_dialog_course_center_close);
		btnClose.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AthleticExerciseDialog.this.dismiss();
			}
		});
	}
}
