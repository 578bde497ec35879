/*
 * Builds prompt dialogs from three layouts: a two-button layout whose progress bar can be hidden,
 * a message layout closed by an image, and a single-button layout. Each constructor requests a
 * window without a title, inflates its layout, fills the texts with fallbacks and sets the layout
 * as content. In the two-button forms, Listener() sends each button click to the caller's
 * OnClickListener if one is set and otherwise dismisses. The setters only reach views that the
 * chosen constructor looked up, so calls for absent views do nothing.
 */
package com.solnevik.widgets;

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
 * 说明：多种样式的提示对话框
 */
public class DialogWithCommixture extends Dialog{
	
	private Context mContext;
	/**
	 * The handlers from Listener() read these at click time, so setLeftButton and setRightButton
	 * may be called after construction.
	 */
	private View.OnClickListener mLeftButtonListener;
	private View.OnClickListener mRightButtonListener;
	    
	/**
	 * Only the first constructor looks this up; it stays null in the other forms, so setDialogMsg
	 * has no effect for them.
	 */
	private TextView  dialogMsg;
	private TextView titleName;
	private Button btnLeft;
	private Button btnRight;
	
	/**
	 * Full two-button form: the message, title and both button texts each fall back to a default
	 * when Utility.isAvailable rejects the argument.
	 */
	public DialogWithCommixture(Context context, String strDialogMsg, String strtitleName,
			String leftbtn, String rigthbtn) {
		super(context, R.style.dialog);
		mContext = context;
		LayoutInflater mInflater = (LayoutInflater) mContext
				.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
		// This must run before setContentView, because a window feature cannot be requested once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		View view = mInflater.inflate(R.layout.dialog_progress_with_button,
				null);
		// 隐藏进度条，只保留按钮
		View dlg = view.findViewById(R.id.dialog_progressbar);
		// The null check lets a layout without the progress bar still work.
		if(dlg != null){
			dlg.setVisibility(View.GONE);
		}
		dialogMsg =(TextView) view.findViewById(R.id.tv_dialog_message);
		if(Utility.isAvailable(strDialogMsg)) {
			dialogMsg.setText(strDialogMsg);
		}else {
			dialogMsg.setText("提示");
		}
		
