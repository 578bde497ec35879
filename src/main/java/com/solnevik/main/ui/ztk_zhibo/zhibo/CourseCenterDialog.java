/*
 * A blocking dialog that shows dialog_course_center and closes through its close button, which
 * dismisses it and then notifies the optional listener.
 */
package com.solnevik.main.ui.ztk_zhibo.zhibo;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.solnevik.main.ui.R;

public class CourseCenterDialog extends Dialog {

    private Button btnClose;
    private CourseCancelListener listener;


    public CourseCenterDialog(Context context) {
        super(context);
    }

    protected CourseCenterDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);

    }

    public CourseCenterDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * The only constructor that sets a listener. With the others, close just dismisses.
     */
    public CourseCenterDialog(Context context, int themeResId, CourseCancelListener listener) {
        super(context, themeResId);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_course_center);
        // Outside touches and the back key are both ignored, so the close button is how the user
        // leaves.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        btnClose = (Button) findViewById(R.id.btn_dialog_course_center_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dismiss comes before CancelListener, so the callback runs with the dialog
                // already going away.
                CourseCenterDialog.this.dismiss();
                if (listener != null) {
                    listener.CancelListener();
                }
            }
        });

    }

    public interface CourseCancelListener{
        void CancelListener();
    }

}
