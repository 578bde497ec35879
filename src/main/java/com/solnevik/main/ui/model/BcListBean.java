/*
 * Holds a response with a numeric code and a list of entries, each naming a target and carrying
 * params with image, title, url and rid. Every level overrides toString to print its fields.
 * Logging the top object therefore prints each entry and its params through the list's own
 * toString.
 */
package com.solnevik.main.ui.model;

import java.util.List;

public class BcListBean {
    public long code;
    public List<Data> data;

    @Override
    public String toString() {
        return "BcListBean{" +
                "code=" + code +
                ", data=" + data +
                '}';
    }

    public class Data {
        public String target;
        public Params params;

        @Override
        public String toString() {
            return "Data{" +
                    "target='" + target + '\'' +
                    ", params=" + params +
                    '}';
        }
    }
    public class Params {
        public String image;
        public String title;
        public String url;
        public String rid;

        @Override
        public String toString() {
            return "Params{" +
                    "image='" + image + '\'' +
                    ", title='" + title + '\'' +
                    ", url='" + url + '\'' +
                    ", rid='" + rid + '\'' +
                    '}';
        }
    }
}
