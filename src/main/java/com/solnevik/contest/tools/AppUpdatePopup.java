/*
 * Shows an update dialog with an HTML message. Its left button opens the update address in another
 * app through an ACTION_VIEW intent. In forced mode the back key is swallowed, the right button is
 * relabelled and ends the process, and the left button also finishes the calling Activity. In
 * optional mode, back or the right button dismisses the dialog and sends message 48386 to the
 * handler, if one was given. m_dlgUpdate points to the open dialog and is cleared when that dialog
 * is dismissed.
 */
package com.solnevik.contest.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.torvenex.R;
import com.general.basis.Utility;

/**
 * Project Name:SolneVik
 * Description :消息提示框、窗
 */
public class AppUpdatePopup {	
	/**
	 * Holds only the latest dialog while it is open. Each popupHint call replaces it, and every
	 * listener dismisses the dialog it belongs to.
	 */
	public static Dialog m_dlgUpdate;
	/**
	 * 吐司提示消息
	 */
	public static void popupToast(String str, Context context){
		Toast.makeText(context, str, Toast.LENGTH_SHORT).show();		
	}
	
	/**
	 *消息提示窗
	 * @param str1（提示内容）
	 * @param str2（更新地址）
	 * @param isForce（是否强制更新）
	 * @param context（上下文）
	 * @param h(handler)
	 */
	public static void popupHint(String str1, final String str2, final boolean isForce, final Context context,final Handler h){
		final Dialog dlg = new Dialog(context, R.style.some_AlertDialog_style);
		m_dlgUpdate = dlg;
		m_dlgUpdate.setContentView(com.solnevik.main.ui.R.layout.forceupdate_dialog);
		Button btnYes = (Button) m_dlgUpdate.findViewById(com.solnevik.main.ui.R.id.dialot_Left_button);
		Button btnNo = (Button) m_dlgUpdate.findViewById(com.solnevik.main.ui.R.id.dialog_right_button);
		TextView txt = (TextView) m_dlgUpdate.findViewById(com.solnevik.main.ui.R.id.mess);
		txt.setText(Html.fromHtml(str1));
		
		// Outside taps cannot close the dialog, so the button and back-key handling below cannot
		// be bypassed.
		m_dlgUpdate.setCanceledOnTouchOutside(false);
		dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// The field is cleared only if it still points to this dialog, so dismissing an
				// older dialog leaves a newer dialog's reference in place.
				if(m_dlgUpdate == dialog){
					m_dlgUpdate = null;
				}
			}
		});
		
		if(isForce){
			m_dlgUpdate.setOnKeyListener(new DialogInterface.OnKeyListener() {
	            @Override
	            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
	            	// Consuming the first back event keeps the dialog open in forced mode.
	            	// Returning false leaves all other keys to the default handling.
	            	if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
	                   return true;
	                }
	            	return false;
	            }
	        });
			btnNo.setText("退出软件");
		}else{
			m_dlgUpdate.setOnKeyListener(new DialogInterface.OnKeyListener() {
	            @Override
	            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
	            	// Only the first back event, the one with repeat count 0, is handled here, so
	            	// holding the key sends the handler message once.
	            	if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
	            		if(h != null){
	            			h.sendEmptyMessage(48386);
	            		}
	            		if(dlg != null){
	            			dlg.dismiss();
	            		}
						return true;
					}else{
						return false;
					}
	            }
	        });
		}
		
		if(btnYes != null){
			btnYes.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap that Utility.isFastDoubleClick reports as a repeat is ignored, so the
					// address is not opened twice.
					if(Utility.isFastDoubleClick()){
						return;
					}
					if(dlg != null){
						dlg.dismiss();//上个dialog消失
					}
					
		        	updateFromWeb(str2, context);
		        	
		        	// Only an Activity context can be finished; any other context just has the
		        	// address opened.
		        	if(isForce && context != null && context instanceof Activity){
		        		((Activity)context).finish();
		        	}
					
				}
			});
		}
		
		if(btnNo != null){
			btnNo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(Utility.isFastDoubleClick()){
						return;
					}
					if(dlg != null){
						dlg.dismiss();
					}
					
					if(isForce){
						if(context != null) {
							// Forced mode ends the whole process after the dialog is dismissed,
							// provided a context was given.
							System.exit(0);
						}
					}else{
						if(h != null) h.sendEmptyMessage(48386);
					}
					
				}
			});
		}
		
		m_dlgUpdate.show();
	}
	
	/**
	 *消息提示窗
	 * @param str1（提示内容）
	 * @param str2（更新地址）
	 * @param isForce（是否强制更新）
	 * @param context（上下文）
	 */
	public static void popupHint(String str1, String str2, boolean isForce, Context context){
		// Passes no handler, so in optional mode a dismissal sends no message.
		popupHint(str1, str2,isForce,context, null);
	}
	
	/**
	 * 连接到网上下载更新
	 */
	private static void updateFromWeb(String str, Context context) {
		// The address must parse to a URI that some installed app can view; otherwise
		// startActivity throws ActivityNotFoundException.
		Intent intentdata = new Intent(Intent.ACTION_VIEW, Uri.parse(str));
		context.startActivity(intentdata);
	}
	
	
}
