package com.solnevik.main.ui.ztk_zhibo.zhibo;

import java.util.ArrayList;
import java.util.List;

/**
 * A city of a province in the address data, with its districts.
 */
public class CityModel {
    private String name;
    private List<DistrictModel> districtList = new ArrayList<>();

    public CityModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<DistrictModel> getDistrictList() {
        return districtList;
    }
}
