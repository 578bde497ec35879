package com.solnevik.main.ui.ztk_zhibo.bean;

/**
 * Status code plus a nested data object that holds a message, as the sample shows.
 */
public class Bean1 {
    /**
     * code : 200
     * data : {"message":"发布成功"}
     */

    public long code;
    public Data data;

    @Override
    public String toString() {
        return "Bean1{" +
                "code=" + code +
                ", data=" + data +
                '}';
    }

    /**
     * Inner class, so only an enclosing Bean1 can create it.
     */
    public class Data {
        /**
         * message : 发布成功
         */

        public String message;

        @Override
        public String toString() {
            return "Data{" +
                    "message='" + message + '\'' +
                    '}';
        }
    }
}
