/*
 * The one constructor sets all five public fields. Unlike UpdateAddressBeanJson, the body has no
 * id, because the address does not exist yet.
 */
package com.solnevik.main.ui.ztk_zhibo.bean;

/**
 * Body of a new delivery address, sent as JSON.
 */
public class AddAddressBeanJson {

    public String consignee;
    public String phone;
    public String province;
    public String city;
    public String address;

    public AddAddressBeanJson(String consignee, String phone, String province, String city, String address) {
        this.consignee = consignee;
        this.phone = phone;
        this.province = province;
        this.city = city;
        this.address = address;
    }
}
