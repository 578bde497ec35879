/*
 * Shows an error-report page inside the exercise screen. The user types a description and a
 * contact, and the submit button checks both before handing them to the host ExerciseActivity.
 * afterCreate caches the activity, registers for EventBus messages and paints the day or night
 * colours, and onDestroy unregisters. When the page leaves view or is hidden, the soft keyboard is
 * dismissed. When it is shown again, both inputs are cleared. A MessageEvent with code 1 repaints
 * the colours from the activity's day_night_mode.
 */
package com.solnevik.main.ui.exercise.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.solnevik.main.ui.R;
import com.solnevik.main.ui.exercise.activity.ExerciseActivity;
import com.solnevik.main.ui.exercise.model.MessageEvent;
import com.solnevik.main.ui.utils.CommonUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CorrectErrorFragment extends BaseExerciseFragment {
    /**
     * Host activity, set in afterCreate; the keyboard, colour, submit and event code all reach the
     * activity's service, mode and correctError through this field.
     */
    ExerciseActivity mActivity;

    // 根布局
    @BindView(R.id.rl_root)
    RelativeLayout rl_root;

    // 错误描述
    @BindView(R.id.tv_error_description)
    TextView tv_error_description;
    @BindView(R.id.et_error_description)
    EditText et_error_description;

    // 联系手段
    @BindView(R.id.tv_contacts)
    TextView tv_contacts;
    @BindView(R.id.et_contact)
    EditText et_contact;

    // 提交纠错
    @BindView(R.id.tv_commit_correct_error)
    TextView tv_commit_correct_error;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_correcterror;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The cast requires this fragment to live in an ExerciseActivity; any other host makes it
        // throw ClassCastException.
        mActivity = (ExerciseActivity)getActivity();

        // Registering is what lets onUIUpdate receive MessageEvent posts; it is paired with the
        // unregister call in onDestroy.
        EventBus.getDefault().register(this);

        // Paints the current mode once at creation, so the page is themed correctly before any
        // mode-change event arrives.
        changeDayNight();

        et_error_description.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The bus keeps strong references to registered subscribers, so without this it would keep
        // the destroyed fragment alive and still deliver events to it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This runs when the page leaves view. The keyboard is hidden if it is showing and left
        // hidden otherwise.
        if (!isVisibleToUser) {
            Log.i("jdoe", "Correct Error !isVisibleToUser");

            // The decor view's window token covers the whole window, so the keyboard is hidden
            // whichever view inside it has focus.
            InputMethodManager imm = (InputMethodManager)mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mActivity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (hidden) {
            // The keyboard belongs to the focused view; with no focus there is nothing to dismiss,
            // so the call is skipped.
            View view = mActivity.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } else {
            // Each time the page is shown again it starts empty, so text typed before hiding is
            // discarded.
            et_error_description.setText("");
            et_contact.setText("");
        }
    }

    @Override
    protected void setListener() {
        // The fragment itself handles the click, and onClick tells the button apart by its id.
        tv_commit_correct_error.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_commit_correct_error:
                // Checks run in order and the first failure shows its toast and stops. If the
                // description is empty, the contact is not checked. A 161-character description
                // with a contact hits the length check, while exactly 160 passes. Only when all
                // three pass are the contact and then the description sent to the activity's
                // correctError.
                if (TextUtils.isEmpty(et_error_description.getText())) {
                    CommonUtils.showToast("请填写您的纠错建议");
                } else if (TextUtils.isEmpty(et_contact.getText())) {
                    CommonUtils.showToast("请填写您的联系方式");
                } else if (et_error_description.getText().length() > 160) {
                    CommonUtils.showToast("错误描述请不要超过160字");
                } else {
                    // 提交纠错
                    mActivity.correctError(et_contact.getText().toString(), et_error_description.getText().toString());
                }
                break;
        }
    }

    /**
     * UIUpdate
     *
     * @param event eventbus
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUIUpdate(MessageEvent event) {
        // Code 0 is accepted and does nothing, code 1 repaints, and any other code is ignored.
        if (event.message == 0) {

        } else if (event.message == 1) {
            changeDayNight();
        }
    }

    /**
     * changeDayNight
     */
    public void changeDayNight() {
        // Mode 0 selects the day resources; every other value selects the night set.
        if (mActivity.day_night_mode == 0) {
            // 白天
            rl_root.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.bg_day_001));
            tv_error_description.setTextColor(ContextCompat.getColor(mActivity, R.color.text_day_001));
            tv_contacts.setTextColor(ContextCompat.getColor(mActivity, R.color.text_day_001));
            tv_commit_correct_error.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.green_day_001));
            et_error_description.setTextColor(ContextCompat.getColor(mActivity, R.color.text_day_001));
            et_contact.setTextColor(ContextCompat.getColor(mActivity, R.color.text_day_001));
            // The two input boxes get drawable backgrounds rather than flat colours, and each mode
            // has its own drawable.
            et_error_description.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.bg_correct_error_rectangle));
            et_contact.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.bg_correct_error_rectangle));
        } else {
            // 夜间
            rl_root.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.bg_night_001));
            tv_error_description.setTextColor(ContextCompat.getColor(mActivity, R.color.text_night_001));
            tv_contacts.setTextColor(ContextCompat.getColor(mActivity, R.color.text_night_001));
            tv_commit_correct_error.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.green_night_001));
            et_error_description.setTextColor(ContextCompat.getColor(mActivity, R.color.text_night_001));
            et_contact.setTextColor(ContextCompat.getColor(mActivity, R.color.text_night_001));
            et_error_description.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.bg_correct_error_rectangle_night));
            et_contact.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.bg_correct_error_rectangle_night));
        }
    }
}
