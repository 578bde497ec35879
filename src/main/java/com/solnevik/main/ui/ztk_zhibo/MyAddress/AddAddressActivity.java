/*
 * A form screen for creating a delivery address. It takes a consignee name, a phone number, a
 * region and a detailed address. The region comes from a three-column picker whose lists are
 * filled from the province_data.xml asset. The save button checks every field through getCheckInfo
 * and checkPost, then posts the address through DataController. The request runs on the io
 * scheduler and its result is handled on the main thread. On success, as on either kind of back,
 * the screen uses the TAG, biaoji and TAGG intent extras to choose which screen to start next,
 * then finishes. onCreate must run initView, initData and initMethod in that order, because
 * initView creates the picker, initData fills the option lists and initMethod hands those lists to
 * the picker.
 */
package com.solnevik.main.ui.ztk_zhibo.MyAddress;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sydaren.model.BaseBean;
import com.general.basis.Utility;
import com.solnevik.main.ui.R;
import com.solnevik.main.ui.network.DataController;
import com.solnevik.main.ui.utils.CommonUtils;
import com.solnevik.main.ui.utils.RxUtils;
import com.solnevik.main.ui.ztk_zhibo.bean.AddAddressBean;
import com.solnevik.main.ui.ztk_zhibo.bean.AddAddressBeanJson;
import com.solnevik.main.ui.ztk_zhibo.pay.PayDetailActivity;
import com.solnevik.main.ui.ztk_zhibo.zhibo.OptionsPickerView;
import com.solnevik.main.ui.ztk_zhibo.zhibo.ProvinceBean;
import com.solnevik.main.ui.ztk_zhibo.zhibo.ProvinceModel;
import com.solnevik.main.ui.ztk_zhibo.zhibo.XmlParserHandler;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The activity is its own click listener. onClick dispatches on the view id for three views: the
 * title-bar back area, the region label and the save button.
 */
public class AddAddressActivity extends Activity implements View.OnClickListener {
    private TextView tv_addressee_address;
    private RelativeLayout button_titleBar_back;
    private Button button_baocun;
    private OptionsPickerView pvOptions;
    private   EditText et_addressee_name;//收货人姓名
    private  EditText et_addressee_phone;//收货人手机号
    private   EditText et_addressee_address_detailed;//详细地址

    /**
     * These type codes select a branch in checkPost. A code that matches no case makes checkPost
     * return false.
     */
    private static final int POST_NAME = 0;
    private static final int POST_PHONE = 1;
    private static final int POST_ADDRESS_DETAIL = 2;
    private static final int POST_ADDRESS = 3;
    private static final int POST_NAME2 = 4;
    /**
     * options1Items, options2Items and options3Items are parallel lists that initData fills, and
     * they share indexes. Entry i of options1Items is a province. options2Items.get(i) holds that
     * province's city names, and options3Items.get(i).get(j) holds the district names of city j.
     */
    private ArrayList<ProvinceBean> options1Items = new ArrayList<ProvinceBean>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<ArrayList<String>>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<ArrayList<ArrayList<String>>>();
    /**
     * area, province and city are written by the picker's select listener. The save request sends
     * province and city, and area is the text shown on the region label.
     */
    private String area = "";
    private String area2 = "";
    private String city = "";
    private String province = "";
    private String address = "";
    int flag=0;
    /**
     * postName, postPhone and postAdressDetailed are trimmed snapshots written by getCheckInfo.
     * The error-message branch of the save handler reads them, so getCheckInfo must run first.
     */
    private String postName;
    private String postPhone;
    private String postAdress;
    private String postAdressDetailed;
    private String Address;
    private String myTAG;

