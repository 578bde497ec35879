/*
 * Holds the reply code and message returned for an address deletion; toString renders both on one
 * line.
 */
package com.solnevik.main.ui.ztk_zhibo.bean;

public class DeleteAddressBean {
    /**
     * code : 200
     * message : 地址删除成功
     */

    public long code;
    public String message;

    @Override
    public String toString() {
        return "DeleteAddressBean{" +
                "code=" + code +
                ", message='" + message + '\'' +
                '}';
    }
}