		titleName =(TextView) view.findViewById(R.id.tv_dialog_progress_title_name);
		btnLeft = (Button) view.findViewById(R.id.dialot_Left_button);
		btnRight = (Button) view.findViewById(R.id.dialog_right_button);
		if(Utility.isAvailable(strtitleName)) {
			titleName.setText(strtitleName);
		}else {
			titleName.setText("提示");
		}
		if(Utility.isAvailable(leftbtn)) {
			btnLeft.setText(leftbtn);
		}else {
			btnLeft.setText("确定");
		}
		if(Utility.isAvailable(rigthbtn)) {
			btnRight.setText(rigthbtn);
		}else {
			btnRight.setText("取消");
		}
		Listener();
		setContentView(view);
	}
	
	/**
	 * Same as the first form, except that the progress bar stays visible and the message view is
	 * never looked up.
	 */
	public DialogWithCommixture(Context context, String strtitleName,
			String leftbtn, String rigthbtn) {
		super(context, R.style.dialog);
		mContext = context;
		LayoutInflater mInflater = (LayoutInflater) mContext
				.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		View view = mInflater.inflate(R.layout.dialog_progress_with_button,
				null);
		titleName =(TextView) view.findViewById(R.id.tv_dialog_progress_title_name);
		btnLeft = (Button) view.findViewById(R.id.dialot_Left_button);
		btnRight = (Button) view.findViewById(R.id.dialog_right_button);
		if(Utility.isAvailable(strtitleName)) {
			titleName.setText(strtitleName);
		}else {
			titleName.setText("提示");
		}
		if(Utility.isAvailable(leftbtn)) {
			btnLeft.setText(leftbtn);
		}else {
			btnLeft.setText("确定");
		}
		if(Utility.isAvailable(rigthbtn)) {
			btnRight.setText(rigthbtn);
		}else {
			btnRight.setText("取消");
		}
		Listener();
		setContentView(view);
	}
	
	
	/**
	 * Default two-button form with fixed texts; dialogMsg stays null, so setDialogMsg does nothing
	 * for this form.
	 */
	public DialogWithCommixture(Context context) {
		super(context, R.style.dialog);
		mContext = context;
		LayoutInflater mInflater = (LayoutInflater) mContext
				.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		View view = mInflater.inflate(R.layout.dialog_progress_with_button,
				null);
		titleName =(TextView) view.findViewById(R.id.tv_dialog_progress_title_name);
		btnLeft = (Button) view.findViewById(R.id.dialot_Left_button);
		btnRight = (Button) view.findViewById(R.id.dialog_right_button);
		titleName.setText("提示");
		btnLeft.setText("确定");
		btnRight.setText("取消");
		Listener();
		setContentView(view);
	}
	
	
	//设置Dialog对话框内容
	public void setDialogMsg(String Msgdialog) {
		if (dialogMsg != null) {
			dialogMsg.setText(Msgdialog);
		}
	}
	//设置dialog对话框名称
	public void setTitleName(String nameTitle){
		if (titleName != null) {
			titleName.setText(nameTitle);
		}
	}
	//设置Dialog左边的按钮Button名称
	public void setLeftBtnName(String btnName){
		if (btnLeft != null) {
			btnLeft.setText(btnName);
		}
	}
	//设置Dialog右边的按钮Button名称
	public void setRightBtnName(String btnName){
		if (btnRight != null) {
			btnRight.setText(btnName);
		}
	}
	
	/**
	 * 构造SimDialog,有轻微的提示词
	 * @param str 提示词
	 * @param context 当前activity的context
	 */
	public DialogWithCommixture(Context context,String str) {
		// Message-only form: all four view fields stay null, so every text setter here is a no-op,
		// and setLeftButton and setRightButton have no effect.
		super(context, R.style.dialog);
		mContext = context;
		LayoutInflater mInflater = (LayoutInflater) mContext
				.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		View view = mInflater.inflate(R.layout.dialog_clean,
				null);
		ImageView  canerback=(ImageView) view.findViewById(R.id.imv_dialog_dialog_clean);
		TextView tvTitle = (TextView)view.findViewById(R.id.tv_dialog_title);
		tvTitle.setText("提示");
		//当提示语中内容过少时，则居中显示
		TextView tvInfo = (TextView)view.findViewById(R.id.tv_dialog_info);
		// The length counts the raw HTML markup: "<b>ok</b>" has 9 characters, so it is centered.
		if(str.length()<20){
			tvInfo.setGravity(Gravity.CENTER);
		}
		tvInfo.setText(Html.fromHtml(str));
		
		if(canerback != null){
			canerback.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The image dismisses the dialog only when Utility.isFastDoubleClick() returns
					// false.
					if(!Utility.isFastDoubleClick()){
						dismiss();
					}
				}
			});
		}
		setContentView(view);
	}
	
	
	/**
	 * 明确的提示性dialog，只有一个按钮，适用于需要客户注意的信息
	 * @param strbuttontext 按钮的text
	 * @param context 当前activity的context
	 * @param strtitlename 标题名字
	 * @param strmessage 提示信息
	 */
	public DialogWithCommixture(String strbuttontext,Context context, String strtitlename,
			String strmessage) {
		// Single-button form: only btnLeft is set and btnRight stays null. Listener() is never
		// called, so the button always dismisses and setLeftButton has no effect.
		super(context, R.style.dialog);
		mContext = context;
		LayoutInflater mInflater = (LayoutInflater) mContext
				.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		View view = mInflater.inflate(R.layout.dialog_simbutton,
				null);
		TextView tvdialogtitlename = (TextView) view.findViewById(R.id.tv_dialog_title_name);
		tvdialogtitlename.setText(strtitlename);
		
		//当提示语中内容过少时，则居中显示
		TextView tvdialogmessage = (TextView) view.findViewById(R.id.tv_dialog_message);
		// Same rule as the message-only form: markup counts toward the 20 characters.
		if(strmessage.length()<20){
			tvdialogmessage.setGravity(Gravity.CENTER);
		}
		tvdialogmessage.setText(Html.fromHtml(strmessage));
		
		// The button dismisses directly, with no isFastDoubleClick check, unlike the close image
		// in the message-only form.
		btnLeft = (Button) view.findViewById(R.id.dialog_button);
		if(btnLeft != null){
			if(Utility.isAvailable(strbuttontext)) {
				btnLeft.setText(strbuttontext);
			}else {
				btnLeft.setText("确定");
			}
			btnLeft.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
		
		setContentView(view);
	}
	/**
	 * Handlers are only attached to buttons that were found. A caller's listener replaces the
	 * default dismiss, so that listener must dismiss the dialog itself if the dialog should close.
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
					}else {
						dismiss();
					}
				}
			});
		}
	}
	
	/**
	 * Passing null restores the default of dismissing on click.
	 */
	public void setLeftButton(View.OnClickListener listener) {
		mLeftButtonListener = listener;
	}
	
	public void setRightButton(View.OnClickListener listener) {
		mRightButtonListener = listener;
	}

}
