/*
 * Shows the live session's shared document in a fragment, binds it to the player passed to the
 * constructor, and wires the top and bottom bars to the hosting activity. A single tap on the
 * document runs resetViews, which shows or hides both bars and the activity's rl_hp_hd panel, with
 * isClick recording which state is current. Bar button clicks go to the activity cast as
 * OnVideoClickListener, so the host must be a LiveVideoActivity that also implements that
 * interface. The static video_change field exposes this view's direct_video_change icon to other
 * code while the view exists.
 */
package com.solnevik.main.ui.ztk_zhibo.zhibo;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gensee.pdu.GSDocView;
import com.gensee.player.Player;
import com.gensee.view.GSDocViewGx;
import com.solnevik.main.ui.R;

/**
 * The lint warning is suppressed because of the constructor that takes an argument; the player
 * lives only in a field, so an instance recreated through the no-argument constructor has mPlayer
 * null.
 */
@SuppressLint("ValidFragment")
public class DocFragment extends Fragment implements View.OnClickListener,
        GSDocView.OnDocViewEventListener {
    private LiveVideoActivity mActivity;
    private View mView;

    private ImageView video_back;

    /**
     * Static, so it is shared by all instances: set in onCreateView and cleared in onDestroyView
     * only while it still points at this fragment's icon.
     */
    public static ImageView video_change;
    private ImageView video_ppt;

    private LinearLayout ll_top_titlebar;
    // 标题
    private RelativeLayout rl_left_back;
    public RelativeLayout rl_right_ml;
    private TextView tv_title_titlebar;
    private RelativeLayout rl_bootom_titlebar;
    private RelativeLayout rl_video_change;
    private RelativeLayout rl_video_ppt;

    private ImageView direct_video_change;

    private Player mPlayer;

    /**
     * True while the bars are shown; each resetViews call flips it.
     */
    private boolean isClick = true;// 就是点击出现隐藏

    public DocFragment() {
    }

    public DocFragment(Player ply) {
        this.mPlayer = ply;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.imdoc, null);
        // The cast requires a LiveVideoActivity host; hpFlag, showTitle, rl_hp_hd and listview_ml
        // are all read from it.
        mActivity = (LiveVideoActivity) getActivity();
        mGlDocView = (GSDocViewGx) mView.findViewById(R.id.imGlDocView);
        mGlDocView.showFillView();
        // Skipped when the no-argument constructor was used, leaving the document view unbound.
        if (mPlayer != null)
            mPlayer.setGSDocViewGx(mGlDocView);

        video_back = (ImageView) mView.findViewById(R.id.video_back);
        video_ppt = (ImageView) mView.findViewById(R.id.video_ppt);
        direct_video_change = (ImageView) mView
                .findViewById(R.id.direct_video_change);

        ll_top_titlebar = (LinearLayout) mView
                .findViewById(R.id.ll_top_titlebar);
        rl_left_back = (RelativeLayout) mView.findViewById(R.id.rl_left_back);
        rl_right_ml = (RelativeLayout) mView.findViewById(R.id.rl_right_ml);
        // The menu button appears only when hpFlag is 2; INVISIBLE keeps its layout space.
        if (mActivity.hpFlag == 2) {
            rl_right_ml.setVisibility(View.VISIBLE);
        } else {
            rl_right_ml.setVisibility(View.INVISIBLE);
        }
        tv_title_titlebar = (TextView) mView
                .findViewById(R.id.tv_title_titlebar);
        rl_bootom_titlebar = (RelativeLayout) mView
                .findViewById(R.id.rl_bootom_titlebar);
        rl_video_change = (RelativeLayout) mView
                .findViewById(R.id.rl_video_change);
        rl_video_ppt = (RelativeLayout) mView.findViewById(R.id.rl_video_ppt);

        video_change = direct_video_change;
        setOnClickListener();
        showTitle();
        return mView;
    }

    public void showTitle() {
        // A null or empty title is shown as blank text.
        if (!TextUtils.isEmpty(mActivity.showTitle)) {
            tv_title_titlebar.setText(mActivity.showTitle);
        } else {
            tv_title_titlebar.setText("");
        }
    }

    private void setOnClickListener() {
        rl_left_back.setOnClickListener(this);
        rl_video_change.setOnClickListener(this);
        rl_video_ppt.setOnClickListener(this);
        rl_right_ml.setOnClickListener(this);
        tv_title_titlebar.setOnClickListener(this);
        mGlDocView.setOnDocViewClickedListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case casts the host again, so a host without OnVideoClickListener fails here; the
        // ppt button always passes true to changeClick.
        switch (v.getId()) {
            case R.id.rl_left_back:
                ((OnVideoClickListener) getActivity()).backClick();
                break;
            case R.id.rl_right_ml:
                ((OnVideoClickListener) getActivity()).showMlList();
                break;
            case R.id.rl_video_change:
                ((OnVideoClickListener) getActivity()).changeScreen();
                break;
            case R.id.rl_video_ppt:
                ((OnVideoClickListener) getActivity()).changeClick(true);
                break;

            default:
                break;
        }
    }

    private GSDocViewGx mGlDocView;

    @Override
    public boolean onSingleClicked(GSDocView docView) {
        // Returning true reports the tap as handled after toggling the bars.
        resetViews();
        return true;
    }

    public void hideTitle() {
        // Forcing isClick to true makes the following resetViews always take the hide branch,
        // whatever the current state.
        isClick = true;
        resetViews();
    }

    /**
     * Toggles the bars: with isClick true it disables the buttons and hides everything, otherwise
     * it re-enables and shows them; for example, two taps starting from shown hide and then
     * restore the bars.
     */
    public void resetViews() {
        if (isClick) {
            rl_left_back.setClickable(false);
            rl_video_ppt.setClickable(false);
            rl_video_change.setClickable(false);
            isClick = false;
            ll_top_titlebar.setVisibility(View.INVISIBLE);
            rl_bootom_titlebar.setVisibility(View.INVISIBLE);
            // The panel is hidden on every hide, but on show it returns only when hpFlag is 2.
            mActivity.rl_hp_hd.setVisibility(View.GONE);
            rl_right_ml.setVisibility(View.INVISIBLE);
        } else {
            rl_left_back.setClickable(true);
            rl_video_ppt.setClickable(true);
            rl_video_change.setClickable(true);
            isClick = true;
            ll_top_titlebar.setVisibility(View.VISIBLE);
            rl_bootom_titlebar.setVisibility(View.VISIBLE);
            if (mActivity.hpFlag == 2) {
                mActivity.rl_hp_hd.setVisibility(View.VISIBLE);
                rl_right_ml.setVisibility(View.VISIBLE);
            } else {
                mActivity.rl_hp_hd.setVisibility(View.GONE);
                rl_right_ml.setVisibility(View.INVISIBLE);
            }
            // Showing the bars also collapses the activity's list.
            mActivity.listview_ml.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onDoubleClicked(GSDocView arg0) {
        return false;
    }

    @Override
    public boolean onEndHDirection(GSDocView arg0, int arg1, int arg2) {
        return false;
    }

    @Override
    public void onDestroyView() {
        // Comparing first keeps a newer instance's published icon from being cleared by an older
        // view's teardown.
        if (video_change == direct_video_change) {
            video_change = null;
        }
        super.onDestroyView();
    }
}
