/*
 * Lists the titles returned by getCourseDiss in a ListView built in code; a tap asks the server to
 * recover that course and then reloads the list. Both requests run on the IO scheduler and deliver
 * on the main thread. They share one CompositeSubscription that is handed to RxUtils in onDestroy.
 * mCourses and the adapter are filled in step, so a row position indexes its course.
 */
package com.solnevik.main.ui.ztk_zhibo.zhibo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.solnevik.main.ui.mvpmodel.zhibo.CourseDiss;
import com.solnevik.main.ui.mvpmodel.zhibo.CourseMineBean;
import com.solnevik.main.ui.network.DataController;
import com.solnevik.main.ui.utils.CommonUtils;
import com.solnevik.main.ui.utils.RxUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * "点评" of the "me" tab: the bought courses the user hid from the course list
 * (DataController.getCourseDiss); tapping one shows it again (recoverCourseDiss).
 */
public class DissLessionActivity extends Activity {

    /**
     * Kept parallel to the adapter's titles: row i of the list is mCourses.get(i). Both are
     * cleared and refilled together in onNext.
     */
    private final List<CourseMineBean.DataBean.ResultBean> mCourses = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private CompositeSubscription mSubscriptions = new CompositeSubscription();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("点评");
        ListView list = new ListView(this);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is a valid index only because mCourses and the adapter hold the
                // same entries in the same order.
                CourseMineBean.DataBean.ResultBean c = mCourses.get(position);
                recover(c.NetClassId, c.orderId);
            }
        });
        setContentView(list);
        load();
    }

    /**
     * Replaces the whole list on each result; a failed request leaves the current rows as they
     * were and only shows a toast.
     */
    private void load() {
        mSubscriptions.add(DataController.getInstance().getCourseDiss()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CourseMineBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        CommonUtils.showToast("加载失败");
                    }

                    @Override
                    public void onNext(CourseMineBean bean) {
                        // Clearing before the null checks means a response with no bean, data or
                        // result empties the screen instead of keeping stale rows.
                        mCourses.clear();
                        mAdapter.clear();
                        if (bean != null && bean.data != null && bean.data.result != null) {
                            for (CourseMineBean.DataBean.ResultBean c : bean.data.result) {
                                mCourses.add(c);
                                mAdapter.add(c.title);
                            }
                        }
                    }
                }));
    }

    /**
     * A successful recover starts a fresh load, so the recovered course drops out of this list; a
     * failure only shows a toast and leaves the rows unchanged.
     */
    private void recover(String netClassId, String orderId) {
        mSubscriptions.add(DataController.getInstance().recoverCourseDiss(netClassId, orderId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CourseDiss>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        CommonUtils.showToast("恢复失败");
                    }

                    @Override
                    public void onNext(CourseDiss courseDiss) {
                        load();
                    }
                }));
    }

    /**
     * Every load and recover request is added to mSubscriptions, which is passed to RxUtils here
     * when the screen goes away.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxUtils.unsubscribeIfNotNull(mSubscriptions);
    }
}
