/*
 * Reads the paper and the request type from its arguments, shows the card grid and, while
 * answering, submits the answers. submit sends the answer card built by
 * ArenaAnswerPresenterImpl.answerCard. It then merges the server's grades into the local questions
 * with graded and posts the result on EventBus. The fragment also listens for card taps on
 * EventBus and pops itself so the question pages come back. It registers in onInitView, and
 * onDestroy ends that registration together with any pending request.
 */
package com.solnevik.main.ui.arena.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solnevik.main.ui.R;
import com.solnevik.main.ui.arena.adapter.ArenaAnswerCardAdapter;
import com.solnevik.main.ui.arena.event.ArenaExamMainUpdateEvent;
import com.solnevik.main.ui.arena.event.ArenaExamMessageEvent;
import com.solnevik.main.ui.arena.presenter.ArenaAnswerPresenterImpl;
import com.solnevik.main.ui.exercise.model.RealExamBeans;
import com.solnevik.main.ui.network.DataController;
import com.solnevik.main.ui.utils.CommonUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The answer card of a paper ("exam_bean_data"): a cell per question; a tap goes back to that
 * question. While answering (type below 100) "交卷" hands the paper in and the graded result
 * replaces the paper (event "onSubmitAnswerResult").
 */
public class ArenaAnswerCardFragment extends BaseFragment {
    private RealExamBeans.RealExamBean realExamBean;
    private int requestType;
    private final CompositeSubscription compositeSubscription = new CompositeSubscription();

    @Override
    public int onSetRootViewId() {
        return R.layout.layout_fragment_arena_answer_card;
    }

    @Override
    protected void onInitView() {
        // newInstance nests the caller's bundle under "extra_args", and the paper is read from
        // inside it under "exam_bean_data".
        requestType = args.getInt("request_type");
        realExamBean = (RealExamBeans.RealExamBean) args.getBundle("extra_args").getSerializable("exam_bean_data");
        if (realExamBean == null || realExamBean.paper == null) {
            mActivity.finish();
            return;
        }
        RecyclerView rv = (RecyclerView) rootView.findViewById(R.id.arena_answer_card_rv);
        // The grid shows five question cells per row.
        rv.setLayoutManager(new GridLayoutManager(mActivity, 5));
        rv.setAdapter(new ArenaAnswerCardAdapter(mActivity, requestType, realExamBean.paper, ArenaAnswerCardFragment.class.getSimpleName()));
        View submit = rootView.findViewById(R.id.arena_answer_card_submit_tv);
        // Graded views, with requestType 100 or above, keep the card but hide the submit view.
        submit.setVisibility(requestType < 100 ? View.VISIBLE : View.GONE);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // The fragment registers only after a paper is found, so the early finish path never
        // subscribes.
        EventBus.getDefault().register(this);
    }

    private void submit() {
        // The request is kept in compositeSubscription so that onDestroy can drop a reply arriving
        // after the fragment is gone.
        mActivity.showProgress();
        compositeSubscription.add(DataController.getInstance().submitAnswerCard(realExamBean.id, ArenaAnswerPresenterImpl.answerCard(realExamBean))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RealExamBeans>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mActivity.hideProgess();
                        CommonUtils.showToast("交卷失败，请您重试");
                    }

                    @Override
                    public void onNext(RealExamBeans beans) {
                        mActivity.hideProgess();
                        // Only code "1000000" with data counts as success. Any other reply gets
                        // the same toast as a network error, and nothing is posted.
                        if (beans == null || !"1000000".equals(beans.code) || beans.data == null) {
                            CommonUtils.showToast("交卷失败，请您重试");
                            return;
                        }
                        ArenaExamMainUpdateEvent event = new ArenaExamMainUpdateEvent();
                        event.tag = "onSubmitAnswerResult";
                        // graded writes the server's grades into the local question beans and
                        // hangs them on the returned practice, so subscribers to
                        // "onSubmitAnswerResult" receive that merged bean.
                        event.realExamBean = ArenaAnswerPresenterImpl.graded(beans.data, realExamBean);
                        EventBus.getDefault().post(event);
                    }
                }));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdate(ArenaExamMessageEvent event) {
        // Only taps from the card adapter pop this fragment. isAdded keeps it from popping when it
        // is no longer attached.
        if ("ArenaAnswerCardAdapter".equals(event.tag) && isAdded()) {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering and unsubscribing here stop both card taps and a late submit reply from
        // reaching a destroyed fragment.
        EventBus.getDefault().unregister(this);
        compositeSubscription.unsubscribe();
        super.onDestroy();
    }

    /**
     * The caller's bundle must carry "exam_bean_data". It is nested whole under "extra_args", not
     * copied key by key.
     */
    public static ArenaAnswerCardFragment newInstance(int requestType, Bundle extra) {
        ArenaAnswerCardFragment fragment = new ArenaAnswerCardFragment();
        Bundle args = new Bundle();
        args.putInt("request_type", requestType);
        args.putBundle("extra_args", extra);
        fragment.setArguments(args);
        return fragment;
    }
}
