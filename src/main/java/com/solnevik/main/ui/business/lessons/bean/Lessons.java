package com.solnevik.main.ui.business.lessons.bean;

import java.io.Serializable;

/**
 * One course of the shop list as the server sends it. lSaleStart and lSaleEnd are the seconds
 * left until the sale starts and ends, parsed by the list from saleStart and saleEnd.
 */
public class Lessons implements Serializable {
    public String rid;
    public String NetClassId;
    public String title;
    public String ShortTitle;
    public String scaleimg;
    public String ActualPrice;
    public String CourseLength;
    public String TeacherDesc;
    public String buyNum;
    public String count;
    public String limitUserCount;
    public String saleStart;
    public String saleEnd;
    public String activeStart;
    public int lSaleStart;
    public int lSaleEnd;
    public int isBuy;
    public int isCollect;
    public int isRushClass;
    public int isRushOut;
    public int isSaleOut;
    public int iszhibo;
}
