package com.solnevik.main.ui.mvpmodel.zhibo;

/**
 * One shipment of a bought course's material: {title, status, scaleimg, expressCorp, expressNo}.
 */
public class LogisticsBean {

    public String title;
    public String status;
    public String scaleimg;
    public String expressCorp;
    public String expressNo;
}
