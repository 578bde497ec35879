/*
 * Same confirm/cancel dialog as CommonDialog2, but with its own default layout, dialog_common3,
 * and its own listener type. The constructor stores the texts and layout id, and onCreate inflates
 * the layout and looks up the views before binding clicks and texts. Cancel dismisses, while sure
 * calls the listener first, if present, and then dismisses.
 */
package com.solnevik.main.ui.ztk_zhibo.zhibo;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.general.basis.Utility;
import com.solnevik.main.ui.R;

public class CommonDialog3 extends Dialog implements View.OnClickListener {
    private Button bt_dialog_cancel, bt_dialog_sure;
    private TextView tv_dialog_content_top, tv_dialog_content_bottom, tv_dialog_hint;
    private DialogCilckListener listener;
    private String title, contentTop, contentBottom;
    /**
     * Kept at 0 to mean "use dialog_common3"; it is replaced inside onCreate.
     */
    private int xmlID = 0;

    public CommonDialog3(Context context) {
        super(context);
    }

    /**
     * The texts and listener only take effect through this constructor, because the short one
     * leaves them unset.
     */
    public CommonDialog3(Context context, int theme, DialogCilckListener listener,
                         String title, String top, String bottom, int xmlID) {
        super(context, theme);
        this.listener = listener;
        this.title = title;
        this.contentTop = top;
        this.contentBottom = bottom;
        this.xmlID = xmlID;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (xmlID == 0) {
            xmlID = R.layout.dialog_common3;
        }
        // Whatever layout is set here must provide bt_dialog_cancel, bt_dialog_sure and the three
        // text view ids, or initMethod will act on missing views.
        setContentView(xmlID);
        initView();
        initMethod();
    }

    private void initMethod() {
        bt_dialog_cancel.setOnClickListener(this);
        bt_dialog_sure.setOnClickListener(this);
        // A text that Utility.isAvailable rejects is skipped, leaving the layout's default text in
        // place.
        if (Utility.isAvailable(title)) {
            tv_dialog_hint.setText(title);
        }
        if (Utility.isAvailable(contentTop)) {
            tv_dialog_content_top.setText(contentTop);
        }
        if (Utility.isAvailable(contentBottom)) {
            tv_dialog_content_bottom.setText(contentBottom);
        }
    }

    private void initView() {
        bt_dialog_cancel = (Button) findViewById(R.id.bt_dialog_cancel);
        bt_dialog_sure = (Button) findViewById(R.id.bt_dialog_sure);
        tv_dialog_content_top = (TextView) findViewById(R.id.tv_dialog_content_top);
        tv_dialog_content_bottom = (TextView) findViewById(R.id.tv_dialog_content_bottom);
        tv_dialog_hint = (TextView) findViewById(R.id.tv_dialog_hint);

        // Tapping outside won't close it, but back still cancels without reaching the listener.
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_dialog_cancel:
                this.dismiss();
                break;
            case R.id.bt_dialog_sure:
                // With no listener, sure behaves the same as cancel.
                if (listener != null) {
                    listener.onClick();
                    this.dismiss();
                }
                this.dismiss();
                break;
        }
    }

    /**
     * Separate from CommonDialog2's interface, so a listener written for one cannot be passed to
     * the other.
     */
    public interface DialogCilckListener {
        void onClick();
    }
}
