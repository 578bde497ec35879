/*
 * Loads a head picture into this ImageView through Glide, cropped to a circle, with an optional
 * coloured edge made from the background and padding.
 */
package com.solnevik.main.ui.arena.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.solnevik.main.ui.R;
import com.solnevik.main.ui.utils.CircleTransfrom;

/** A player's round head picture with a coloured edge. */
public class CustomHeadView extends ImageView {

    public CustomHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEdgingColor(int color) {
        // The 2 px padding lets the background colour show as a ring around the round picture.
        setBackgroundColor(color);
        setPadding(2, 2, 2, 2);
    }

    public void setHeadUrl(String url) {
        // The default picture shows while the image loads and after a failed load.
        Glide.with(getContext()).load(url).placeholder(R.mipmap.athletic_default).error(R.mipmap.athletic_default)
                .transform(new CircleTransfrom(getContext())).into(this);
    }
}
