package com.solnevik.main.ui.ztk_zhibo.MyAddress;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.solnevik.main.ui.R;
import com.solnevik.main.ui.ztk_zhibo.bean.SearchAddressBean;
import com.solnevik.main.ui.ztk_zhibo.pay.PayDetailActivity;

/**
 * Choosing the delivery address of the order being paid: the same list as MyAddressActivity; a
 * tap on a row goes back to PayDetailActivity with that address (extra addressId).
 */
public class SelectAddressActiviy extends MyAddressActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_address_title)).setText("选择收货地址");
        if (tag == null)
            tag = "SelectAddressActiviy";
    }

    @Override
    protected void onPick(SearchAddressBean a) {
        Intent intent = withOrder(new Intent(this, PayDetailActivity.class));
        intent.putExtra("addressId", a.id);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        Intent intent = withOrder(new Intent(this, PayDetailActivity.class));
        intent.putExtra("addressId", selID);
        startActivity(intent);
        finish();
    }
}
