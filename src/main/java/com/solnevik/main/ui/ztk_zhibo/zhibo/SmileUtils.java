/*
 * Builds a Spannable from chat text in which every occurrence of each key in the
 * SpanResource.getBrowMap table is covered by an ImageSpan showing that key's drawable; null text
 * gives an empty Spannable.
 */
package com.solnevik.main.ui.ztk_zhibo.zhibo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.gensee.chat.gif.SpanResource;

import java.util.Map;

/**
 * Chat text of the recorded-video screens with each emoticon key of the chat's emoticon table
 * shown as its picture.
 */
public class SmileUtils {
    public static Spannable getSmiledText(Context context, String text) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        for (Map.Entry<String, Drawable> e : SpanResource.getBrowMap(context).entrySet()) {
            Drawable d = e.getValue();
            // ImageSpan draws its drawable within the drawable's bounds, so the bounds are set to
            // the intrinsic size before any span uses it.
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            for (int i = span.toString().indexOf(e.getKey()); i >= 0; i = span.toString().indexOf(e.getKey(), i + 1))
                span.setSpan(new ImageSpan(d), i, i + e.getKey().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}
