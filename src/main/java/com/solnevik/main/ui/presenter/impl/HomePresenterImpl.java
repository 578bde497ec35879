/*
 * Loads the home screen's banner list, tree directory and report, and hands each one to
 * HomeFragment. Banners always come from the network. The tree and report are read from the
 * SpUtils cache unless that cache is empty or isFirst is set; in that case they are fetched on an
 * io thread, delivered on the main thread and written back to the cache. The constructor shows the
 * progress dialog. The dialog is hidden on any error, at once on a cache hit, or when a network
 * load completes after both network loads have delivered; that last case also clears isFirst.
 */
package com.solnevik.main.ui.presenter.impl;

import android.text.TextUtils;

import com.sydaren.model.BaseBean;
import com.sydaren.model.BaseListBean;
import com.sydaren.presenter.impl.BasePresenterImpl;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solnevik.main.ui.fragment.home.HomeFragment;
import com.solnevik.main.ui.model.BcListBean;
import com.solnevik.main.ui.model.HomeReport;
import com.solnevik.main.ui.model.HomeTreeBean;
import com.solnevik.main.ui.network.DataController;
import com.solnevik.main.ui.presenter.IHomePresenter;
import com.solnevik.main.ui.utils.SpUtils;

import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomePresenterImpl extends BasePresenterImpl implements IHomePresenter {
    private static final String TAG = "HomePresenterImpl";
    private HomeFragment mFragment;
    /**
     * Static, so every presenter instance shares it; each constructor overwrites it, and a
     * completed pair of network loads resets it to false.
     */
    public static boolean isFirst = false;
    private Gson mGson = new Gson();
    /**
     * These two flags are set only by a network onNext; cached loads leave them false, so together
     * they show which network loads have delivered data.
     */
    private boolean isTreeOk = false;
    private boolean isReportOk = false;

    public HomePresenterImpl(HomeFragment homeFragment, boolean isFirst) {
        mFragment = homeFragment;
        // Assigns the static flag through this, so the value passed by the most recent constructor
        // applies to every instance.
        this.isFirst = isFirst;
        mFragment.showProgressDialog();
    }


    /**
     * 获取轮播图
     */
    @Override
    public void getHomeAdvertise() {
        Subscription subscription = DataController.getInstance().getBcLists()
                .subscribeOn(Schedulers.io())
                .observeOn((AndroidSchedulers.mainThread()))
                .subscribe(new Subscriber<BcListBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the error path hides the dialog here; a successful banner load
                        // leaves the dialog to the tree and report loads.
                        mFragment.hideProgressDialog();
                        mFragment.showError("获取数据失败");
                    }

                    @Override
                    public void onNext(BcListBean bcListBean) {
                        mFragment.showBcList(bcListBean);

                    }
                });
        addSubscription(subscription);
    }

    /**
     * 获取体系图目录
     */
    @Override
    public void getHomeTreeData() {
        String tree = SpUtils.getTree();
        // Example: with a cached tree and isFirst false, the else branch runs and makes no network
        // call; with an empty cache or isFirst true, the tree is fetched.
        if (TextUtils.isEmpty(tree) || isFirst) {
            Subscription subscription = DataController.getInstance().getHomeTreeData()
                    .subscribeOn(Schedulers.io())
                    .observeOn((AndroidSchedulers.mainThread()))
                    .subscribe(new Observer<BaseListBean<HomeTreeBean>>() {
                        @Override
                        public void onCompleted() {
                            // Hides the dialog only when the report also came from the network. If
                            // the report was read from cache, that path already hid the dialog and
                            // isReportOk stays false, so isFirst is left unchanged. Example: with
                            // isFirst true, the report completes first while isTreeOk is still
                            // false and does nothing; the tree's later onCompleted sees both flags
                            // true, hides the dialog and clears isFirst.
                            if (isReportOk && isTreeOk) {
                                mFragment.hideProgressDialog();
                                isFirst = false;
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            mFragment.hideProgressDialog();
                            mFragment.showError(e.getMessage());
                        }

                        @Override
                        public void onNext(BaseListBean<HomeTreeBean> homeTreeBean) {
                            // The whole response is cached as JSON, so the cached branch below can
                            // rebuild the same BaseListBean.
                            SpUtils.setTree(mGson.toJson(homeTreeBean));
                            mFragment.updateTreePoint(homeTreeBean);
                            isTreeOk = true;
                        }
                    });
            addSubscription(subscription);
        } else {
            if (!TextUtils.isEmpty(tree)) {
                // The anonymous TypeToken subclass keeps the generic argument HomeTreeBean, which
                // a plain class literal would lose to erasure.
                BaseListBean<HomeTreeBean> homeTreeBean = mGson.fromJson(tree, new TypeToken<BaseListBean<HomeTreeBean>>() {
                }.getType());
                mFragment.updateTreePoint(homeTreeBean);
                mFragment.hideProgressDialog();
            }
        }
    }

    @Override
    public void getHomeReport() {
        String report = SpUtils.getReport();
        if (TextUtils.isEmpty(report) || isFirst) {
            Subscription subscription = DataController.getInstance().getHomeReport()
                    .subscribeOn(Schedulers.io())
                    .observeOn((AndroidSchedulers.mainThread()))
                    .subscribe(new Observer<BaseBean<HomeReport>>() {
                        @Override
                        public void onCompleted() {
                            if (isReportOk && isTreeOk) {
                                mFragment.hideProgressDialog();
                                isFirst = false;
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            mFragment.hideProgressDialog();
                            mFragment.showError(e.getMessage());
                        }

                        @Override
                        public void onNext(BaseBean<HomeReport> homeTreeBean) {
                            // As with the tree, the full BaseBean wrapper is cached rather than
                            // just getData(), so the cached branch parses it back with a matching
                            // TypeToken.
                            SpUtils.setReport(mGson.toJson(homeTreeBean));
                            mFragment.updateHomeReport(homeTreeBean.getData());
                            isReportOk = true;
                        }
                    });
            addSubscription(subscription);
        } else {
            if (!TextUtils.isEmpty(report)) {
                BaseBean<HomeReport> homeReportBean = mGson.fromJson(report, new TypeToken<BaseBean<HomeReport>>() {
                }.getType());
                mFragment.updateHomeReport(homeReportBean.getData());
                mFragment.hideProgressDialog();
            }
        }
    }

    @Override
    protected void onDestroyView() {
        // Drops the fragment reference once its view is destroyed.
        mFragment = null;
    }

}
