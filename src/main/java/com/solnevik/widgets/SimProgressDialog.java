package com.solnevik.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The app's "please wait" dialog: a spinner with a message ("正在组卷…") in a dark rounded box.
 * Not cancelled by touches outside; the back key dismisses it. showInfo changes the message.
 */
public class SimProgressDialog extends Dialog {
	private final TextView m_textInfo;

	public SimProgressDialog(Context context, String info) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		float density = context.getResources().getDisplayMetrics().density;
		int pad = (int) (20 * density);

		LinearLayout box = new LinearLayout(context);
		box.setOrientation(LinearLayout.VERTICAL);
		box.setGravity(Gravity.CENTER);
		box.setPadding(pad, pad, pad, pad);
		box.setMinimumWidth((int) (140 * density));
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.argb(220, 40, 40, 40));
		bg.setCornerRadius(10 * density);
		box.setBackgroundDrawable(bg);

		ProgressBar bar = new ProgressBar(context);
		box.addView(bar, new LinearLayout.LayoutParams((int) (40 * density), (int) (40 * density)));

		m_textInfo = new TextView(context);
		m_textInfo.setTextColor(Color.WHITE);
		m_textInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		m_textInfo.setGravity(Gravity.CENTER);
		m_textInfo.setPadding(0, (int) (12 * density), 0, 0);
		m_textInfo.setText(info);
		box.addView(m_textInfo);

		setContentView(box);
		if (getWindow() != null) {
			getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		setCanceledOnTouchOutside(false);
	}

	/** Shows another message in the open dialog. */
	public void showInfo(String info) {
		m_textInfo.setText(info);
	}
}