    /**
     * netClassId, rid and username are read from the intent, along with their Sel-prefixed copies.
     * When one of these screens is started, the plain value wins and the Sel-prefixed copy is the
     * fallback.
     */
    private String netClassId;
    private String rid;
    private String username;
    private String selNetClassId;
    private String selrid;
    private String selusername;
    /**
     * tag, biaoji and tagg are only tested for emptiness, and that test picks the screen to start
     * next.
     */
    private String tag;
    private String biaoji;
    private String tagg;
    /**
     * addressIds comes from the selID extra and is 0 when that extra is absent.
     */
    private long addressIds;

    private static final String TAG = "AddAddressActivity";
    /**
     * compositeSubscription holds the save request's subscription so that onDestroy can release
     * it.
     */
    private CompositeSubscription compositeSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        // initData must run before initMethod, because initMethod hands the lists that initData
        // fills to the picker.
        initView();
        initData();
        initMethod();
    }

    private void initView() {
        // The composite is obtained through RxUtils before any request is added to it.
        compositeSubscription = RxUtils.getNewCompositeSubIfUnsubscribed(compositeSubscription);
        //初始化自定义控件
        pvOptions = new OptionsPickerView<>(this);
        //获取收货人姓名
        et_addressee_name = (EditText) findViewById(R.id.et_addressee_name);
        //获取收货人手机号
        et_addressee_phone = (EditText) findViewById(R.id.et_addressee_phone);
        //获取收货地址名称
        tv_addressee_address = (TextView) findViewById(R.id.tv_addressee_address);
        //获取详细地址
        et_addressee_address_detailed = (EditText) findViewById(R.id.et_addressee_address_detailed);
        //获取保存按钮
        button_baocun = (Button) findViewById(R.id.button_baocun);
        button_titleBar_back = (RelativeLayout)findViewById(R.id.button_TitleBar_Back);
        //点击监听
        tv_addressee_address.setOnClickListener(this);
        button_baocun.setOnClickListener(this);
        button_titleBar_back.setOnClickListener(this);
        // Any of these string extras may be null. Every later test uses TextUtils.isEmpty, which
        // treats null and "" alike, so a missing extra counts as empty.
        netClassId=getIntent().getStringExtra("NetClassId");
        rid=getIntent().getStringExtra("rid");
        username=getIntent().getStringExtra("username");
        biaoji=getIntent().getStringExtra("biaoji");
        selNetClassId=getIntent().getStringExtra("SelNetClassId");
        selrid=getIntent().getStringExtra("Selrid");
        selusername=getIntent().getStringExtra("Selusername");
        addressIds=getIntent().getLongExtra("selID",0);
        tag=getIntent().getStringExtra("TAG");
        myTAG = getIntent().getStringExtra("MyTAG");
        tagg = getIntent().getStringExtra("TAGG");
    }

    private void initMethod() {
        // The three parallel lists built by initData are passed to the picker here. The listener
        // below indexes them with the selected column positions.
        pvOptions.setPicker(options1Items, options2Items, options3Items, true);
        pvOptions.setTitle("选择城市");
        pvOptions.setCyclic(false, true, true);
        pvOptions.setSelectOptions(1, 0, 1);
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                try {
                    // The province's picker text is joined to the city name with no separator, so
                    // province "P" with city "C" gives "PC". If that province has no city at index
                    // option2, the exception is caught and printed, and area is not changed.
                    area = options1Items.get(options1).getPickerViewText()
                            + options2Items.get(options1).get(option2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // province is taken outside the try blocks, so it reflects options1 even when the
                // city lookup fails.
                province = options1Items.get(options1).getPickerViewText();
                try {
                    city = options2Items.get(options1).get(option2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The label shows the joined province and city. The district column's selection
                // (options3) is not used here.
                tv_addressee_address.setText(area);
            }
        });

        //收货人
        et_addressee_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus clears the hint and resets the text color. Losing focus checks the
                // trimmed text: an empty field gets its hint back, valid text is drawn in black,
                // and invalid text shows a toast while the text is kept.
                if (hasFocus){
                    et_addressee_name.setTextColor(Color.BLACK);
                    et_addressee_name.setHint("");
                }else {
                    // The name field hides the keyboard on every focus loss. The phone and
                    // detail fields hide it only when they are non-empty.
                    closeBoard(getApplicationContext());
                    if (!Utility.isAvailable(et_addressee_name.getText().toString().trim())) {
                        et_addressee_name.setHint("请填写收货人姓名");
                    } else if (checkPost(et_addressee_name.getText().toString().trim(), 0)) {
                        et_addressee_name.setTextColor(Color.BLACK);
                    } else {
                        Toast.makeText(AddAddressActivity.this, "2-15个字符限制，只支持中英文", Toast.LENGTH_SHORT).show();
                    }

                }

            }
        });
        //手机号
        et_addressee_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    et_addressee_phone.setTextColor(Color.BLACK);
                    et_addressee_phone.setHint("");
                }else {
                    if (!Utility.isAvailable(et_addressee_phone.getText().toString().trim())) {
                        et_addressee_phone.setHint("请正确填写11位手机号");
                    } else {
                        closeBoard(getApplicationContext());
                        // Type 1 is POST_PHONE, so this check uses the 11-digit pattern in
                        // checkPost.
                        if (checkPost(et_addressee_phone.getText().toString().trim(), 1)) {
                            et_addressee_phone.setTextColor(Color.BLACK);
                        }else{
                            Toast.makeText(AddAddressActivity.this,"手机号码无效",Toast.LENGTH_SHORT).show();
                        }

                    }

                }
            }
        });
        //详细地址
        et_addressee_address_detailed.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    et_addressee_address_detailed.setHint("");
                }else {
                    if (!Utility.isAvailable(et_addressee_address_detailed.getText().toString().trim())) {
                        et_addressee_address_detailed.setHint("请填写详细收货地址");
                    } else {
                        closeBoard(getApplicationContext());
                        // Type 2 is POST_ADDRESS_DETAIL. It accepts any trimmed text of at least 5
                        // characters: "Room1" passes, "Rm 1" fails.
                        if (checkPost(et_addressee_address_detailed.getText().toString().trim(), 2)) {
                            et_addressee_address_detailed.setTextColor(Color.BLACK);
                        }else {
                            Toast.makeText(AddAddressActivity.this,"详细地址:5-60个字符限制",Toast.LENGTH_SHORT).show();
                        }

                    }

                }
            }
        });

    }

    private void initData() {
        /**
         * 所有省
         */

        // 添加省份数据
        AssetManager asset = getAssets();
        try {
            // If opening or parsing the asset throws, the catch below prints the error. The lists
            // then stay as filled so far, which is empty if parsing failed, and the picker gets
            // nothing to show.
            InputStream input = asset.open("province_data.xml");

            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser parser = spf.newSAXParser();
            XmlParserHandler handler = new XmlParserHandler();
            parser.parse(input, handler);
            input.close();
            // Each ProvinceModel becomes one options1Items entry with id i. Its cities and
            // districts go into the matching slots of the other two lists, which keeps the shared
            // indexes aligned.
            List<ProvinceModel> list = handler.getDataList();
            for (int i = 0; i < list.size(); i++) {
                options1Items.add(new ProvinceBean(i, list.get(i).getName(), "", ""));
                ArrayList<String> options2Item = new ArrayList<>();
                ArrayList<ArrayList<String>> options3Item2 = new ArrayList<>();
                for (int j = 0; j < list.get(i).getCityList().size(); j++) {
                    options2Item.add(list.get(i).getCityList().get(j).getName());
                    // A new inner list is made for each city, so every city's districts stay in a
                    // separate list even when a city has no districts.
                    ArrayList<String> options3Item_3 = new ArrayList<>();
                    for (int k = 0; k < list.get(i).getCityList().get(j).getDistrictList().size(); k++) {
                        options3Item_3.add(list.get(i).getCityList().get(j).getDistrictList().get(k).getName());
                    }
                    options3Item2.add(options3Item_3);
                }
                options2Items.add(options2Item);
                options3Items.add(options3Item2);

            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.button_TitleBar_Back:
                // The title-bar back area is routed in four cases, which hardware back and a
                // successful save repeat. Case one, where only tag is set, starts
                // SelectAddressActiviy with the address id under "addressId". Case two, where only
                // biaoji is set, starts PayDetailActivity. Case three, where tag and tagg are both
                // set, starts MyAddressActivity with selID and TAG. Anything else starts
                // MyAddressActivity with selID only.
                if (!TextUtils.isEmpty(tag)&&TextUtils.isEmpty(biaoji)&&TextUtils.isEmpty(tagg)){
                    Intent intent=new Intent(AddAddressActivity.this,SelectAddressActiviy.class);
                    // For each value, the plain extra wins and the Sel-prefixed extra is the
                    // fallback. When both are empty, no extra is put at all.
                    if (!TextUtils.isEmpty(netClassId)){
                        intent.putExtra("SelNetClassId",netClassId);
                    }else if (!TextUtils.isEmpty(selNetClassId)){
                        intent.putExtra("SelNetClassId",selNetClassId);
                    }
                    if (!TextUtils.isEmpty(rid)){
                        intent.putExtra("Selrid",rid);
                    }else if (!TextUtils.isEmpty(selrid)){
                        intent.putExtra("Selrid",selrid);
                    }
                    if (!TextUtils.isEmpty(username)){
                        intent.putExtra("Selusername",username);
                    }else if (!TextUtils.isEmpty(selusername)){
                        intent.putExtra("Selusername",selusername);
                    }
                    intent.putExtra("addressId",addressIds);
                    startActivity(intent);
                    finish();
                }else if (!TextUtils.isEmpty(biaoji)&&TextUtils.isEmpty(tag)&&TextUtils.isEmpty(tagg)){
                    Intent th=new Intent(AddAddressActivity.this,PayDetailActivity.class);
                    // This route passes the plain extras only, with no Sel-prefixed fallback, so a
                    // value missing from the intent is passed as null.
                    th.putExtra("SelNetClassId",netClassId);
                    th.putExtra("Selrid",rid);
                    th.putExtra("Selusername",username);
                    startActivity(th);
                    finish();
                }else if (!TextUtils.isEmpty(tagg)&&!TextUtils.isEmpty(tag)){
                    Intent intent=new Intent(AddAddressActivity.this,MyAddressActivity.class);
                    if (!TextUtils.isEmpty(netClassId)){
                        intent.putExtra("SelNetClassId",netClassId);
                    }else if (!TextUtils.isEmpty(selNetClassId)){
                        intent.putExtra("SelNetClassId",selNetClassId);
                    }
                    if (!TextUtils.isEmpty(rid)){
                        intent.putExtra("Selrid",rid);
                    }else if (!TextUtils.isEmpty(selrid)){
                        intent.putExtra("Selrid",selrid);
                    }
                    if (!TextUtils.isEmpty(username)){
                        intent.putExtra("Selusername",username);
                    }else if (!TextUtils.isEmpty(selusername)){
                        intent.putExtra("Selusername",selusername);
                    }
                    intent.putExtra("selID",addressIds);
                    intent.putExtra("TAG",tag);
                    startActivity(intent);
                    finish();

                } else {
                    Intent ta=new Intent(AddAddressActivity.this,MyAddressActivity.class);
                    if (!TextUtils.isEmpty(netClassId)){
                        ta.putExtra("SelNetClassId",netClassId);
                    }else if (!TextUtils.isEmpty(selNetClassId)){
                        ta.putExtra("SelNetClassId",selNetClassId);
                    }
                    if (!TextUtils.isEmpty(rid)){
                        ta.putExtra("Selrid",rid);
                    }else if (!TextUtils.isEmpty(selrid)){
                        ta.putExtra("Selrid",selrid);
                    }
                    if (!TextUtils.isEmpty(username)){
                        ta.putExtra("Selusername",username);
                    }else if (!TextUtils.isEmpty(selusername)){
                        ta.putExtra("Selusername",selusername);
                    }
                    ta.putExtra("selID",addressIds);
                    startActivity(ta);
                    finish();
                }

                break;
            case  R.id.tv_addressee_address:
                // Utility.isFastDoubleClick gates the picker, so a tap it rejects does nothing.
                if (!Utility.isFastDoubleClick()) {
                    // peekDecorView returns null when the window's decor view has not been created
                    // yet. In that case hiding the keyboard is skipped, but the picker is still
                    // shown.
                    View views = getWindow().peekDecorView();
                    if (views != null) {
                        InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        inputmanger.hideSoftInputFromWindow(views.getWindowToken(), 0);
                    }
                    pvOptions.show();
                }

                break;
            case  R.id.button_baocun:


                // The request sends the trimmed field text, matching what validation checked.
                // Only province and city come from the picker; the district is not sent.
                if (getCheckInfo()) {
                    String consignee=et_addressee_name.getText().toString().trim();
                    String phone=et_addressee_phone.getText().toString().trim();
                    String prov=province;
                    String city2=city;
                    String address=et_addressee_address_detailed.getText().toString().trim();
                    // The constructor's arguments are, in order: consignee, phone, province, city
                    // and detailed address.
                    AddAddressBeanJson addAddressBeanJson=new AddAddressBeanJson(consignee,phone,prov,city2,address);
                    // The request is subscribed on the io scheduler and observed on the main
                    // thread. That is why the toasts and startActivity calls in the callbacks run
                    // on the UI thread.
                    Subscription subscription=  DataController.getInstance().addAddress(addAddressBeanJson)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<BaseBean<AddAddressBean>>() {
                                @Override
                                public void onCompleted() {

                                }

                                // A failed request shows a toast and leaves the form as it is.
                                @Override
                                public void onError(Throwable e) {
                                    CommonUtils.showToast("新建地址失败");
                                }

                                @Override
                                public void onNext(BaseBean<AddAddressBean> addAddressBean) {
                                    // The server reply is read by its numeric code. Code 1000000
                                    // means success and leads to routing. Codes 1110002 and
                                    // 1000101 show the server's message. Any other code does
                                    // nothing, leaving the form open with no toast.
                                    long code=addAddressBean.code;
                                    AddAddressBean data=addAddressBean.data;
                                    String message=addAddressBean.message;

                                    if (code==1000000){
                                        CommonUtils.showToast("新建地址成功");
                                        // This is the same first case as the back routing: only
                                        // tag is set, so SelectAddressActiviy is started.
                                        if (!TextUtils.isEmpty(tag)&&TextUtils.isEmpty(biaoji)&&TextUtils.isEmpty(tagg)) {
                                            Log.e("bbbbbbb",tagg+"```"+tag+"``"+biaoji);
                                            Intent intent = new Intent(AddAddressActivity.this, SelectAddressActiviy.class);
                                            if (!TextUtils.isEmpty(netClassId)) {
                                                intent.putExtra("SelNetClassId", netClassId);
                                            } else if (!TextUtils.isEmpty(selNetClassId)) {
                                                intent.putExtra("SelNetClassId", selNetClassId);
                                            }
                                            if (!TextUtils.isEmpty(rid)) {
                                                intent.putExtra("Selrid", rid);
                                            } else if (!TextUtils.isEmpty(selrid)) {
                                                intent.putExtra("Selrid", selrid);
                                            }
                                            if (!TextUtils.isEmpty(username)) {
                                                intent.putExtra("Selusername", username);
                                            } else if (!TextUtils.isEmpty(selusername)) {
                                                intent.putExtra("Selusername", selusername);
                                            }
                                            intent.putExtra("addressId", addressIds);
                                            startActivity(intent);
                                            finish();
                                        }else if (!TextUtils.isEmpty(biaoji)&&TextUtils.isEmpty(tag)&&TextUtils.isEmpty(tagg)){
                                            Intent th=new Intent(AddAddressActivity.this,PayDetailActivity.class);
                                            th.putExtra("SelNetClassId",netClassId);
                                            th.putExtra("Selrid",rid);
                                            th.putExtra("Selusername",username);
                                            startActivity(th);
                                            finish();


                                        }else {
                                            Intent intent = new Intent(AddAddressActivity.this, MyAddressActivity.class);
                                            if (!TextUtils.isEmpty(netClassId)) {
                                                intent.putExtra("SelNetClassId", netClassId);
                                            } else if (!TextUtils.isEmpty(selNetClassId)) {
                                                intent.putExtra("SelNetClassId", selNetClassId);
                                            }
                                            if (!TextUtils.isEmpty(rid)) {
                                                intent.putExtra("Selrid", rid);
                                            } else if (!TextUtils.isEmpty(selrid)) {
                                                intent.putExtra("Selrid", selrid);
                                            }
                                            if (!TextUtils.isEmpty(username)) {
                                                intent.putExtra("Selusername", username);
                                            } else if (!TextUtils.isEmpty(selusername)) {
                                                intent.putExtra("Selusername", selusername);
                                            }
                                            if (!TextUtils.isEmpty(tag)) {
                                                intent.putExtra("TAG", tag);
                                            }

                                            intent.putExtra("addressId", addressIds);
                                            startActivity(intent);
                                            finish();
                                        }
                                    }else if (code==1110002){
                                        CommonUtils.showToast(message);
                                    }else if (code==1000101){
                                        CommonUtils.showToast(message);
                                    }

                                }
                            });
                    // Adding the subscription to the composite ties it to onDestroy's release.
                    compositeSubscription.add(subscription);
                } else {
                    // When validation fails, each field is checked in order: name, phone, region,
                    // detail. Only the first failing field gets a toast. Each later block repeats
                    // the earlier checks as empty branches, so it stays silent when an earlier
                    // field already failed. For example, name "Li" with phone "12000000000" shows
                    // only the invalid-phone toast, focuses the phone field and breaks.
                    if (!Utility.isAvailable(et_addressee_name.getText().toString().trim())) {
                        Toast.makeText(this, "请填写收货人姓名", Toast.LENGTH_SHORT).show();
                    } else if ((!checkPost(postName, POST_NAME))) {
                        Toast.makeText(this, "收货人:2-15个字符限制，只支持中英文", Toast.LENGTH_SHORT).show();
                        et_addressee_name.requestFocus();
                        break;
                    }
                    // The single | evaluates both operands. That is harmless here, because
                    // checkPost has no side effects.
                    if (!Utility.isAvailable(et_addressee_name.getText().toString().trim())|!checkPost(postName,POST_NAME)) {
                    } else if ( (!Utility.isAvailable(et_addressee_phone.getText().toString().trim()))) {
                        Toast.makeText(this, "请填写手机号码", Toast.LENGTH_SHORT).show();
                    } else if ((!checkPost(postPhone, POST_PHONE))) {
                        Toast.makeText(this, "手机号码无效", Toast.LENGTH_SHORT).show();
                        et_addressee_phone.requestFocus();
                        break;
                    }
                    if (!Utility.isAvailable(et_addressee_name.getText().toString().trim())|!checkPost(postName,POST_NAME)) {
                    } else if (!Utility.isAvailable(et_addressee_phone.getText().toString().trim())|| (!checkPost(postPhone, POST_PHONE))) {
                    } else if ( (!Utility.isAvailable(tv_addressee_address.getText().toString()))) {
                        Toast.makeText(this, "请选择地区信息", Toast.LENGTH_SHORT).show();
                    } else if  (!checkPost(tv_addressee_address.getText().toString(), POST_ADDRESS)) {
                        Toast.makeText(this, "请选择地区信息", Toast.LENGTH_SHORT).show();
                    }
                    if (!Utility.isAvailable(et_addressee_name.getText().toString().trim())|!checkPost(postName,POST_NAME)) {
                    } else if (!Utility.isAvailable(et_addressee_phone.getText().toString().trim())|| (!checkPost(postPhone, POST_PHONE))) {
                    } else if (!Utility.isAvailable(tv_addressee_address.getText().toString())|! checkPost(tv_addressee_address.getText().toString(), POST_ADDRESS)) {
                    } else if ((!Utility.isAvailable(postAdressDetailed))) {
                        Toast.makeText(this, "请填写详细地址", Toast.LENGTH_SHORT).show();
                    } else if ( (!checkPost(postAdressDetailed, POST_ADDRESS_DETAIL))){
                        Toast.makeText(this, "详细地址:5-60个字符限制", Toast.LENGTH_SHORT).show();
                        et_addressee_address_detailed.requestFocus();
                    }

                }
                break;
        }
    }
    private boolean checkPost(String string, int type) {
        boolean isTrue = false;
        // Each branch sets isTrue only when Utility.isAvailable accepts the string first. Any
        // other input keeps false.
        switch (type) {
            case POST_NAME:

                if (Utility.isAvailable(string)&&string.length()>=2&&string.length()<16) {
                    Pattern p = Pattern.compile("[\u4e00-\u9fa5a-zA-Z]{0,15}");
                    Matcher m = p.matcher(string);
                    isTrue = m.matches();
                }

                break;
            case POST_PHONE:
                if (Utility.isAvailable(string)) {
                    // matches() needs the whole string: 11 digits, starting with 1, with a second
                    // digit of 3 to 9. "16000000000" passes; "12000000000" fails.
                    Pattern p = Pattern.compile("1[3456789]{1}\\d{9}$");
                    Matcher m = p.matcher(string);
                    isTrue = m.matches();
                }

                break;
            case POST_ADDRESS:
                // The region check only asks whether Utility.isAvailable accepts the label text.
                if (Utility.isAvailable(string)){
                    isTrue=true;
                }else {
                    isTrue=false;
                }

                break;
            case POST_ADDRESS_DETAIL:
                if (Utility.isAvailable(string)) {
                    // Only the minimum length of 5 is tested here.
                    if (string.length() >= 5) {
                        isTrue = true;
                    } else {
                        isTrue = false;
                    }
                }
                break;
        }

        return isTrue;
    }



    private boolean getCheckInfo() {
        // The three trimmed values are stored in fields first, and the save handler's else branch
        // relies on them. The && chain stops at the first failing check, in the order name, phone,
        // detail, region.
        postName = et_addressee_name.getText().toString().trim();
        postPhone = et_addressee_phone.getText().toString().trim();
        postAdressDetailed = et_addressee_address_detailed.getText().toString().trim();
        return (checkPost(postName, POST_NAME) && checkPost(postPhone, POST_PHONE)
                && checkPost(postAdressDetailed, POST_ADDRESS_DETAIL)&&checkPost(tv_addressee_address.getText().toString(),POST_ADDRESS));
    }

    /**
     * hideSoftInputFromWindow hides the keyboard for this window, and it runs only while the
     * input method is active.
     */
    public void closeBoard(Context mcontext) {
        // The focus listeners pass the application context, but the window token always comes from
        // this activity's decor view.
        InputMethodManager imm = (InputMethodManager) mcontext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm.isActive()){
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Back is consumed; other keys go to the default handling. On back, an open picker is only
     * dismissed. Otherwise the screen finishes and the routing below starts another screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // When the picker is open, back only closes it and returns at once, so none of the
                // routing below runs.
                if (pvOptions.isShowing()) {
                    pvOptions.dismiss();
                    return true;
                } else {
                    finish();
                }
                // The four routing cases from the title-bar back area are repeated here with the
                // same extra keys.
                if (!TextUtils.isEmpty(tag)&&TextUtils.isEmpty(biaoji)&&TextUtils.isEmpty(tagg)){
                    Intent intent=new Intent(AddAddressActivity.this,SelectAddressActiviy.class);
                    if (!TextUtils.isEmpty(netClassId)){
                        intent.putExtra("SelNetClassId",netClassId);
                    }else if (!TextUtils.isEmpty(selNetClassId)){
                        intent.putExtra("SelNetClassId",selNetClassId);
                    }
                    if (!TextUtils.isEmpty(rid)){
                        intent.putExtra("Selrid",rid);
                    }else if (!TextUtils.isEmpty(selrid)){
                        intent.putExtra("Selrid",selrid);
                    }
                    if (!TextUtils.isEmpty(username)){
                        intent.putExtra("Selusername",username);
                    }else if (!TextUtils.isEmpty(selusername)){
                        intent.putExtra("Selusername",selusername);
                    }
                    intent.putExtra("addressId",addressIds);
                    startActivity(intent);
                    finish();
                }else if (!TextUtils.isEmpty(biaoji)&&TextUtils.isEmpty(tag)&&TextUtils.isEmpty(tagg)){
                    Intent th=new Intent(AddAddressActivity.this,PayDetailActivity.class);
                    th.putExtra("SelNetClassId",netClassId);
                    th.putExtra("Selrid",rid);
                    th.putExtra("Selusername",username);
                    startActivity(th);
                    finish();
                }else if (!TextUtils.isEmpty(tagg)&&!TextUtils.isEmpty(tag)) {
                    Log.e("aaaaaaaaaaaa",tagg+"```"+tag);
                    Intent intent = new Intent(AddAddressActivity.this, MyAddressActivity.class);
                    if (!TextUtils.isEmpty(netClassId)) {
                        intent.putExtra("SelNetClassId", netClassId);
                    } else if (!TextUtils.isEmpty(selNetClassId)) {
                        intent.putExtra("SelNetClassId", selNetClassId);
                    }
                    if (!TextUtils.isEmpty(rid)) {
                        intent.putExtra("Selrid", rid);
                    } else if (!TextUtils.isEmpty(selrid)) {
                        intent.putExtra("Selrid", selrid);
                    }
                    if (!TextUtils.isEmpty(username)) {
                        intent.putExtra("Selusername", username);
                    } else if (!TextUtils.isEmpty(selusername)) {
                        intent.putExtra("Selusername", selusername);
                    }
                    intent.putExtra("selID", addressIds);
                    intent.putExtra("TAG", tag);
                    startActivity(intent);
                    finish();

                }else {
                    Intent th=new Intent(AddAddressActivity.this, MyAddressActivity.class);
                    if (!TextUtils.isEmpty(netClassId)){
                        th.putExtra("SelNetClassId",netClassId);
                    }else if (!TextUtils.isEmpty(selNetClassId)){
                        th.putExtra("SelNetClassId",selNetClassId);
                    }
                    if (!TextUtils.isEmpty(rid)){
                        th.putExtra("Selrid",rid);
                    }else if (!TextUtils.isEmpty(selrid)){
                        th.putExtra("Selrid",selrid);
                    }
                    if (!TextUtils.isEmpty(username)){
                        th.putExtra("Selusername",username);
                    }else if (!TextUtils.isEmpty(selusername)){
                        th.putExtra("Selusername",selusername);
                    }
                    th.putExtra("selID",addressIds);
                    startActivity(th);
                    finish();
                }


                // Returning true consumes the back event, so the default back handling does not
                // run a second time.
                return true;
        }
        // Every key other than back goes to the default handling.
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The composite is handed to RxUtils so that the save request's subscription is released
        // along with the screen.
        RxUtils.unsubscribeIfNotNull(compositeSubscription);
    }

}
