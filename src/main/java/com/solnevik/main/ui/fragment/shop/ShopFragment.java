/*
 * A placeholder tab fragment that only gives the fragment_shop layout to BaseFragment. It binds no
 * views and restores no state, so all it shows comes from the layout itself.
 */
package com.solnevik.main.ui.fragment.shop;

import android.os.Bundle;
import android.view.View;

import com.sydaren.fragment.BaseFragment;
import com.solnevik.main.ui.R;

/**
 * 商城
 */
public class ShopFragment extends BaseFragment {

    public static ShopFragment newInstance() {
        ShopFragment fragment = new ShopFragment();
        return fragment;
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_shop;
    }

    @Override
    protected void initFragmentView(View view) {

    }

    @Override
    protected void afterViewCreate(Bundle savedInstanceState) {

    }
}
