/*
 * A placeholder tab fragment that only gives the fragment_mine layout to BaseFragment. It binds no
 * views and restores no state, so all it shows comes from the layout itself.
 */
package com.solnevik.main.ui.fragment.mine;

import android.os.Bundle;
import android.view.View;

import com.sydaren.fragment.BaseFragment;
import com.solnevik.main.ui.R;

/**
 * 我的
 */
public class MyFragment extends BaseFragment {
    public static MyFragment newInstance() {
        MyFragment fragment = new MyFragment();
        return fragment;
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initFragmentView(View view) {

    }

    @Override
    protected void afterViewCreate(Bundle savedInstanceState) {

    }


}
