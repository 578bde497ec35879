/*
 * Holds a reply code and a nested Data with two string lists, mywords and hotwords.
 */
package com.solnevik.main.ui.ztk_zhibo.bean;

import java.util.List;

public class SearchWords {
    /**
     * code : 200
     * data : {"mywords":["实施例","示范","qweqw adasd","优师","优秀师资队伍","优良品质","优选","忧愁"],"hotwords":["无菌室","古诗#宝宝","外资苏e","4.22","莲灵钗","鉴定结果","圣诞节"]}
     */

    public long code;
    public Data data;

    public class Data {
        public List<String> mywords;
        public List<String> hotwords;
    }
}
