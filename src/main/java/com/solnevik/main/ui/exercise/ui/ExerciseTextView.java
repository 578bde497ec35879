package com.solnevik.main.ui.exercise.ui;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView for question stems, choices and analyses, which the server sends as HTML. Pictures in
 * the HTML are left out; the text and its formatting are shown.
 */
public class ExerciseTextView extends TextView {

    public ExerciseTextView(Context context) {
        super(context);
    }

    public ExerciseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExerciseTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the HTML text; null shows nothing. */
    public void setHtmlSource(String source) {
        if (source == null) {
            setText("");
            return;
        }
        setText(Html.fromHtml(source));
    }
}
