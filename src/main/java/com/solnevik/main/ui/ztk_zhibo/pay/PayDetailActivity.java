/*
 * Reads the course and order extras, then starts two independent requests: the course details
 * through NetTaskManagement and the delivery address through Rx. The detail callback posts its
 * CouseDetails to handler, which fills in the title and price. The address comes from
 * searchAddress when an addressId was passed, and otherwise from searchMorenAddress. showAddress
 * stores it in address, which both the address row and the pay button check. Paying sends rid,
 * channel and address id to getOrder, calls Billing.pay unless the order is already paid, and
 * shows the state with the order number.
 */
package com.solnevik.main.ui.ztk_zhibo.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.solnevik.bean.CouseDetails;
import cn.solnevik.net.ICallBack;
import cn.solnevik.net.NetTaskManagement;

import com.billing.Billing;
import com.sydaren.model.BaseBean;
import com.sydaren.model.BaseListBean;
import com.solnevik.main.ui.R;
import com.solnevik.main.ui.business.ztk_zhibo.pay.PayInfo;
import com.solnevik.main.ui.network.DataController;
import com.solnevik.main.ui.utils.CommonUtils;
import com.solnevik.main.ui.utils.RxUtils;
import com.solnevik.main.ui.utils.SpUtils;
import com.solnevik.main.ui.ztk_zhibo.MyAddress.AddAddressActivity;
import com.solnevik.main.ui.ztk_zhibo.MyAddress.SelectAddressActiviy;
import com.solnevik.main.ui.ztk_zhibo.bean.SearchAddressBean;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Paying for a course (from BuyDetailsActivity: rid, NetClassId, username; back from the address
 * screens: Selrid, SelNetClassId, Selusername, addressId): the course and its price, the delivery
 * address (the default one, or the one chosen), and "立即支付", which places the order on the
 * server and hands it to the payment channel (com.billing.Billing); the state it answers is shown.
 */
public class PayDetailActivity extends Activity implements View.OnClickListener {
    /**
     * Each holds the direct extra or its Sel-prefixed form, whichever the incoming intent has. All
     * three are sent on again to the address screens.
     */
    private String rid, netClassId, username;
    /**
     * 0 means no address was passed, and loadAddress then asks for the default instead.
     */
    private long addressId;
    /**
     * Null until a response arrives. While it is null, the address row opens the add screen and
     * paying is refused.
     */
    private SearchAddressBean address;
    private TextView tv_pay_title, tv_pay_price, tv_pay_address, tv_pay_state;
    private CompositeSubscription compositeSubscription;

    /**
     * Created while the activity is constructed, so it handles messages on the main thread's
     * looper, where the TextViews may be changed.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj must be the CouseDetails posted by detailCallBack; anything else fails the
            // cast.
            CouseDetails.TeacherInformatioinBean info = ((CouseDetails) msg.obj).getTeacher_informatioin();
            tv_pay_title.setText(info.getTitle());
            tv_pay_price.setText("¥" + info.getActualPrice());
        }
    };

    private final ICallBack detailCallBack = new ICallBack() {
        public void setProgress(int rate) {
        }

        public void setParams(Bundle b) {
        }

        public void setFinished(boolean ok) {
        }

        public void setError(String msg) {
        }

        public void setData(Message msg) {
            // Only setData is acted on, and the views are left to handler. Progress, finish and
            // error calls are ignored, so a failed request leaves the title and price blank.
            handler.obtainMessage(0, msg.getData().getSerializable("couseDetails")).sendToTarget();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_detail);
        compositeSubscription = RxUtils.getNewCompositeSubIfUnsubscribed(compositeSubscription);
        Intent in = getIntent();
        // Each line prefers the key BuyDetailsActivity sends and falls back to the Sel-prefixed
        // key the address screens send. For example, an intent holding only Selrid r9 gives rid
        // r9.
        rid = in.getStringExtra(in.hasExtra("rid") ? "rid" : "Selrid");
        netClassId = in.getStringExtra(in.hasExtra("NetClassId") ? "NetClassId" : "SelNetClassId");
        username = in.getStringExtra(in.hasExtra("username") ? "username" : "Selusername");
        // A missing or empty username falls back to the stored one.
        if (TextUtils.isEmpty(username))
            username = SpUtils.getUname();
        addressId = in.getLongExtra("addressId", 0);
        tv_pay_title = (TextView) findViewById(R.id.tv_pay_title);
        tv_pay_price = (TextView) findViewById(R.id.tv_pay_price);
        tv_pay_address = (TextView) findViewById(R.id.tv_pay_address);
        tv_pay_state = (TextView) findViewById(R.id.tv_pay_state);
        tv_pay_address.setOnClickListener(this);
        findViewById(R.id.button_pay).setOnClickListener(this);
        findViewById(R.id.button_TitleBar_Back).setOnClickListener(this);
        // Both requests start here and may finish in either order, because each fills its own
        // views.
        NetTaskManagement.getInstance(getApplicationContext()).courseDetail(detailCallBack, username, rid);
        loadAddress();
    }

    /** The address chosen (addressId), else the user's default one. */
    private void loadAddress() {
        // For a chosen id, the whole list is fetched and scanned for that id. If none matches,
        // address stays null.
        if (addressId > 0) {
            subscribe(DataController.getInstance().searchAddress(), new Subscriber<BaseListBean<SearchAddressBean>>() {
                public void onCompleted() {
                }

                // Errors in both branches are silent and leave the address row unchanged.
                public void onError(Throwable e) {
                }

                public void onNext(BaseListBean<SearchAddressBean> bean) {
                    if (bean.data != null)
                        for (SearchAddressBean a : bean.data)
                            if (a.id == addressId)
                                showAddress(a);
                }
            });
        } else {
            subscribe(DataController.getInstance().searchMorenAddress(), new Subscriber<BaseBean<SearchAddressBean>>() {
                public void onCompleted() {
                }

                public void onError(Throwable e) {
                }

                public void onNext(BaseBean<SearchAddressBean> bean) {
                    // Any code other than 1000000 leaves address null.
                    if (bean.code == 1000000)
                        showAddress(bean.data);
                }
            });
        }
    }

