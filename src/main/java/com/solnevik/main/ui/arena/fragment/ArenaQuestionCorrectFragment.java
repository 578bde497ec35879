/*
 * Collects an error report for one question and posts it through DataController.correctError when
 * the commit view is tapped. The question id comes from the "practice_id" argument. The contact
 * and the description are read from the two EditTexts at tap time, and a successful reply closes
 * the fragment.
 */
package com.solnevik.main.ui.arena.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.solnevik.main.ui.R;
import com.solnevik.main.ui.network.DataController;
import com.solnevik.main.ui.utils.CommonUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/** Reports an error in the question "practice_id" (its id): description and contact go to the server. */
public class ArenaQuestionCorrectFragment extends BaseFragment {

    @Override
    public int onSetRootViewId() {
        return R.layout.fragment_correcterror;
    }

    @Override
    protected void onInitView() {
        // Without arguments the id is 0, and the report is still sent with qid 0.
        final int questionId = args == null ? 0 : args.getInt("practice_id");
        rootView.findViewById(R.id.tv_commit_correct_error).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The JSON body repeats the id as qid beside the two texts exactly as typed, empty
                // ones included.
                JsonObject advice = new JsonObject();
                advice.addProperty("qid", questionId);
                advice.addProperty("contacts", ((EditText) rootView.findViewById(R.id.et_contact)).getText().toString());
                advice.addProperty("content", ((EditText) rootView.findViewById(R.id.et_error_description)).getText().toString());
                DataController.getInstance().correctError(questionId, advice).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<JsonObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        CommonUtils.showToast("提交失败");
                    }

                    @Override
                    public void onNext(JsonObject o) {
                        // Success needs a "code" field equal to "1000000". A missing code, or any
                        // other value, shows the failure toast.
                        boolean ok = o != null && o.has("code") && "1000000".equals(o.get("code").getAsString());
                        CommonUtils.showToast(ok ? "提交成功" : "提交失败");
                        // The reply can arrive after the user has left, so isAdded keeps the pop
                        // from running on a detached fragment.
                        if (ok && isAdded()) {
                            getFragmentManager().popBackStack();
                        }
                    }
                });
            }
        });
    }

    public static ArenaQuestionCorrectFragment newInstance(Bundle args) {
        ArenaQuestionCorrectFragment fragment = new ArenaQuestionCorrectFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
