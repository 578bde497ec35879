/*
 * Lists the addresses that searchAddress returns and lets the user set a default, edit, delete or
 * add one. load fills the shared addresses list and refreshes the adapter. setDefault and delete
 * send their request and then go through done, which shows a toast and calls load again, so the
 * rows always come from the server. Every subscription goes into compositeSubscription, which
 * onDestroy unsubscribes. Editing and adding both start the next screen with withOrder's extras
 * and then finish this one. Subclasses override onPick and read the protected fields.
 */
package com.solnevik.main.ui.ztk_zhibo.MyAddress;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sydaren.model.BaseListBean;
import com.solnevik.main.ui.R;
import com.solnevik.main.ui.network.DataController;
import com.solnevik.main.ui.utils.CommonUtils;
import com.solnevik.main.ui.utils.RxUtils;
import com.solnevik.main.ui.ztk_zhibo.bean.DeleteAddressBean;
import com.solnevik.main.ui.ztk_zhibo.bean.MorenAddressBean;
import com.solnevik.main.ui.ztk_zhibo.bean.SearchAddressBean;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The user's delivery addresses from the server: set one as default, edit (EditAddressActiviy),
 * delete, add (AddAddressActivity). The order being paid (extras SelNetClassId, Selrid,
 * Selusername) is handed on to those screens, which come back here.
 */
