/*
 * Fetches an arena's detail and its share content on an IO thread and delivers each to the
 * fragment on the main thread, through the ArenaStatisticView that fragment has to implement. Both
 * requests join one CompositeSubscription, so its owner can cancel them together. When null is
 * passed, a private subscription is made, and no code outside can reach it to unsubscribe. Only
 * the detail request drives the progress bar.
 */
package com.solnevik.main.ui.arena.presenter;

import android.support.v4.app.Fragment;

import com.solnevik.main.ui.arena.Beans.ArenaDetailBean;
import com.solnevik.main.ui.arena.Beans.ArenaDetailBeans;
import com.solnevik.main.ui.arena.view.ArenaStatisticView;
import com.solnevik.main.ui.me.bean.TestBean;
import com.solnevik.main.ui.network.DataController;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/** Loads an arena's result (players, right answers, time, winner) and its share content. */
public class ArenaStatisticPresenterImpl {
    private final CompositeSubscription mCompositeSubscription;
    private final ArenaStatisticView mView;

    public ArenaStatisticPresenterImpl(CompositeSubscription compositeSubscription, Fragment view) {
        mCompositeSubscription = compositeSubscription == null ? new CompositeSubscription() : compositeSubscription;
        // The fragment has to implement ArenaStatisticView, otherwise this cast throws
        // ClassCastException as the presenter is built.
        mView = (ArenaStatisticView) view;
    }

    /** the results get their players (by uid) before the view sees them */
    public void getArenaDetailInfo(long arenaId) {
        mView.showProgressBar();
        mCompositeSubscription.add(DataController.getInstance().getArenaDetails(arenaId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ArenaDetailBeans>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request dismisses the progress bar shown before subscribing, so
                        // the bar never stays up after an error.
                        e.printStackTrace();
                        mView.dismissProgressBar();
                        mView.onLoadDataFailed();
                    }

                    @Override
                    public void onNext(ArenaDetailBeans beans) {
                        mView.dismissProgressBar();
                        // A reply with no data is reported exactly like a network error.
                        if (beans == null || beans.data == null) {
                            mView.onLoadDataFailed();
                            return;
                        }
                        ArenaDetailBean bean = beans.data;
                        if (bean.results != null && bean.players != null) {
                            // Each result is compared with every player, so the cost is results ×
                            // players; for example, 3 results and 4 players make 12 comparisons.
                            // If two players share a uid, the later one wins. A result with no
                            // matching uid keeps the userInfo it had.
                            for (ArenaDetailBean.Result result : bean.results) {
                                for (ArenaDetailBean.Player player : bean.players) {
                                    if (player.uid == result.uid) {
                                        result.userInfo = player;
                                    }
                                }
                            }
                        }
                        mView.onSetData(bean);
                    }
                }));
    }

    public void getArenaStatisticShareInfo(long arenaId) {
        mCompositeSubscription.add(DataController.getInstance().shareArena(arenaId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TestBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        mView.getShareInfoFail();
                    }

                    @Override
                    public void onNext(TestBean bean) {
                        // Success needs all three: a bean, the code 1000000 and non-null data.
                        // Anything else goes to getShareInfoFail, and the request never shows a
                        // progress bar.
                        if (bean == null || bean.code != 1000000 || bean.data == null) {
                            mView.getShareInfoFail();
                        } else {
                            mView.getShareInfoSucc(bean.data);
                        }
                    }
                }));
    }
}
