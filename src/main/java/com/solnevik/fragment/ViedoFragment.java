/*
 * Shows the Gensee video surface with three overlay buttons and hands the surface to a Player for
 * rendering. onCreateView finds the views, routes all their clicks to onClick, then attaches the
 * surface if a player was given. The shared isClick flag tracks whether the overlay is shown;
 * button taps hide it and notify the host activity.
 */
package com.solnevik.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.gensee.player.Player;
import com.gensee.view.GSVideoView;
import com.solnevik.activity.OnVideoClickListener;
import com.solnevik.main.ui.R;

@SuppressLint("ValidFragment")
public class ViedoFragment extends Fragment implements View.OnClickListener {

	private ImageView video_back, video_ppt, direct_video_change;
	private View mView;
	private GSVideoView mGSViedoView;
	/**
	 * True while the overlay buttons are shown; each resetViews call flips it.
	 */
	private boolean isClick = true;
	private boolean isJoin = false;
	private Player mPlayer;

	/**
	 * The framework recreates fragments through this constructor, so such an instance has no
	 * player to attach.
	 */
	public ViedoFragment() {
	}

	public ViedoFragment(Player player) {
		mPlayer = player;
	}

	@Override
	public View onCreateView(LayoutInflater mInflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = mInflater.inflate(R.layout.imviedo, null);
		mGSViedoView = (GSVideoView) mView.findViewById(R.id.imvideoview);

		video_back = (ImageView) mView.findViewById(R.id.video_back);
		video_ppt = (ImageView) mView.findViewById(R.id.video_ppt);
		direct_video_change = (ImageView) mView
				.findViewById(R.id.direct_video_change);
		setOnClickListener();
		if (mPlayer != null)
			mPlayer.setGSVideoView(mGSViedoView);
		return mView;
	}

	private void setOnClickListener() {
		video_back.setOnClickListener(this);
		video_ppt.setOnClickListener(this);
		direct_video_change.setOnClickListener(this);
		mGSViedoView.setOnClickListener(this);
	}

	/**
	 * If called before onCreateView, only the flag is stored and the buttons are left alone.
	 */
	public void onJoin(boolean isJion) {
		isJoin = isJion;
		if (video_ppt != null) {
			video_ppt.setEnabled(isJion);
			direct_video_change.setEnabled(isJion);
		}
	}

	public void hide(boolean hide) {
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) mGSViedoView
				.getLayoutParams();
		// A negative margin equal to the current width pushes the video off the left edge, e.g. a
		// 640 px wide view gets -640; this needs a RelativeLayout parent and a view that has been
		// laid out.
		p.leftMargin = hide ? (-mGSViedoView.getWidth()) : 0;
		mGSViedoView.setLayoutParams(p);
	}

	public void setVideoViewVisible(boolean isVisible) {
		if (!this.isAdded()) {
			return;
		}
		if (isVisible) {
			mGSViedoView.setVisibility(View.VISIBLE);
		} else {
			mGSViedoView.setVisibility(View.GONE);
		}
	}

	private void resetViews() {
		if (isClick) {
			video_back.setVisibility(View.INVISIBLE);
			video_back.setClickable(false);
			video_ppt.setClickable(false);
			direct_video_change.setClickable(false);

			video_ppt.setVisibility(View.INVISIBLE);
			direct_video_change.setVisibility(View.INVISIBLE);
			isClick = false;
		} else {
			video_back.setVisibility(View.VISIBLE);
			video_back.setClickable(true);
			video_ppt.setClickable(true);
			direct_video_change.setClickable(true);

			video_ppt.setVisibility(View.VISIBLE);
			direct_video_change.setVisibility(View.VISIBLE);
			isClick = true;
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {

		// Setting isClick first makes resetViews hide the overlay rather than toggle it; the host
		// activity must implement OnVideoClickListener or the cast throws.
		case R.id.video_ppt:
			isClick = true;
			resetViews();
			((OnVideoClickListener) getActivity()).changeClick(false);
			break;
		case R.id.video_back:
			isClick = true;
			resetViews();
			((OnVideoClickListener) getActivity()).backClick();
			break;
		case R.id.direct_video_change:
			isClick = true;
			resetViews();
			Toast.makeText(getActivity().getApplicationContext(), "暂未开启", Toast.LENGTH_SHORT)
					.show();
			break;
		// Tapping the video itself toggles the overlay between shown and hidden.
		case R.id.imvideoview:
			resetViews();
			break;

		default:
			break;
		}

	}

}
