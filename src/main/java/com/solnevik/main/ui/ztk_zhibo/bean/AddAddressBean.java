package com.solnevik.main.ui.ztk_zhibo.bean;

/**
 * Address fields for adding an address, as in the sample below.
 */
public class AddAddressBean {
    /**
     * consignee : 111
     * province : 北京市
     * city : 北京市
     * address : 111
     * id : 65
     */

    public String consignee;
    public String phone;
    public String province;
    public String city;
    public String address;
    public long id;

}
