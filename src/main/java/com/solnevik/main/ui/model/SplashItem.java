package com.solnevik.main.ui.model;

import java.io.Serializable;

/**
 * One picture of the splash configuration: the file name it is stored under in the image cache.
 */
public class SplashItem implements Serializable {
    private String picName;

    public String getPicName() {
        return picName;
    }
}
