/*
 * Lets the user edit one saved delivery address and send the change to the server. onCreate binds
 * the views and prefills them from the launching Intent. It then parses a bundled province XML
 * asset into three parallel nested lists and hands those lists to a three-level region picker;
 * initData runs before initMethod, so the lists are already filled when the picker receives them.
 * Focus listeners check each field as the user leaves it, and the save button runs the same
 * checkPost rules over all four fields before posting an update through DataController. Back, from
 * the title bar or the key, closes an open picker, otherwise returns to MyAddressActivity with the
 * pass-through extras. Request subscriptions are collected and released in onDestroy.
 */
package com.solnevik.main.ui.ztk_zhibo.MyAddress;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.solnevik.main.ui.ztk_zhibo.bean.UpdateAddressBean;
import com.solnevik.main.ui.ztk_zhibo.bean.UpdateAddressBeanJson;
import com.solnevik.main.ui.ztk_zhibo.zhibo.CityModel;
import com.solnevik.main.ui.ztk_zhibo.zhibo.DistrictModel;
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
 * 修改地址
 */
public class EditAddressActiviy extends Activity implements View.OnClickListener {
    /**
     * The four POST_ constants only select which rule checkPost applies, so their values just need
     * to be distinct.
     */
    private static final int POST_NAME = 0;
    private static final int POST_PHONE = 1;
    private static final int POST_ADDRESS_DETAIL = 2;
    private static final int POST_ADDRESS = 3;
    /**
     * Sent as the "TAG" extra to MyAddressActivity whenever no TAG extra arrived with the
     * launching Intent.
     */
    private static final String TAG = "EditAddressActiviy";

    private EditText et_addressee_name;
    private EditText et_addressee_phone;
    private TextView tv_addressee_address;
    private EditText et_addressee_address_detailed;
    private Button button_baocun;

