/*
 * Title bar view that inflates its layout into itself, binds its views with ButterKnife, and
 * passes the draft, favor and correct-answer clicks on to an optional listener. Callers register
 * the listener with setAthleticTitleOperationListener and show the favorite state with
 * setFavorState. Without a listener, the clicks do nothing.
 */
package com.solnevik.main.ui.business.arena.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solnevik.main.ui.R;

public class ArenaAthleticTitleOperationView extends LinearLayout {
    /**
     * Layout inflated by init; it must contain all three bound ids, or binding throws.
     */
    private int resId = R.layout.arena_athtic_title_operation_view_layout;
    private Context mContext;
    private View rootView;

    private AthleticTitleOperationListener listener;

    public ArenaAthleticTitleOperationView(Context context) {
        super(context, null);
        mContext = context;
        init();
    }

    public ArenaAthleticTitleOperationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        // With attachToRoot set to true, inflate returns this view itself, so rootView is the
        // layout that ButterKnife binds.
        rootView = LayoutInflater.from(mContext).inflate(resId, this, true);
        ButterKnife.bind(rootView);
    }

    @BindView(R.id.arena_athletic_title_favor)
    TextView btnFavor;

    @OnClick(R.id.arena_athletic_title_draft)
    public void onClickDraft() {
        // When no listener is set, the click is ignored.
        if (listener != null) {
            listener.onClickDraft();
        }
    }

    @OnClick(R.id.arena_athletic_title_favor)
    public void onClickFav() {
        if (listener != null) {
            listener.onClickFavor();
        }
    }

    /**
     * The correct-answer button is mapped to onClickCorrectError on the listener.
     */
    @OnClick(R.id.arena_athletic_title_correct_answer)
    public void onClickMore() {
        if (listener != null) {
            listener.onClickCorrectError();
        }
    }

    /**
     * Replaces only the left drawable of btnFavor; the top, right and bottom positions are set to
     * null.
     */
    public void setFavorState(boolean isFavor) {
        if (isFavor) {
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_collected);
            // setCompoundDrawables draws nothing unless bounds are set, so the drawable is sized
            // to its minimum width and height.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            btnFavor.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_uncollected);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            btnFavor.setCompoundDrawables(drawable, null, null, null);
        }
    }

    public void setAthleticTitleOperationListener(AthleticTitleOperationListener listener) {
        this.listener = listener;
    }

    public interface AthleticTitleOperationListener {
        void onClickDraft();

        void onClickFavor();

        void onClickCorrectError();
    }
}
