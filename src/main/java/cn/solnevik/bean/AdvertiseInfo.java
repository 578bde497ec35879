/*
 * Plain data holder for one advertisement entry: an id, a name, an int jump type, a detail path,
 * an image path and an info string. It can be built empty and filled by setters, or filled in one
 * call by the six-argument constructor. It does no parsing or validation of its own.
 */
package cn.solnevik.bean;

import java.io.Serializable;

/**
 * 广告信息结构体
 * 
 *
 */
public class AdvertiseInfo implements Serializable{
    
    private int advertid;    //ID
    private String advertname; //广告名称
    private int code;        //跳转类型
    private String detailpath; //详情页面
    private String imagepath;  //图片url
    private String info;       //url为空，在app内存放：info的字段为代号
    /**
     * Leaves both ints at 0 and all four strings null until the setters are called.
     */
    public AdvertiseInfo(){
        
    }
    /**
     * Arguments map by position to advertid, advertname, code, detailpath, imagepath and info. The
     * two int and four String parameters are easy to swap by mistake among themselves.
     */
    public AdvertiseInfo(int id,String name,int code,String detail,
            String image,String info) {
        this.advertid = id;
        this.advertname = name;
        this.code = code;
        this.detailpath = detail;
        this.imagepath = image;
        this.info = info;
    }
    public int getAdvertid() {
        return advertid;
    }
    public void setAdvertid(int advertid) {
        this.advertid = advertid;
    }
    public String getAdvertname() {
        return advertname;
    }
    public void setAdvertname(String advertname) {
        this.advertname = advertname;
    }
    public int getCode() {
        return code;
    }
    public void setCode(int code) {
        this.code = code;
    }
    public String getDetailpath() {
        return detailpath;
    }
    public void setDetailpath(String detailpath) {
        this.detailpath = detailpath;
    }
    public String getImagepath() {
        return imagepath;
    }
    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }
    public String getInfo() {
        return info;
    }
    public void setInfo(String info) {
        this.info = info;
    }
}
