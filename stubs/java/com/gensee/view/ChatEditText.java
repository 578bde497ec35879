// Stand-in for the Gensee SDK chat input (not served by any registry): an EditText; insertAvatar puts the emoticon's key at the cursor, and the chat text and the rich text are both the typed text.
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class ChatEditText extends EditText {

    public ChatEditText(Context context) {
        super(context);
    }

    public ChatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public String getChatText() {
        return getText().toString();
    }

    public String getRichText() {
        return getText().toString();
    }

    public void insertAvatar(String key, int unused) {
        getText().insert(Math.max(getSelectionStart(), 0), key);
    }
}