public class MyAddressActivity extends Activity implements View.OnClickListener {
    /**
     * Shared by load, the adapter and the item click. This ListView adds no header rows, so a
     * click position indexes this list directly.
     */
    protected final List<SearchAddressBean> addresses = new ArrayList<>();
    protected String selNetClassId, selrid, selusername, tag;
    /**
     * Handed on as addressId to the edit screen and as selID to the add screen.
     */
    protected long selID;
    protected CompositeSubscription compositeSubscription;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_address);
        // Must exist before load runs, because load adds its subscription here.
        compositeSubscription = RxUtils.getNewCompositeSubIfUnsubscribed(compositeSubscription);
        Intent in = getIntent();
        selNetClassId = in.getStringExtra("SelNetClassId");
        selrid = in.getStringExtra("Selrid");
        selusername = in.getStringExtra("Selusername");
        // The inner lookup is the default. An intent with selID 5 gives 5, one with only addressId
        // 7 gives 7, and one with neither gives 0.
        selID = in.getLongExtra("selID", in.getLongExtra("addressId", 0));
        tag = in.getStringExtra("TAG");
        findViewById(R.id.button_TitleBar_Back).setOnClickListener(this);
        findViewById(R.id.button_add_address).setOnClickListener(this);
        ListView list = (ListView) findViewById(R.id.listview_address);
        adapter = new AddressAdapter();
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onPick(addresses.get(position));
            }
        });
        load();
    }

    /** A tap on an address row; the list of addresses opens it for editing. */
    protected void onPick(SearchAddressBean a) {
        edit(a);
    }

    /**
     * Copies the address fields and the order extras to the edit screen and finishes. Nothing
     * waits for a result; the edit screen starts this list again.
     */
    protected void edit(SearchAddressBean a) {
        Intent intent = withOrder(new Intent(this, EditAddressActiviy.class));
        intent.putExtra("id", a.id);
        intent.putExtra("name", a.consignee);
        intent.putExtra("phone", a.phone);
        intent.putExtra("province", a.province);
        intent.putExtra("city", a.city);
        intent.putExtra("address", a.address);
        intent.putExtra("addressId", selID);
        // An empty or null tag is left out rather than sent as an empty extra.
        if (!TextUtils.isEmpty(tag))
            intent.putExtra("TAG", tag);
        startActivity(intent);
        finish();
    }

    /**
     * Adds the three order extras and returns the same intent, so calls can wrap a new Intent in
     * one expression.
     */
    protected Intent withOrder(Intent intent) {
        intent.putExtra("SelNetClassId", selNetClassId);
        intent.putExtra("Selrid", selrid);
        intent.putExtra("Selusername", selusername);
        return intent;
    }

    /**
     * Each call adds another subscription. onNext clears the list before adding, so an earlier
     * call that is still in flight replaces the rows and does not duplicate them.
     */
    protected void load() {
        compositeSubscription.add(DataController.getInstance().searchAddress()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseListBean<SearchAddressBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The list keeps whatever rows it already had.
                        CommonUtils.showToast("获取地址失败");
                    }

                    @Override
                    public void onNext(BaseListBean<SearchAddressBean> bean) {
                        // Clearing first makes a reload replace the rows. With code 1000000 and
                        // null data the list just empties. Any other code empties it and toasts
                        // the server message.
                        addresses.clear();
                        if (bean.code == 1000000 && bean.data != null)
                            addresses.addAll(bean.data);
                        else if (bean.code != 1000000)
                            CommonUtils.showToast(bean.message);
                        // Runs on every branch, so the adapter's count matches addresses after the
                        // clear.
                        adapter.notifyDataSetChanged();
                    }
                }));
    }

    /** Sets a default or deletes, then reloads the list. */
    private void setDefault(long id) {
        compositeSubscription.add(DataController.getInstance().putMorenAddress(id)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Changed<MorenAddressBean>() {
                    @Override
                    public void onNext(MorenAddressBean back) {
                        done(back.code, back.message, "设置成功");
                    }
                }));
    }

    private void delete(long id) {
        compositeSubscription.add(DataController.getInstance().deleteAddress(id)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Changed<DeleteAddressBean>() {
                    @Override
                    public void onNext(DeleteAddressBean back) {
                        done(back.code, back.message, "删除成功");
                    }
                }));
    }

    /**
     * Shared by setDefault and delete. Code 1000000 toasts the given ok text, and any other code
     * toasts the server message. The list is reloaded in both cases, so a refused change still
     * redraws from the server.
     */
    private void done(long code, String message, String ok) {
        CommonUtils.showToast(code == 1000000 ? ok : message);
        load();
    }

    /**
     * Base for the change requests: a network error only toasts and does not reload the list.
     * Subclasses supply onNext.
     */
    private abstract static class Changed<T> extends Subscriber<T> {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            CommonUtils.showToast("操作失败");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_TitleBar_Back:
                onBackPressed();
                break;
            case R.id.button_add_address:
                Intent intent = withOrder(new Intent(this, AddAddressActivity.class));
                intent.putExtra("selID", selID);
                // Only the selecting subclass forwards TAG to the add screen. The plain list sends
                // selID and the order extras.
                if (this instanceof SelectAddressActiviy)
                    intent.putExtra("TAG", tag);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxUtils.unsubscribeIfNotNull(compositeSubscription);
    }

    private class AddressAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return addresses.size();
        }

        @Override
        public Object getItem(int position) {
            return addresses.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is the address id, not the position.
            return addresses.get(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row keeps its old listeners until they are replaced below, so each of its
            // buttons then acts on the address it now shows.
            View v = convertView != null ? convertView
                    : LayoutInflater.from(MyAddressActivity.this).inflate(R.layout.item_my_address, parent, false);
            final SearchAddressBean a = addresses.get(position);
            ((TextView) v.findViewById(R.id.tv_address_name)).setText(a.consignee + "  " + a.phone);
            ((TextView) v.findViewById(R.id.tv_address_detail)).setText(a.province + a.city + a.address);
            TextView def = (TextView) v.findViewById(R.id.tv_address_default);
            // defalut == 1 marks the current default; its label changes, and the click handler
            // below ignores taps on it.
            def.setText(a.defalut == 1 ? "默认地址" : "设为默认");
            def.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Skips the request for an address that is already the default.
                    if (a.defalut != 1)
                        setDefault(a.id);
                }
            });
            v.findViewById(R.id.tv_address_edit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    edit(a);
                }
            });
            v.findViewById(R.id.tv_address_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    delete(a.id);
                }
            });
            return v;
        }
    }
}
