/*
 * Shows a dialog that cannot be cancelled, with one text field, an optional label, two buttons and
 * a hint line. Texts arrive as resource ids, where 0 means the layout's own text is kept. While
 * the user types, a watcher removes whatever stringFilter strips and keeps the hint in step with
 * whether the field is empty. The confirm button passes the trimmed text to PriorityListener, and
 * the close button dismisses and then calls CancelListener.
 */
package com.solnevik.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solnevik.main.ui.R;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class EditDialog extends Dialog {
	private Context context;
	private Button btnClose;
	private Button btnQuit;
	private TextView orthertv0;
	private EditText orthertv1;
	/**
	 * These are resource ids for the label, hint and initial text. A value of 0 leaves the view
	 * unchanged, except that the initial text becomes empty.
	 */
	private int textinfo1;
	private int textinfo2;
	private int textinfo3;
	private int buttontext1;
	private int buttontext2;
	private String m_EditText;
	private PriorityListener listener;
	private CancelListener cListener;
	private TextView tv_dialog_supper_hint;

	/**
	 * Short form: every id stays 0 and there is no cancel listener, so the layout's own texts and
	 * an empty field are used.
	 */
	public EditDialog(Context context, int theme, PriorityListener listener) {
		super(context, theme);
		this.context = context;
		this.listener = listener;
	}

	public EditDialog(Context context, int theme, PriorityListener listener,
			CancelListener cancellistener, int textinfo1, int buttontext1,
			int buttontext2, int textinfo2, int textinfo3) {
		super(context, theme);
		this.context = context;
		this.listener = listener;
		this.textinfo1 = textinfo1;

		this.textinfo2 = textinfo2;
		this.textinfo3 = textinfo3;
		this.buttontext1 = buttontext1;
		this.buttontext2 = buttontext2;
		this.cListener = cancellistener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_supper_name);
		// With both flags off, the back key and outside taps do not close the dialog; only the two
		// buttons do.
		this.setCanceledOnTouchOutside(false);
		this.setCancelable(false);

		btnClose = (Button) findViewById(R.id.btn_dialog_exercise_cancel_quit);
		btnQuit = (Button) findViewById(R.id.btn_dialog_exercise_center_quit);
		orthertv0 = (TextView) findViewById(R.id.orthertv0);
		orthertv1 = (EditText) findViewById(R.id.orthertv1);
		tv_dialog_supper_hint = (TextView) findViewById(R.id.tv_dialog_supper_hint);

		if (textinfo1 != 0) {
			orthertv0.setText(textinfo1);
		}

		if (buttontext1 != 0) {
			btnClose.setText(buttontext1);
		}
		if (buttontext2 != 0) {
			btnQuit.setText(buttontext2);
		}

		if (textinfo3 == 0) {
			orthertv1.setText("");
		} else {
			orthertv1.setText(textinfo3);
		} 
		// textinfo2, when set, is shown whenever the box starts out empty.
		if (textinfo2 != 0 && "".equals(orthertv1.getText().toString().trim())) {
			tv_dialog_supper_hint.setText(textinfo2);
		}
		orthertv1.addTextChangedListener(new MyTextWatcher(orthertv1));

		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The dialog is dismissed first and cListener is notified afterwards; cListener
				// may be null.
				dismiss();
				if (cListener != null) {
					cListener.CancelListenerUI();
				}

			}
		});

		btnQuit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String m_EditText=orthertv1.getText().toString().trim();
				// An empty trimmed entry keeps the dialog open and shows the hint.
				// refreshPriorityUI is still called in that case, with an empty string.
				if("".equals(m_EditText)){
					tv_dialog_supper_hint.setText(context.getResources().getString(R.string.dialog_text_hint));
				}else{
					dismiss();
				}
				
				listener.refreshPriorityUI(m_EditText);
				
					
			}
		});

	}

	public interface PriorityListener {
		public void refreshPriorityUI(String str);
	}


	public interface CancelListener {
		public void CancelListenerUI();
	}
	/**
	 * Compiles regEx on every call, deletes every match from str and trims what remains.
	 */
	public static String stringFilter(String str) throws PatternSyntaxException {
		// 去除与该正则匹配的内容
		String regEx = "/^[\u4e00-\u9fa5A-Za-z0-9_]{1,5}$/";
		Pattern p = Pattern.compile(regEx);

		return p.matcher(str).replaceAll("").trim();
	}
	
    private class MyTextWatcher implements TextWatcher{
       private EditText editText;
        
        public  MyTextWatcher(EditText editText){
            this.editText = editText;
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
        	String str_1 = editText.getText().toString().trim();
        	// Calling setText below re-enters this watcher. The recursion ends on the pass where
        	// filtering leaves the trimmed text unchanged.
        	String str = stringFilter(str_1.toString());

			if (!str_1.equals(str)) {
				
				// Writing str back also drops leading and trailing spaces, but only when the
				// filter changed something.
				editText.setText(str);
				//设置新的光标所在位置  
				editText.setSelection(str.length());
			}
        	// The hint follows the trimmed text, so a field holding only spaces still shows it.
        	if("".equals(str_1)){
    			tv_dialog_supper_hint.setText(context.getResources().getString(R.string.dialog_text_hint));
    		}else{
    			tv_dialog_supper_hint.setText("");
    		}
        }

    
    }
    
    
}