    /**
     * The wildcard lets a Subscriber of the exact bean type take the call. The work runs on io,
     * the callbacks run on the main thread, and the subscription is kept for onDestroy.
     */
    private <T> void subscribe(Observable<? extends T> call, Subscriber<T> s) {
        compositeSubscription.add(call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(s));
    }

    private void showAddress(SearchAddressBean a) {
        address = a;
        // The first line holds the name and phone. The second joins province, city and street with
        // no separator.
        tv_pay_address.setText(a.consignee + "  " + a.phone + "\n" + a.province + a.city + a.address);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_TitleBar_Back:
                finish();
                break;
            case R.id.tv_pay_address:
                Intent intent;
                // With no address, the user must add one. The add screen gets the plain keys plus
                // biaoji, while the select screen gets the Sel-prefixed keys and the current id,
                // which onCreate reads back. Either way this screen finishes and is started again
                // by the next one.
                if (address == null) {
                    intent = new Intent(this, AddAddressActivity.class);
                    intent.putExtra("NetClassId", netClassId);
                    intent.putExtra("rid", rid);
                    intent.putExtra("username", username);
                    intent.putExtra("biaoji", "PayDetailActivity");
                } else {
                    intent = new Intent(this, SelectAddressActiviy.class);
                    intent.putExtra("SelNetClassId", netClassId);
                    intent.putExtra("Selrid", rid);
                    intent.putExtra("Selusername", username);
                    intent.putExtra("addressId", address.id);
                }
                startActivity(intent);
                finish();
                break;
            case R.id.button_pay:
                // The order needs an address id, so paying stops here until one is loaded.
                if (address == null) {
                    CommonUtils.showToast("请先添加收货地址");
                    break;
                }
                Map<String, String> param = new HashMap<>();
                param.put("rid", rid);
                param.put("channel", "billing");
                param.put("addressId", String.valueOf(address.id));
                subscribe(DataController.getInstance().getOrder(param), new Subscriber<BaseBean<PayInfo>>() {
                    public void onCompleted() {
                    }

                    public void onError(Throwable e) {
                        CommonUtils.showToast("下单失败");
                    }

                    public void onNext(BaseBean<PayInfo> bean) {
                        if (bean.code != 1000000) {
                            CommonUtils.showToast(bean.message);
                            return;
                        }
                        PayInfo order = bean.data;
                        // The short-circuit calls Billing.pay only when the server reports the
                        // order as unpaid, and its boolean result picks the state text.
                        boolean paid = order.paid || Billing.pay(PayDetailActivity.this, order.orderId, order.price);
                        // For example, paid false with orderId 42 shows the unpaid text followed
                        // by the order number 42.
                        tv_pay_state.setText((paid ? "支付成功" : "未支付") + "  订单号 " + order.orderId);
                    }
                });
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxUtils.unsubscribeIfNotNull(compositeSubscription);
    }
}
