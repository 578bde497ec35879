/*
 * A dialog in the dialog style whose layout depends on the constructor: two buttons with a title
 * and an optional message, an info box with HTML text and a close image, or a single button. The
 * two-button constructors replace unusable strings with default labels and wire both buttons
 * through Listener. Setters null-check their views, so on a layout without that view they do
 * nothing. Listener reads the click-listener fields at click time, so listeners set after
 * construction still apply.
 */
package com.solnevik.main.ui.ztk_zhibo.zhibo;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.general.basis.Utility;
import com.solnevik.main.ui.R;

/**
 * 自定义对话框
 */
public class DialogWithCommixture extends Dialog {
	private Context mContext;
	private TextView titleName;
	private Button btnLeft;
	private Button btnRight;
	private TextView dialogMsg;
	/**
	 * A null listener makes the matching button simply dismiss the dialog.
	 */
	private View.OnClickListener mLeftButtonListener;
	private View.OnClickListener mRightButtonListener;

	public DialogWithCommixture(Context context, String strDialogMsg,
			String strtitleName, String leftbtn, String rigthbtn) {
		super(context, R.style.dialog);
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// requestWindowFeature has to come before setContentView, which is why the view is
		// attached at the end.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = inflater.inflate(R.layout.dialog_progress_with_button, null);
		// In this message variant the layout's progress bar is hidden.
		View dlg = (View) view.findViewById(R.id.dialog_progressbar);
		if (dlg != null) {
			dlg.setVisibility(View.GONE);
		}

		dialogMsg = (TextView) view.findViewById(R.id.tv_dialog_message);
		// Strings rejected by Utility.isAvailable fall back to defaults. For example, a null title
		// shows 提示, and null button names show 确定 and 取消.
		if (Utility.isAvailable(strDialogMsg)) {
			dialogMsg.setText(strDialogMsg);
		} else {
			dialogMsg.setText("提示");
		}
		titleName = (TextView) view
				.findViewById(R.id.tv_dialog_progress_title_name);
		btnLeft = (Button) view.findViewById(R.id.dialot_Left_button);
		btnRight = (Button) view.findViewById(R.id.dialog_right_button);
		if (Utility.isAvailable(strtitleName)) {
			titleName.setText(strtitleName);
		} else {
			titleName.setText("提示");
		}
		if (Utility.isAvailable(leftbtn)) {
			btnLeft.setText(leftbtn);
		} else {
			btnLeft.setText("确定");
		}
		if (Utility.isAvailable(rigthbtn)) {
			btnRight.setText(rigthbtn);
		} else {
			btnRight.setText("取消");
		}
		Listener();
		setContentView(view);
	}

	/**
	 * Like the message constructor, but it never looks up dialogMsg or hides the progress bar. On
	 * dialogs built this way, setDialogMsg does nothing.
	 */
	public DialogWithCommixture(Context context, String strtitleName,
			String leftbtn, String rigthbtn) {
		super(context, R.style.dialog);
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = inflater.inflate(R.layout.dialog_progress_with_button, null);

		titleName = (TextView) view
				.findViewById(R.id.tv_dialog_progress_title_name);
		btnLeft = (Button) view.findViewById(R.id.dialot_Left_button);
		btnRight = (Button) view.findViewById(R.id.dialog_right_button);
		if (Utility.isAvailable(strtitleName)) {
			titleName.setText(strtitleName);
		} else {
			titleName.setText("提示");
		}
		if (Utility.isAvailable(leftbtn)) {
			btnLeft.setText(leftbtn);
		} else {
			btnLeft.setText("确定");
		}
		if (Utility.isAvailable(rigthbtn)) {
			btnRight.setText(rigthbtn);
		} else {
			btnRight.setText("取消");
		}
		Listener();
		setContentView(view);
	}

	/**
	 * 设置对话框提示信息
	 * 
	 * @param Msgdialog
	 */
	public void setDialogMsg(String Msgdialog) {
		if (dialogMsg != null) {
			dialogMsg.setText(Msgdialog);
		}
	}

	/**
	 * 设置标题名称
	 * 
	 * @param nameTitle
	 */
	public void setTitleName(String nameTitle) {
		if (titleName != null) {
			titleName.setText(nameTitle);
		}
	}

