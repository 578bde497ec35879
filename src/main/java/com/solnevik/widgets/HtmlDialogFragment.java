/*
 * Shows a dialog whose body is an HTML asset file rendered into a TextView, with a stored title
 * and one confirm button. SetHtmlView stores the title and path in static fields and then shows a
 * new fragment. build reads those fields when the dialog is built, so show() on its own reuses
 * whatever was stored last.
 */
package com.solnevik.widgets;

import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torvenex.dialogs.BaseDialogFragment;
import com.torvenex.dialogs.ISimpleDialogListener;
import com.torvenex.dialogs.SimpleDialogFragment;
import com.general.basis.Utility;
import com.solnevik.main.ui.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class HtmlDialogFragment extends SimpleDialogFragment {

	public static String TAG="robin";
	/**
	 * These are shared by every instance, so a later SetHtmlView call changes what any rebuilt
	 * dialog shows.
	 */
	static String mtitle="";
	static String mhtmlPath;
	public static void show(FragmentActivity fragmentActivity) {
		new HtmlDialogFragment()
        .show(fragmentActivity.getSupportFragmentManager(), TAG);
	}

	@Override
	public BaseDialogFragment.Builder build(BaseDialogFragment.Builder builder) {
		builder.setTitle(mtitle);   
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_html_rule, null);
		TextView tv = (TextView) view.findViewById(R.id.textView_dialog_html_rule);
		// If there is no path, or reading fails, the TextView keeps the layout's text; the
		// IOException is only printed.
		if (mhtmlPath != null) try {
			InputStream is = getActivity().getAssets().open(mhtmlPath);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			try {
			for (;;) {
				int i = is.read();
				if (i != -1)
					baos.write(i);
				else
					break;
			}
			} finally {
				is.close();
			}
			// Decodes the bytes with the platform default charset.
			String content = baos.toString();
			tv.setText(Html.fromHtml(content));
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		builder.setView(view);
		builder.setPositiveButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Notifies the listener with 0 and then dismisses, but only when isFastDoubleClick
				// returns false.
				if(!Utility.isFastDoubleClick()){
					
					ISimpleDialogListener listener = getDialogListener();
					if (listener != null) {
						listener.onPositiveButtonClicked(0);
					}
					dismiss();
				}
			}
		});
		return builder;
	}
	public static void SetHtmlView(FragmentActivity fragmentActivity,
			String Title,String HtmlPath) {
		mtitle=Title;
		mhtmlPath=HtmlPath;
		new HtmlDialogFragment().show(fragmentActivity.getSupportFragmentManager(), TAG);
	}

}
