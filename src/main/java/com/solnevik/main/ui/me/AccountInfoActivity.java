/*
 * Builds the account screen in code from values cached in SpUtils, then lets the user edit the
 * nickname. onCreate lays out a padded vertical column: the avatar, four read-only lines, the
 * nickname box and a save button. The button runs saveNick, which sends the trimmed nickname
 * through DataController on an io thread and handles the reply on the main thread. Only a reply
 * with code 1000000 writes the new nickname back to SpUtils. The result code is set to OK as soon
 * as the screen opens, whether or not a save later succeeds.
 */
package com.solnevik.main.ui.me;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnevik.main.ui.me.bean.ChangeNicknameBean;
import com.solnevik.main.ui.me.util.AppUtils;
import com.solnevik.main.ui.network.DataController;
import com.solnevik.main.ui.utils.CommonUtils;
import com.solnevik.main.ui.utils.RxUtils;
import com.solnevik.main.ui.utils.SpUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * "Account info", started by the "me" tab for a result (request 119, after which the tab re-reads
 * nickname and avatar from SpUtils). Shows avatar, account name, phone, e-mail and exam area, and
 * lets the user change the nickname (DataController.changeNick, then SpUtils.setNick). The views
 * are built in code.
 */
public class AccountInfoActivity extends Activity {

    private EditText mNick;
    private Button mSave;
    /**
     * Holds the nickname request so onDestroy can pass it to RxUtils.unsubscribeIfNotNull;
     * saveNick refreshes it through RxUtils before each add.
     */
    private CompositeSubscription mSubscriptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("账户信息");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Sizes are given in dp and turned into pixels with the screen density, truncated by the
        // int cast: at density 1.5, 16 dp gives 24 px here and 64 dp gives 96 px for the avatar.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);

        ImageView avatar = new ImageView(this);
        int size = (int) (64 * getResources().getDisplayMetrics().density);
        root.addView(avatar, new LinearLayout.LayoutParams(size, size));
        AppUtils.setImage(this, avatar);

        root.addView(line("账号：" + nonNull(SpUtils.getUname())));
        root.addView(line("手机：" + nonNull(SpUtils.getMobile())));
        root.addView(line("邮箱：" + nonNull(SpUtils.getEmail())));
        root.addView(line("考试地区：" + nonNull(SpUtils.getAreaname())));

        mNick = new EditText(this);
        mNick.setHint("昵称");
        mNick.setText(nonNull(SpUtils.getNick()));
        root.addView(mNick);
        mSave = new Button(this);
        mSave.setText("保存昵称");
        mSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveNick();
            }
        });
        root.addView(mSave);
        setContentView(root);
        // Set at once, so the caller sees RESULT_OK however the screen is left, even when nothing
        // was saved.
        setResult(RESULT_OK);
    }

    private void saveNick() {
        // The trimmed text is what gets sent and later stored: "  Ann " becomes "Ann", and a box
        // of only spaces is rejected before any request.
        final String nick = mNick.getText().toString().trim();
        if (TextUtils.isEmpty(nick)) {
            CommonUtils.showToast("昵称无效");
            return;
        }
        // A disabled button takes no taps, so a second request can't start while one is pending;
        // onError and onNext both enable it again so the user can retry.
        mSave.setEnabled(false);
        mSubscriptions = RxUtils.getNewCompositeSubIfUnsubscribed(mSubscriptions);
        mSubscriptions.add(DataController.getInstance().changeNick(nick)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ChangeNicknameBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mSave.setEnabled(true);
                        CommonUtils.showToast("修改失败，请稍后再试");
                    }

                    @Override
                    public void onNext(ChangeNicknameBean bean) {
                        mSave.setEnabled(true);
                        // The reply may be null; any other code leaves SpUtils unchanged and shows
                        // the server's message, or a fixed text when that message is empty.
                        if (bean != null && bean.getCode() == 1000000) {
                            SpUtils.setNick(nick);
                            CommonUtils.showToast("修改成功");
                        } else {
                            CommonUtils.showToast(bean != null && !TextUtils.isEmpty(bean.getMessage())
                                    ? bean.getMessage() : "修改失败");
                        }
                    }
                }));
    }

    private TextView line(String text) {
        TextView view = new TextView(this);
        view.setText(text);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        view.setPadding(0, pad, 0, pad);
        return view;
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }

    @Override
    protected void onDestroy() {
        RxUtils.unsubscribeIfNotNull(mSubscriptions);
        super.onDestroy();
    }
}