	/**
	 * Fixed labels 提示, 确定 and 取消. dialogMsg is not looked up here either, so setDialogMsg has no
	 * effect.
	 */
	public DialogWithCommixture(Context context) {
		super(context, R.style.dialog);
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = inflater.inflate(R.layout.dialog_progress_with_button,
				null);
		titleName = (TextView) view
				.findViewById(R.id.tv_dialog_progress_title_name);
		btnLeft = (Button) view.findViewById(R.id.dialot_Left_button);
		btnRight = (Button) view.findViewById(R.id.dialog_right_button);
		titleName.setText("提示");
		btnLeft.setText("确定");
		btnRight.setText("取消");
		Listener();
		setContentView(view);
	}

	/**
	 * Info layout with a fixed 提示 title. The close image dismisses unless
	 * Utility.isFastDoubleClick reports a rapid repeat. No buttons are stored, so the button
	 * setters do nothing.
	 */
	public DialogWithCommixture(Context context, String str) {
		super(context, R.style.dialog);
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View v = inflater.inflate(R.layout.dialog_clean, null);
		ImageView dialogClean = (ImageView) v
				.findViewById(R.id.imv_dialog_dialog_clean);
		TextView dialogTitleName = (TextView) v
				.findViewById(R.id.tv_dialog_title);
		dialogTitleName.setText("提示");
		TextView dialogInfo = (TextView) v.findViewById(R.id.tv_dialog_info);
		// The length counts raw characters, including HTML tags; for example, "<b>ok</b>" has 9
		// characters and is centred.
		if (str.length() < 20) {
			dialogInfo.setGravity(Gravity.CENTER);
		}
		dialogInfo.setText(Html.fromHtml(str));
		if (dialogClean != null) {
			dialogClean.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!Utility.isFastDoubleClick()) {
						dismiss();
					}
				}
			});
		}
		setContentView(v);
	}

	/**
	 * 此方法用于显示单按钮对话框
	 * 
	 * @param context
	 * @param title
	 * @param content
	 */
	public DialogWithCommixture(String buttonName, Context context,
			String title, String content) {
		super(context, R.style.dialog);
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Single-button layout. Its button is stored in btnLeft so setLeftBtnName can rename it,
		// but Listener is not called, so a click always dismisses and setLeftButton has no effect.
		// btnRight stays null.
		View v = inflater.inflate(R.layout.dialog_simbutton, null);
		TextView dialogTitleName = (TextView) v
				.findViewById(R.id.tv_dialog_title_name);
		dialogTitleName.setText(title);
		TextView dialogInfo = (TextView) v
				.findViewById(R.id.tv_dialog_message);
		if (content.length() < 20) {
			dialogInfo.setGravity(Gravity.CENTER);
		}
		dialogInfo.setText(Html.fromHtml(content));

		// 初始化确定按钮
		btnLeft = (Button) v.findViewById(R.id.dialog_button);
		if (btnLeft != null) {
			if (Utility.isAvailable(buttonName)) {
				btnLeft.setText(buttonName);
			} else {
				btnLeft.setText("确定");
			}
			btnLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
		setContentView(v);
	}

	/**
	 * Each press forwards to the stored listener if one is set, otherwise it dismisses. A
	 * forwarded press does not dismiss by itself, so the listener must call dismiss if it wants
	 * the dialog closed.
	 */
	private void Listener() {

		if (btnLeft != null) {
			btnLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mLeftButtonListener != null) {
						mLeftButtonListener.onClick(v);
					} else {
						dismiss();
					}
				}
			});
		}
		if (btnRight != null) {
			btnRight.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mRightButtonListener != null) {
						mRightButtonListener.onClick(v);
					} else {
						dismiss();
					}
				}
			});
		}
	}

	/**
	 * 设置左面按钮点击监听事件
	 * 
	 * @param listener
	 */
	public void setLeftButton(View.OnClickListener listener) {
		mLeftButtonListener = listener;
	}

	/**
	 * 设置右面按钮点击监听事件
	 * 
	 * @param listener
	 */
	public void setRightButton(View.OnClickListener listener) {
		mRightButtonListener = listener;
	}

	/**
	 * 重新设置左面按钮名
	 * 
	 * @param btnName
	 */
	public void setLeftBtnName(String btnName) {
		if (btnLeft != null) {
			btnLeft.setText(btnName);
		}
	}

	/**
	 * 重新设置右面按钮名
	 * 
	 * @param btnName
	 */
	public void setRightBtnName(String btnName) {
		if (btnRight != null) {
			btnRight.setText(btnName);
		}
	}

}
