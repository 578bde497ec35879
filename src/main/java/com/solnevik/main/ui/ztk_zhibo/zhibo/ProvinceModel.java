package com.solnevik.main.ui.ztk_zhibo.zhibo;

import java.util.ArrayList;
import java.util.List;

/**
 * A province of the address data, with its cities.
 */
public class ProvinceModel {
    private String name;
    private List<CityModel> cityList = new ArrayList<>();

    public ProvinceModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<CityModel> getCityList() {
        return cityList;
    }
}
