package com.solnevik.main.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.solnevik.main.ui.LoginActivity;
import com.solnevik.main.ui.MainActivity;
import com.solnevik.main.ui.fragment.account.GuideFragment;
import com.solnevik.main.ui.utils.SpUtils;
import com.sydaren.dataSource.PrefStore;

/**
 * Opened by SplashActivity. On the first run it shows the guide pages (GuideFragment, whose last
 * button records the guide as seen and goes on). Later runs go on at once, as that button does:
 * to MainActivity when logged in, else to the login screen.
 */
public class GuideActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!PrefStore.getInstance().isGuideFirstRun()) {
            if (SpUtils.getLoginState()) {
                MainActivity.newIntent(this);
            } else {
                startActivity(new Intent(this, LoginActivity.class));
            }
            finish();
            return;
        }
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, GuideFragment.newInstance())
                    .commit();
        }
    }
}
