/*
 * Builds a two-button confirmation dialog. Its message, second line and button labels come from
 * resource ids given to the constructor, and a zero id keeps the layout's own text. When status is
 * 1, textinfo1 is a count instead, printed between two hint strings with the number in red. Each
 * button dismisses the dialog before it notifies a listener: the close button calls the optional
 * CancelListener and the quit button calls the PriorityListener.
 */
package com.solnevik.main.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class AthleticQuitDialog extends Dialog {
	private Button btnClose, btnQuit;
	private Context context;
	private PriorityListener listener;
	private TextView orthertv0, orthertv1;
	private int textinfo1, buttontext1, buttontext2, textinfo2;
	private String textinfo3;
	private CancelListener cListener;
	/**
	 * Only the value 1 changes behaviour; any other value, including the default 0, makes
	 * textinfo1 a string resource id for setText.
	 */
	private int status = 0;

	public AthleticQuitDialog(Context context, int theme, PriorityListener l) {
		super(context, theme);
		this.context = context;
		this.listener = l;
	}

	public AthleticQuitDialog(Context context, int theme, PriorityListener l,
			CancelListener c, int textinfo1, int textinfo2, int buttontext1,
			int buttontext2) {
		super(context, theme);
		this.context = context;
		this.listener = l;
		this.textinfo1 = textinfo1;
		this.textinfo2 = textinfo2;
		this.buttontext1 = buttontext1;
		this.buttontext2 = buttontext2;
		this.cListener = c;
	}

	public AthleticQuitDialog(Context context, int theme, PriorityListener l,
			CancelListener c, int textinfo1, int textinfo2, int buttontext1,
			int buttontext2, int status) {
		super(context, theme);
		this.context = context;
		this.listener = l;
		this.textinfo1 = textinfo1;
		this.textinfo2 = textinfo2;
		this.buttontext1 = buttontext1;
		this.buttontext2 = buttontext2;
		this.cListener = c;
		this.status = status;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_exercise_quit);
		setCanceledOnTouchOutside(false);
		// The back key and outside touches are ignored, so the two buttons are the only way out.
		setCancelable(false);
		btnClose = (Button) findViewById(R.id.btn_dialog_exercise_cancel_quit);
		btnQuit = (Button) findViewById(R.id.btn_dialog_exercise_center_quit);
		orthertv0 = (TextView) findViewById(R.id.orthertv0);
		orthertv1 = (TextView) findViewById(R.id.orthertv1);
		if (textinfo1 != 0) {
			if (status == 1) {
				SpannableString spannableString = new SpannableString(context
						.getResources().getString(R.string.solnevik_est_hint1)
						+ String.valueOf(textinfo1)
						+ context.getResources().getString(
								R.string.solnevik_est_hint2));
				// The red span starts at offset 3 and covers as many characters as the number has
				// digits, so it lines up with the number only when the hint1 text is three
				// characters long. For textinfo1 = 12 it colours offsets 3 to 5.
				spannableString.setSpan(
						new ForegroundColorSpan(Color.RED),
						3,
						String.valueOf(textinfo1).length() + 3,
						Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

				orthertv0.setText(spannableString);

			} else {
				orthertv0.setText(textinfo1);
			}
		}
		if (textinfo3 != null) {
			orthertv0.setText(textinfo3);
		}
		if (textinfo2 != 0)
			orthertv1.setText(textinfo2);
		if (buttontext1 != 0)
			btnClose.setText(buttontext1);
		if (buttontext2 != 0)
			btnQuit.setText(buttontext2);
		btnClose.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AthleticQuitDialog.this.dismiss();
				if (cListener != null)
					cListener.CancelListenerUI();

			}
		});
		btnQuit.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AthleticQuitDialog.this.dismiss();
				// There is no null check here, so every constructor caller must pass a non-null
				// PriorityListener.
				listener.refreshPriorityUI();
			}
		});
	}

	public interface PriorityListener {
		public void refreshPriorityUI();
	}

	public interface CancelListener {
		public void CancelListenerUI();
	}
}