    /**
     * The picker is shared by initMethod, onClick and onKeyDown; its isShowing state decides
     * whether a back action only closes it or leaves the screen.
     */
    private OptionsPickerView pvOptions;
    //省级
    private ArrayList<ProvinceBean> options1Items = new ArrayList<>();
    //市级
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    //区
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    private RelativeLayout button_titleBar_back;
    /**
     * province and city start empty and are set only by the picker listener, so an empty value at
     * save time means the user never picked and the Intent's provinces/citys are sent instead.
     */
    private String area2 = "";
    private String city = "";
    private String province = "";
    /**
     * Label text built by the picker listener from the province and city names, with no separator.
     */
    private String area;
    /**
     * Holds the save request subscriptions so onDestroy can cancel any that are still running.
     */
    private CompositeSubscription compositeSubscription;
    /**
     * Set from the trimmed box text by getCheckInfo on each save tap, then read again by the error
     * branch of onClick.
     */
    private String postName;
    private String postPhone;
    private String postAdressDetailed;
    private String postAdress;
    private String name;
    private String phone;
    /**
     * Final province, city and detail values placed in the update request, each taken from the
     * form or from the Intent fallback.
     */
    private String province1;
    private String city1;
    private String address1;
    private String address = "";
    /**
     * Address record id from the "id" extra, 0 when the extra is absent; it identifies which
     * address the update request changes.
     */
    private long id;
    /**
     * phones, provinces, citys and addresss hold the incoming Intent values; they prefill the form
     * and serve as fallbacks when a form value is empty at save time.
     */
    private String consignee;
    private String phones;
    private String provinces;
    private String citys;
    private String Address;
    private String addresss;
    int flag = 0;
    /**
     * selrid, selusername, selNetClassId, selID and tag are read from the Intent and passed
     * unchanged to MyAddressActivity on every exit.
     */
    private String selrid;
    private String selusername;
    private String selNetClassId;
    private long selID;
    private String tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views and Intent values first, then the region lists are filled, then
        // the picker and listeners are configured with those lists.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_address_activiy);
        initView();
        initData();
        initMethod();
    }

    private void initView() {
        // A fresh CompositeSubscription is obtained through RxUtils so save requests can be added
        // to it, and onDestroy releases it.
        compositeSubscription = RxUtils.getNewCompositeSubIfUnsubscribed(compositeSubscription);
        pvOptions = new OptionsPickerView(EditAddressActiviy.this);

        et_addressee_name = (EditText) findViewById(R.id.et_addressee_name);
        et_addressee_phone = (EditText) findViewById(R.id.et_addressee_phone);
        tv_addressee_address = (TextView) findViewById(R.id.tv_addressee_address);
        et_addressee_address_detailed = (EditText) findViewById(R.id.et_addressee_address_detailed);
        button_baocun = (Button) findViewById(R.id.button_baocun);
        button_titleBar_back = (RelativeLayout) findViewById(R.id.button_TitleBar_Back);

        tv_addressee_address.setOnClickListener(this);
        button_baocun.setOnClickListener(this);
        button_titleBar_back.setOnClickListener(this);

        // Long extras default to 0 and string extras are null when absent; every prefill below is
        // skipped for an empty or null value, so the field keeps its layout hint.
        Intent bIntent =  getIntent();
        name = bIntent.getStringExtra("name");
        id = bIntent.getLongExtra("id",0);
        phones = bIntent.getStringExtra("phone");
        provinces = bIntent.getStringExtra("province");
        citys = bIntent.getStringExtra("city");
        addresss = bIntent.getStringExtra("address");

        if(!TextUtils.isEmpty(name)){

            et_addressee_name.setText(name);
        }
        if(!TextUtils.isEmpty(phones)){

            et_addressee_phone.setText(phones);
        }
        // The region label is prefilled only when both parts are present, as a plain
        // concatenation: province "A" and city "B" show "AB", the same format the picker listener
        // writes.
        if(!TextUtils.isEmpty(provinces)&&!TextUtils.isEmpty(citys)){
            String areas = provinces+citys;
            tv_addressee_address.setText(areas);

        }
        if(!TextUtils.isEmpty(addresss)){

            et_addressee_address_detailed.setText(addresss);
        }

        // These extras are not used on this screen; they are only forwarded to MyAddressActivity
        // when the user leaves.
        selNetClassId = getIntent().getStringExtra("SelNetClassId");
        selrid = getIntent().getStringExtra("Selrid");
        selusername = getIntent().getStringExtra("Selusername");
        selID = getIntent().getLongExtra("addressId", 0);
        tag = getIntent().getStringExtra("TAG");
    }

    private void initMethod() {
        //三级选择器
        pvOptions.setPicker(options1Items, options2Items, options3Items, true);
        pvOptions.setTitle("选择城市");
        // The first column (provinces) does not wrap around; the city and district columns do.
        pvOptions.setCyclic(false, true, true);
        // The picker opens with index 1 in the province column, 0 in the city column and 1 in the
        // district column.
        pvOptions.setSelectOptions(1, 0, 1);
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // The district index options3 is ignored, so only province and city reach the
                // label and the saved fields. With province "A" at options1 and city "B" at
                // options2 of that province, area and the label both become "AB".
                area = options1Items.get(options1).getPickerViewText() + options2Items.get(options1).get(option2);

                province = options1Items.get(options1).getPickerViewText();
                city = options2Items.get(options1).get(option2);
                tv_addressee_address.setText(area);


            }
        });

        // On focus the hint is cleared and the text turned black; on losing focus the keyboard is
        // hidden first, then an empty name restores the hint and a non-empty one is checked with
        // the POST_NAME rule.
        et_addressee_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    et_addressee_name.setTextColor(Color.BLACK);
                    et_addressee_name.setHint("");
                } else {
                    closeBoard(getApplicationContext());
                    if (!Utility.isAvailable(et_addressee_name.getText().toString().trim())) {
                        et_addressee_name.setHint("请填写收货人姓名");
                    } else {
                        if (checkPost(et_addressee_name.getText().toString().trim(), POST_NAME)) {
                            et_addressee_name.setTextColor(Color.BLACK);
                        } else {
                            Toast.makeText(EditAddressActiviy.this, "2-15个字符限制，只支持中英文", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

        // Same pattern for the phone box, except the keyboard is hidden only when the box has
        // text; an empty box just gets the hint back.
        et_addressee_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    et_addressee_phone.setTextColor(Color.BLACK);
                    et_addressee_phone.setHint("");
                } else {
                    if (!Utility.isAvailable(et_addressee_phone.getText().toString().trim())) {
                        et_addressee_phone.setHint("请正确填写11位手机号");
                    } else {
                        closeBoard(getApplicationContext());

                        if (checkPost(et_addressee_phone.getText().toString().trim(), POST_PHONE)) {
                            et_addressee_phone.setTextColor(Color.BLACK);
                        } else {
                            Toast.makeText(EditAddressActiviy.this, "手机号码无效", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

        // The detail box clears its hint on focus and, when left with text, is checked with the
        // POST_ADDRESS_DETAIL rule of at least 5 characters.
        et_addressee_address_detailed.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    et_addressee_address_detailed.setHint("");
                } else {
                    if (!Utility.isAvailable(et_addressee_address_detailed.getText().toString().trim())) {
                        et_addressee_address_detailed.setHint("请填写详细收货地址");
                    } else {
                        closeBoard(getApplicationContext());
                        if (checkPost(et_addressee_address_detailed.getText().toString().trim(), POST_ADDRESS_DETAIL)) {
                            et_addressee_address_detailed.setTextColor(Color.BLACK);
                        } else {
                            Toast.makeText(EditAddressActiviy.this, "详细地址:5-60个字符限制", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    /**
     * Fills three parallel structures: options1Items[i] is province i, options2Items[i] holds its
     * city names, and options3Items[i][j] holds the district names of city j in that province. The
     * picker and its listener index them together, so the positions must line up. Any Throwable is
     * caught and printed, and the lists keep whatever was added before the failure, possibly
     * nothing.
     */
    private void initData() {
        AssetManager asset = getAssets();
        try {
            InputStream input = asset.open("province_data.xml");
            // 创建一个解析xml的工厂对象
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // 解析xml
            SAXParser parser = spf.newSAXParser();
            // XmlParserHandler collects the parsed provinces; getDataList returns them once parse
            // has finished.
            XmlParserHandler handler = new XmlParserHandler();
            parser.parse(input, handler);
            input.close();
            // 获取解析出来的数据
            List<ProvinceModel> provinceList = handler.getDataList();
            for(int i = 0;i<provinceList.size();i++){
                // The province's position i doubles as its id, and the two other ProvinceBean
                // fields are left empty.
                options1Items.add(new ProvinceBean(i,provinceList.get(i).getName(),"",""));
                //该省的城市列表（第二级）
                ArrayList<String> options2Item = new ArrayList<>();
                //该省的所有地区列表（第三级）
                ArrayList<ArrayList<String>> options3Item2 = new ArrayList<>();

                // For each city, its name goes to the second level and a list of its district
                // names goes to the third, so the third-level list for city j is built at the same
                // index j.
                for(int j = 0; j < provinceList.get(i).getCityList().size() ; j++) {
                    options2Item.add(provinceList.get(i).getCityList().get(j).getName());
                    ArrayList<String> options3Item_3 = new ArrayList<>();
                    for(int k = 0;k<provinceList.get(i).getCityList().get(j).getDistrictList().size() ; k++) {
                        options3Item_3.add(provinceList.get(i).getCityList().get(j).getDistrictList().get(k).getName());
                    }
                    options3Item2.add(options3Item_3);
                }
                // Both per-province lists are appended only after the inner loops, so index i
                // means the same province in all three outer lists.
                options2Items.add(options2Item);
                options3Items.add(options3Item2);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Back closes the picker or leaves for MyAddressActivity, the region label opens the
        // picker, and save validates then posts or reports the first invalid field.
        switch (view.getId()){
            case R.id.button_TitleBar_Back:
                // When the picker is open, the click only dismisses it and the user stays on this
                // screen.
                if (pvOptions.isShowing()) {
                    pvOptions.dismiss();
                    break;
                } else {
                    finish();
                }
                // Both branches of the tag check build the same Intent; the TAG extra is the
                // incoming tag when present, otherwise this class's TAG constant.
                if(!TextUtils.isEmpty(tag)){
                    Intent intent = new Intent(EditAddressActiviy.this,MyAddressActivity.class);
                    intent.putExtra("SelNetClassId",selNetClassId);
                    intent.putExtra("Selrid",selrid);
                    intent.putExtra("Selusername",selusername);
                    intent.putExtra("selID",selID);
                    if (!TextUtils.isEmpty(tag)){
                        intent.putExtra("TAG",tag);
                    }else {
                        intent.putExtra("TAG",TAG);
                    }
                    startActivity(intent);
                    // The custom fade animations replace the default transition for the activity
                    // switch just started.
                    overridePendingTransition(R.anim.fade_in_left,R.anim.fade_out_right);
                    finish();
                }else {
                    Intent intent = new Intent(EditAddressActiviy.this,MyAddressActivity.class);
                    intent.putExtra("SelNetClassId",selNetClassId);
                    intent.putExtra("Selrid",selrid);
                    intent.putExtra("Selusername",selusername);
                    intent.putExtra("selID",selID);
                    if (!TextUtils.isEmpty(tag)){
                        intent.putExtra("TAG",tag);
                    }else {
                        intent.putExtra("TAG",TAG);
                    }
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in_left,R.anim.fade_out_right);
                    finish();
                }

                break;
            case R.id.tv_addressee_address://地址
                // The picker opens only when Utility does not flag the tap as a fast double click,
                // and the keyboard is hidden so it does not cover the picker.
                if(!Utility.isFastDoubleClick()){
                    pvOptions.show();
                    closeBoard(EditAddressActiviy.this);
                }
                break;
            case R.id.button_baocun://保存
                // The save request sends the trimmed field text, matching what validation checked.
                if(getCheckInfo()){

                    // Each value falls back to the Intent value when its box is empty. Province
                    // and city fall back when the picker was never used, because those fields stay
                    // empty until a pick.
                    if(!TextUtils.isEmpty(et_addressee_name.getText().toString())){
                        consignee = et_addressee_name.getText().toString().trim();
                    }else {
                        consignee = name;
                    }

                    if(!TextUtils.isEmpty(et_addressee_phone.getText().toString())){
                        phone = et_addressee_phone.getText().toString().trim();
                    }else {
                        phone = phones;
                    }

                    if(!TextUtils.isEmpty(province)){
                        province1 = province;
                    }else {
                        province1 = provinces;
                    }

                    if(!TextUtils.isEmpty(city)){
                        city1 = city;
                    }else {
                        city1 = citys;
                    }

                    if(!TextUtils.isEmpty(et_addressee_address_detailed.getText().toString())){
                        address1 = et_addressee_address_detailed.getText().toString().trim();
                    }else {
                        address1 = addresss;
                    }

                    // The request carries the id received from the Intent, so it updates that
                    // record rather than creating a new one.
                    UpdateAddressBeanJson updateAddressBeanJson = new UpdateAddressBeanJson(id,consignee,phone,province1,city1,address1);
                    // The request runs on the IO scheduler and its callbacks on the main thread,
                    // because onNext shows toasts and starts an activity.
                    Subscription subscription = DataController.getInstance().updateAddress(updateAddressBeanJson)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<BaseBean<UpdateAddressBean>>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    // Any transport or parsing error gets a generic failure toast,
                                    // and the form stays as it is.
                                    CommonUtils.showToast("修改地址失败");
                                }

                                @Override
                                public void onNext(BaseBean<UpdateAddressBean> updateAddressBeanBaseBean) {
                                    long code = updateAddressBeanBaseBean.code;
                                    String message = updateAddressBeanBaseBean.message;
                                    // Only 1000000 counts as success and returns to the address
                                    // list. The two codes below show the server message, and any
                                    // other code gives the user no feedback.
                                    if (code == 1000000L) {
                                        CommonUtils.showToast("修改地址成功");
                                        Intent intent = new Intent(EditAddressActiviy.this,MyAddressActivity.class);
                                        intent.putExtra("SelNetClassId",selNetClassId);
                                        intent.putExtra("Selrid",selrid);
                                        intent.putExtra("Selusername",selusername);
                                        // The incoming "iddd" long, 0 when absent, is forwarded
                                        // under the key "adddd".
                                        intent.putExtra("adddd",getIntent().getLongExtra("iddd",0));
                                        intent.putExtra("selID",selID);
                                        if (!TextUtils.isEmpty(tag)){
                                            intent.putExtra("TAG",tag);
                                        }else {
                                            intent.putExtra("TAG",TAG);
                                        }
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.fade_in_left,R.anim.fade_out_right);
                                        finish();
                                    } else if (code == 1110002L) {
                                        CommonUtils.showToast(message);
                                    } else if (code == 1000101L){
                                        CommonUtils.showToast(message);
                                    }
                                }
                            });
                    compositeSubscription.add(subscription);
                }else {
                        // Reports only the first failing field, in the order name, phone, region,
                        // detail. Each later block repeats all earlier checks, so it runs only
                        // when every earlier field passed. For example, a one-letter name shows
                        // only the name toast and moves focus to that box, even if the phone is
                        // also invalid.
                        if (!Utility.isAvailable(et_addressee_name.getText().toString().trim())) {
                            Toast.makeText(EditAddressActiviy.this, "请填写收货人姓名", Toast.LENGTH_SHORT).show();
                        } else {
                            //判断是否为空，填写错误再弹出
                            if (!checkPost(postName, POST_NAME)) {
                                Toast.makeText(EditAddressActiviy.this, "收货人:2-15个字符限制，只支持中英文", Toast.LENGTH_SHORT).show();
                                et_addressee_name.requestFocus();
                            }
                        }

                        if (Utility.isAvailable(et_addressee_name.getText().toString().trim()) && checkPost(postName, POST_NAME)) {
                            //判断非空
                            if (!Utility.isAvailable(et_addressee_phone.getText().toString().trim())) {
                                Toast.makeText(EditAddressActiviy.this, "请填写手机号码", Toast.LENGTH_SHORT).show();
                            } else {
                                if (!checkPost(postPhone, POST_PHONE)) {
                                    Toast.makeText(EditAddressActiviy.this, "手机号码无效", Toast.LENGTH_SHORT).show();
                                    et_addressee_phone.requestFocus();
                                }
                            }
                        }

                        if (Utility.isAvailable(et_addressee_name.getText().toString().trim()) && checkPost(postName, POST_NAME)
                                && Utility.isAvailable(et_addressee_phone.getText().toString().trim()) && checkPost(postPhone, POST_PHONE)) {
                            // The region label is not trimmed and needs only to be non-empty to
                            // pass the POST_ADDRESS rule, so the two toasts here have the same
                            // text.
                            if (!Utility.isAvailable(tv_addressee_address.getText().toString())) {
                                Toast.makeText(EditAddressActiviy.this, "请选择地区信息", Toast.LENGTH_SHORT).show();
                            } else {
                                if (!checkPost(tv_addressee_address.getText().toString(), POST_ADDRESS)) {
                                    Toast.makeText(EditAddressActiviy.this, "请选择地区信息", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        if (Utility.isAvailable(et_addressee_name.getText().toString().trim()) && checkPost(postName, POST_NAME)
                                && Utility.isAvailable(et_addressee_phone.getText().toString().trim()) && checkPost(postPhone, POST_PHONE)
                                && Utility.isAvailable(tv_addressee_address.getText().toString()) && checkPost(tv_addressee_address.getText().toString(), POST_ADDRESS)) {

                            // Uses the trimmed detail text that getCheckInfo stored, and focus
                            // moves to the detail box only when it has text that is too short.
                            if (!Utility.isAvailable(postAdressDetailed)) {
                                Toast.makeText(EditAddressActiviy.this, "请填写详细地址", Toast.LENGTH_SHORT).show();
                            } else {
                                if (!checkPost(postAdressDetailed, POST_ADDRESS_DETAIL)) {
                                    Toast.makeText(EditAddressActiviy.this, "详细地址:5-60个字符限制", Toast.LENGTH_SHORT).show();
                                    et_addressee_address_detailed.requestFocus();
                                }
                            }
                        }
                    }

                break;

        }
    }

    /**
     * Returns false for an unknown type and whenever Utility.isAvailable rejects the input, so
     * every rule needs a string that passes isAvailable first.
     */
    private boolean checkPost(String string, int type) {
        boolean isTrue = false;
        Pattern pattern;
        Matcher matcher;
        switch (type) {
            case POST_NAME:
                if (Utility.isAvailable(string)) {
                    if (string.length() >= 2 && string.length() <= 15) {
                        // The name length is checked before the regex, so in effect a name must be
                        // 2 to 15 characters, each in the CJK range U+4E00 to U+9FA5 or an ASCII
                        // letter. "Li" passes, while "Li Ming" fails because of the space and "L"
                        // fails on length.
                        pattern = Pattern.compile("[\u4e00-\u9fa5a-zA-Z]{0,15}");//只支持中英文并且在0-15个字之间
                        matcher = pattern.matcher(string);
                        isTrue = matcher.matches();
                    }
                }
                break;
            case POST_PHONE:
                if (Utility.isAvailable(string)) {
                    // matches() must cover the whole string: a 1, then one of 3 to 9, then exactly
                    // 9 digits, 11 in all. "13800000000" passes; "12800000000" and a 12-digit
                    // number fail.
                    pattern = Pattern.compile("1[3456789]{1}\\d{9}$");//要求11位数且以13至19开头
                    matcher = pattern.matcher(string);
                    isTrue = matcher.matches();
                }
                break;
            case POST_ADDRESS_DETAIL:
                if (Utility.isAvailable(string)) {
                    // Only a lower bound is enforced: "Room1" (5 characters) passes and "Rm 1" (4)
                    // fails.
                    if (string.length() >= 5){
                        isTrue = true;
                    } else {
                        isTrue = false;
                    }
                }
                break;
            case POST_ADDRESS:
                // Any text that passes isAvailable counts as a chosen region; the text is not
                // compared with the picker data.
                if (Utility.isAvailable(string)) {
                    isTrue = true;
                } else {
                    isTrue = false;
                }
                break;

        }
        return isTrue;
    }

    /**
     * 判断是否符合规范
     * @return
     */
    private boolean getCheckInfo() {
        // These three fields are saved as a side effect so the error branch of onClick can check
        // the same trimmed values.
        postName = et_addressee_name.getText().toString().trim();
        postPhone = et_addressee_phone.getText().toString().trim();
        postAdressDetailed = et_addressee_address_detailed.getText().toString().trim();

        // The && chain stops at the first failing rule, in the order name, phone, detail, region;
        // the region label text is checked untrimmed.
        return checkPost(postName, POST_NAME) && checkPost(postPhone, POST_PHONE) &&
                checkPost(postAdressDetailed, POST_ADDRESS_DETAIL) &&
                checkPost(tv_addressee_address.getText().toString(), POST_ADDRESS);
    }

    /**
     * mcontext is used only to get the input method service; the window token always comes from
     * this activity's own window, whichever context is passed.
     */
    public void closeBoard(Context mcontext)
    {
        // Hides the keyboard from this activity's window; it stays hidden if already closed.
        InputMethodManager imm = (InputMethodManager)mcontext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm.isActive())
        {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Does the same as the title bar back button; returning true consumes the key so the
        // default back handling does not also run.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (pvOptions.isShowing()) {
                    pvOptions.dismiss();
                    // With the picker open, the key only closes it and is consumed, so the user
                    // stays on this screen.
                    return true;
                } else {
                    finish();
                }
                if(!TextUtils.isEmpty(tag)){
                    Intent intent = new Intent(EditAddressActiviy.this,MyAddressActivity.class);
                    intent.putExtra("SelNetClassId",selNetClassId);
                    intent.putExtra("Selrid",selrid);
                    intent.putExtra("Selusername",selusername);
                    intent.putExtra("selID",selID);
                    if (!TextUtils.isEmpty(tag)){
                        intent.putExtra("TAG",tag);
                    }else {
                        intent.putExtra("TAG",TAG);
                    }
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in_left,R.anim.fade_out_right);
                    finish();
                }else {
                    Intent intent = new Intent(EditAddressActiviy.this,MyAddressActivity.class);
                    intent.putExtra("SelNetClassId",selNetClassId);
                    intent.putExtra("Selrid",selrid);
                    intent.putExtra("Selusername",selusername);
                    intent.putExtra("selID",selID);
                    if (!TextUtils.isEmpty(tag)){
                        intent.putExtra("TAG",tag);
                    }else {
                        intent.putExtra("TAG",TAG);
                    }
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in_left,R.anim.fade_out_right);
                    finish();
                }
                // Consumes BACK after the switch to MyAddressActivity has been started.
                return true;
        }
        // BACK is handled above; other keys keep their default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending update request, so its onNext cannot show toasts or start
        // MyAddressActivity after this screen is destroyed.
        RxUtils.unsubscribeIfNotNull(compositeSubscription);
    }

}
