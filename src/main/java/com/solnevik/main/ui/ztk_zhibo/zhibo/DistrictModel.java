package com.solnevik.main.ui.ztk_zhibo.zhibo;

/**
 * A district of a city in the address data (assets/province_data.xml).
 */
public class DistrictModel {
    private String name;

    public DistrictModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
