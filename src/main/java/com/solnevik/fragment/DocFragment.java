/*
 * Shows a live session's document pages in a GSDocViewGx attached to the Player, with three
 * overlay buttons on top. A single tap on the document toggles the buttons' visibility and
 * clickability. Tapping a button hides them again and forwards the action to the host activity,
 * which must implement OnVideoClickListener.
 */
package com.solnevik.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gensee.pdu.GSDocView;
import com.gensee.player.Player;
import com.gensee.view.GSDocViewGx;
import com.solnevik.activity.OnVideoClickListener;
import com.solnevik.main.ui.R;

/**
 * Class description: 展示ppt的文档
 */
@SuppressLint("ValidFragment")
public class DocFragment extends Fragment implements View.OnClickListener,
		GSDocView.OnDocViewEventListener {

	private View mView;
	private ImageView video_back, video_ppt, direct_video_change;
	private GSDocViewGx mGlDocView;

	private Player mPlayer;
	public DocFragment() {
	}
	/**
	 * Only this constructor supplies a player. A fragment built with the no-argument one leaves
	 * mPlayer null, and onCreateView then skips setGSDocViewGx.
	 */
	public DocFragment(Player player) {
		this.mPlayer = player;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.imdoc, null);
		mGlDocView = (GSDocViewGx) mView.findViewById(R.id.imGlDocView);
		mGlDocView.showFillView();
		if (mPlayer != null) {
			mPlayer.setGSDocViewGx(mGlDocView);
		}

		video_back = (ImageView) mView.findViewById(R.id.video_back);
		video_ppt = (ImageView) mView.findViewById(R.id.video_ppt);
		direct_video_change = (ImageView) mView.findViewById(R.id.direct_video_change);

		setOnClickListener();
		return mView;
	}

	private void setOnClickListener() {
		video_back.setOnClickListener(this);
		video_ppt.setOnClickListener(this);
		direct_video_change.setOnClickListener(this);
		mGlDocView.setOnDocViewClickedListener(this);
	}

	/**
	 * resetViews hides and disables the buttons when this is true, shows and enables them when it
	 * is false, and flips it each time.
	 */
	private boolean isClick = true;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.video_ppt:
			// Setting isClick to true first makes resetViews always hide the buttons after a
			// press, whatever state they were in.
			isClick = true;
			resetViews();
			((OnVideoClickListener) getActivity()).changeClick(true);
			break;
		case R.id.video_back:
			isClick = true;
			resetViews();
			((OnVideoClickListener) getActivity()).backClick();
			break;
		case R.id.direct_video_change:
			isClick = true;
			resetViews();
			((OnVideoClickListener) getActivity()).fullScreen();
			break;
		default:
			break;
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

	/**
	 * Returning false marks double taps and horizontal-end events as not consumed.
	 */
	@Override
	public boolean onDoubleClicked(GSDocView arg0) {
		return false;
	}

	@Override
	public boolean onEndHDirection(GSDocView arg0, int arg1) {
		return false;
	}

	/**
	 * Returning true consumes the single tap after the overlay has been toggled.
	 */
	@Override
	public boolean onSingleClicked(GSDocView arg0) {
		resetViews();
		return true;
	}

}
