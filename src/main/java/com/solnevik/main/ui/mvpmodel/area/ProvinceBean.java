package com.solnevik.main.ui.mvpmodel.area;

/**
 * One exam target area (a province): {id, name}.
 */
public class ProvinceBean {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
