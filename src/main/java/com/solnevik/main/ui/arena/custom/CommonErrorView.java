package com.solnevik.main.ui.arena.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.solnevik.main.ui.utils.NetUtil;

/** The "failed to load, tap to retry" panel; updateUI says whether the network is the cause. */
public class CommonErrorView extends TextView {

    public CommonErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void updateUI() {
        setText(NetUtil.isConnected() ? "加载失败，点击重试" : "网络不可用，点击重试");
    }
}
