// Stand-in for the Gensee SDK document view (not served by any registry): the GSDocView the code places in its layouts; the fit/zoom settings are kept but there is no document to apply them to.
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;

import com.gensee.pdu.GSDocView;

public class GSDocViewGx extends GSDocView {

    private boolean mZoomForbidden;

    public GSDocViewGx(Context context) {
        super(context);
    }

    public GSDocViewGx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDocViewClickedListener(OnDocViewEventListener listener) {
        mDocViewEventListener = listener;
    }

    public void showAdaptViewWidth() {
    }

    public void showFillView() {
    }

    public void forbidZoomGestrue(boolean forbid) {
        mZoomForbidden = forbid;
    }
}
