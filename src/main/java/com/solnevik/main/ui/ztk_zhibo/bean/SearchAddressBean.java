/*
 * Holds one address record: its ids, phone, consignee, province, city, address text, the defalut
 * flag value, creation time and the isXianshi flag.
 */
package com.solnevik.main.ui.ztk_zhibo.bean;

public class SearchAddressBean {

    public long id;
    public long uid;
    public String phone;
    public String consignee;
    public String province;
    public String city;
    public String address;
    public int defalut;
    public long createTime;
    public boolean isXianshi;

    /**
     * Lists every field in declaration order, with string fields wrapped in single quotes and
     * numbers and booleans left bare.
     */
    @Override
    public String toString() {
        return "SearchAddressBean{" +
                "id=" + id +
                ", uid=" + uid +
                ", phone='" + phone + '\'' +
                ", consignee='" + consignee + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", address='" + address + '\'' +
                ", defalut=" + defalut +
                ", createTime=" + createTime +
                ", isXianshi=" + isXianshi +
                '}';
    }
}
