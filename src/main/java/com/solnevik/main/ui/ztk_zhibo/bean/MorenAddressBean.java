/*
 * Holds the reply code and message returned when an address is set as default; toString renders
 * both on one line.
 */
package com.solnevik.main.ui.ztk_zhibo.bean;

public class MorenAddressBean {
    /**
     * code : 200
     * message : 设置为默认地址成功
     */

    public long code;
    public String message;

    @Override
    public String toString() {
        return "MorenAddressBean{" +
                "code=" + code +
                ", message='" + message + '\'' +
                '}';
    }
}
