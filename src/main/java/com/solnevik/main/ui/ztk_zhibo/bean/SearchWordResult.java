package com.solnevik.main.ui.ztk_zhibo.bean;

/**
 * Status code plus a nested data object that holds a message, as the sample shows.
 */
public class SearchWordResult {
    /**
     * code : 200
     * data : {"message":"发布成功"}
     */

    public long code;
    public Data data;

    @Override
    public String toString() {
        return "SearchWordResult{" +
                "code=" + code +
                ", data=" + data +
                '}';
    }

    /**
     * Inner class, so only an enclosing SearchWordResult can create it.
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
