package com.solnevik.main.ui.ztk_zhibo.bean;

/**
 * Body of a changed delivery address, sent as JSON; id names the address.
 */
public class UpdateAddressBeanJson {

    public long id;
    public String consignee;
    public String phone;
    public String province;
    public String city;
    public String address;

    public UpdateAddressBeanJson(long id, String consignee, String phone, String province, String city, String address) {
        this.id = id;
        this.consignee = consignee;
        this.phone = phone;
        this.province = province;
        this.city = city;
        this.address = address;
    }
}
