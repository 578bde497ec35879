/*
 * Holds splash screen settings behind getters and setters: a show mode flag, a picture count,
 * whether to show a special picture and its name, and a list of SplashItem entries. The accessors
 * only store and return values, and no setter checks its argument. As a result, picNum is not tied
 * to the size of the items list, and items may be null.
 */
package com.solnevik.main.ui.model;

import java.util.List;

public class SplashConfig {

    private boolean showMode;
    private int picNum;
    private boolean showSpecialPic;
    private String specialPicName;
    private List<SplashItem> items;

    public boolean isShowMode() {
        return showMode;
    }

    public void setShowMode(boolean showMode) {
        this.showMode = showMode;
    }

    public int getPicNum() {
        return picNum;
    }

    public void setPicNum(int picNum) {
        this.picNum = picNum;
    }

    public boolean isShowSpecialPic() {
        return showSpecialPic;
    }

    public void setShowSpecialPic(boolean showSpecialPic) {
        this.showSpecialPic = showSpecialPic;
    }

    public String getSpecialPicName() {
        return specialPicName;
    }

    public void setSpecialPicName(String specialPicName) {
        this.specialPicName = specialPicName;
    }

    public List<SplashItem> getItems() {
        return items;
    }

    public void setItems(List<SplashItem> items) {
        this.items = items;
    }
}
