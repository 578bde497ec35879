/*
 * Each position maps to one drawable resource id from the given array, and a null array means no
 * pages. getView reuses a recycled ImageView when one is passed in, stretches the picture to fill
 * it, and attaches a click handler only at the last position.
 */
package com.torvenex.guide;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * The pages of the first-start guide: one full-screen picture each. Tapping the last picture
 * tells the listener the guide is done (helpImageBtnOnClick).
 */
public class HelpImageAdapter extends BaseAdapter {

    /** Hears the end of the guide. */
    public interface HelpImageListener {
        void helpImageBtnOnClick();
    }

    private final Activity mContext;
    private final HelpImageListener mListener;
    /**
     * Never null, because the constructor replaces a null array with an empty one.
     */
    private final int[] mImages;

    public HelpImageAdapter(Activity context, HelpImageListener listener, int[] images) {
        mContext = context;
        mListener = listener;
        mImages = images != null ? images : new int[0];
    }

    @Override
    public int getCount() {
        return mImages.length;
    }

    @Override
    public Object getItem(int position) {
        return mImages[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are recycled, so a reused view may still carry the last page's click handler; the
        // else branch below clears it.
        ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(mContext);
        image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setImageResource(mImages[position]);
        // With a single image, position 0 is also the last, so tapping that one picture ends the
        // guide.
        if (position == mImages.length - 1) {
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.helpImageBtnOnClick();
                    }
                }
            });
        } else {
            image.setOnClickListener(null);
            // setOnClickListener(non-null) makes a view clickable, so clickability is switched off
            // again here explicitly.
            image.setClickable(false);
        }
        return image;
    }
}
