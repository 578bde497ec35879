/*
 * Collects feedback text and an optional contact in a screen built in code, then posts both as
 * form fields through DataController. send trims the text, refuses an empty body, disables the
 * button and runs the request on an io thread, handling the reply on the main thread. A reply
 * whose code is 1000000 closes the screen; any other reply, or an error, re-enables the button and
 * shows a message.
 */
package com.solnevik.main.ui.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.solnevik.main.ui.network.DataController;
import com.solnevik.main.ui.utils.CommonUtils;
import com.solnevik.main.ui.utils.RxUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * "My feedback": the user writes feedback and optionally a contact, and sends it
 * (DataController.sendFeedback). Opened from the "me" tab and from the rating prompt. The views
 * are built in code.
 */
public class FeedbackActivity extends Activity {

    private EditText mContent;
    private EditText mContacts;
    private Button mSend;
    /**
     * Holds the pending submission so onDestroy can pass it to RxUtils.unsubscribeIfNotNull.
     */
    private CompositeSubscription mSubscriptions;

    /**
     * Starts the screen from the given activity without a request code, so no result comes back.
     */
    public static void newInstance(Activity activity) {
        activity.startActivity(new Intent(activity, FeedbackActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("意见反馈");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        mContent = new EditText(this);
        mContent.setHint("请输入您的意见或建议");
        mContent.setMinLines(5);
        root.addView(mContent);
        mContacts = new EditText(this);
        mContacts.setHint("联系方式（选填）");
        mContacts.setInputType(InputType.TYPE_CLASS_TEXT);
        root.addView(mContacts);
        mSend = new Button(this);
        mSend.setText("提交");
        mSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        root.addView(mSend);
        setContentView(root);
    }

    private void send() {
        // Only the body must be non-empty after trimming; the contact is trimmed too but is sent
        // even when empty.
        String content = mContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            CommonUtils.showToast("请输入反馈内容");
            return;
        }
        mSend.setEnabled(false);
        mSubscriptions = RxUtils.getNewCompositeSubIfUnsubscribed(mSubscriptions);
        mSubscriptions.add(DataController.getInstance()
                .sendFeedback(content, mContacts.getText().toString().trim())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JsonObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mSend.setEnabled(true);
                        CommonUtils.showToast("提交失败，请稍后再试");
                    }

                    @Override
                    public void onNext(JsonObject result) {
                        // The code is read as a JSON number, so a reply without a code field
                        // counts as a failure, not a success. On success the button stays disabled
                        // because finish() closes the screen.
                        if (result != null && result.has("code") && result.get("code").getAsLong() == 1000000L) {
                            CommonUtils.showToast("感谢您的反馈");
                            finish();
                        } else {
                            mSend.setEnabled(true);
                            // A message field that is absent or JSON null falls back to the fixed
                            // failure text.
                            CommonUtils.showToast(result != null && result.has("message") && !result.get("message").isJsonNull()
                                    ? result.get("message").getAsString() : "提交失败");
                        }
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        RxUtils.unsubscribeIfNotNull(mSubscriptions);
        super.onDestroy();
    }
}
