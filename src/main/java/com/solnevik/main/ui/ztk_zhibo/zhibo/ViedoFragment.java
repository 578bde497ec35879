/*
 * Hosts the player's GSVideoView with a top title bar and a bottom bar over it, and sends taps to
 * the host activity. The host must be a LiveVideoActivity that also implements
 * OnVideoClickListener. The Player given to the constructor is bound to the video view in
 * onCreateView. The static video_change image is set each time a view is created. resetViews shows
 * or hides the bars by flipping isClick, and also drives the activity's rl_hp_hd and listview_ml.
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

import com.gensee.player.Player;
import com.gensee.view.GSVideoView;
import com.solnevik.main.ui.R;

/**
 * The video pane of LiveVideoActivity, beside DocFragment: the player's video view under the same
 * title and bottom bars, reporting taps to the host as OnVideoClickListener.
 */
@SuppressLint("ValidFragment")
public class ViedoFragment extends Fragment implements View.OnClickListener {
    public static ImageView video_change;
    public GSVideoView mGSViedoView;
    public RelativeLayout rl_right_ml;
    private LiveVideoActivity mActivity;
    private LinearLayout ll_top_titlebar;
    private RelativeLayout rl_left_back, rl_bootom_titlebar, rl_video_change, rl_video_ppt;
    private TextView tv_title_titlebar;
    private ImageView video_ppt;
    /**
     * Holds whether the bars are shown. It starts true, so the first resetViews call hides them.
     */
    private boolean isClick = true;
    private Player mPlayer;

    public ViedoFragment() {
    }

    /**
     * Without this constructor mPlayer stays null, and onCreateView leaves the video view unbound.
     */
    public ViedoFragment(Player player) {
        mPlayer = player;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zhibo_viedo, null);
        mActivity = (LiveVideoActivity) getActivity();
        mGSViedoView = (GSVideoView) view.findViewById(R.id.imvideoview);
        if (mPlayer != null)
            mPlayer.setGSVideoView(mGSViedoView);
        video_change = (ImageView) view.findViewById(R.id.direct_video_change);
        video_ppt = (ImageView) view.findViewById(R.id.video_ppt);
        ll_top_titlebar = (LinearLayout) view.findViewById(R.id.ll_top_titlebar);
        rl_left_back = (RelativeLayout) view.findViewById(R.id.rl_left_back);
        rl_right_ml = (RelativeLayout) view.findViewById(R.id.rl_right_ml);
        // The catalogue button shows only when the activity's hpFlag is 2. INVISIBLE keeps its
        // space in the bar, where GONE would not.
        rl_right_ml.setVisibility(mActivity.hpFlag == 2 ? View.VISIBLE : View.INVISIBLE);
        tv_title_titlebar = (TextView) view.findViewById(R.id.tv_title_titlebar);
        rl_bootom_titlebar = (RelativeLayout) view.findViewById(R.id.rl_bootom_titlebar);
        rl_video_change = (RelativeLayout) view.findViewById(R.id.rl_video_change);
        rl_video_ppt = (RelativeLayout) view.findViewById(R.id.rl_video_ppt);
        rl_left_back.setOnClickListener(this);
        rl_right_ml.setOnClickListener(this);
        rl_video_change.setOnClickListener(this);
        rl_video_ppt.setOnClickListener(this);
        mGSViedoView.setOnClickListener(this);
        showTitle();
        return view;
    }

    @Override
    public void onDestroyView() {
        View root = getView();
        // The shared static is cleared only while it still points into this fragment's view, so
        // destroying one instance does not drop the image of an instance created after it.
        if (root != null && video_change == root.findViewById(R.id.direct_video_change))
            video_change = null;
        super.onDestroyView();
    }

    public void showTitle() {
        if (tv_title_titlebar != null)
            tv_title_titlebar.setText(TextUtils.isEmpty(mActivity.showTitle) ? "" : mActivity.showTitle);
    }

    /**
     * Forces the bars hidden: with isClick set to true, resetViews computes show as false.
     */
    public void hideTitle() {
        isClick = true;
        resetViews();
    }

    /** Shows the bars when hidden and hides them when shown. */
    public void resetViews() {
        boolean show = !isClick;
        isClick = show;
        rl_left_back.setClickable(show);
        rl_video_ppt.setClickable(show);
        rl_video_change.setClickable(show);
        ll_top_titlebar.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        rl_bootom_titlebar.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        // rl_hp_hd and rl_right_ml appear only while the bars show and hpFlag is 2. Opening the
        // bars also closes the activity's listview_ml.
        boolean hp = show && mActivity.hpFlag == 2;
        mActivity.rl_hp_hd.setVisibility(hp ? View.VISIBLE : View.GONE);
        rl_right_ml.setVisibility(hp ? View.VISIBLE : View.INVISIBLE);
        if (show)
            mActivity.listview_ml.setVisibility(View.GONE);
    }

    public void onJoin(boolean joined) {
        if (video_ppt != null)
            video_ppt.setEnabled(joined);
    }

    /** Slides the video out to the left (hide) or back. */
    public void hide(boolean hide) {
        if (mGSViedoView == null)
            return;
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) mGSViedoView.getLayoutParams();
        // A negative left margin equal to the current width pushes the view fully off the left
        // edge. Before the first layout the width is 0, so nothing moves.
        p.leftMargin = hide ? -mGSViedoView.getWidth() : 0;
        mGSViedoView.setLayoutParams(p);
    }

    public void setVideoViewVisible(boolean visible) {
        // isAdded keeps calls made while the fragment is detached from touching the view.
        if (isAdded() && mGSViedoView != null)
            mGSViedoView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Throws ClassCastException when the host does not implement OnVideoClickListener. A tap
        // on the video itself goes to changeShow.
        OnVideoClickListener host = (OnVideoClickListener) getActivity();
        switch (v.getId()) {
            case R.id.rl_left_back:
                host.backClick();
                break;
            case R.id.rl_right_ml:
                host.showMlList();
                break;
            case R.id.rl_video_change:
                host.changeScreen();
                break;
            case R.id.rl_video_ppt:
                host.changeClick(false);
                break;
            case R.id.imvideoview:
                host.changeShow();
                break;
        }
    }
}
