/*
 * Holds the consignee, phone, province, city, address text and numeric id of one address.
 */
package com.solnevik.main.ui.ztk_zhibo.bean;

public class UpdateAddressBean {

    /**
     * consignee :
     * phone :
     * province :
     * city :
     * address :
     * id : 0
     */

    public String consignee;
    public String phone;
    public String province;
    public String city;
    public String address;
    public long id;
}
