/*
 * Sets up a page downloader that fetches a page from the login server and stores it under a
 * restore path. The constructor hands the page URL, the server base, the restore path, the page
 * flag and the URLConfigure instance to the superclass. It then calls initRules to say which tag
 * attributes hold resource references and which web prefix they use. Last, initFuncResource
 * registers eight answer images that the page does not reference itself, mapping each server URL
 * to a local relative path.
 */
package com.solnevik.basis;

import android.content.Context;

import cn.solnevik.net.URLConfigure;

import com.general.localization.TagAttr;
import com.general.localization.WebPagerDownloader;

/**
 * @description:binding request path,download resource
 */
public class WebPageCache extends WebPagerDownloader {
    /** <script/> */
    public final static String NODE_SCRIPT = "script";

    /** <link/> */
    public final static String NODE_LINK = "link";

    /** <img/> */
    public final static String NODE_IMG = "img";

    /** img src */
    public final static String SRC_ATTR = "src";

    /** link href */
    public final static String HREF_ATTR = "href";

    /** public resource in webpage */
    public final static String WEBSITE_SUFFIX = "/nsapi/";

    /** answer checked suffix */
    public final static String ANSWER_A_CICKED = "/nsapi/style/img_14/A.png";
    public final static String ANSWER_B_CICKED = "/nsapi/style/img_14/B.png";
    public final static String ANSWER_C_CICKED = "/nsapi/style/img_14/C.png";
    public final static String ANSWER_D_CICKED = "/nsapi/style/img_14/D.png";

    /** answer normal suffix */
    public final static String ANSWER_A_CICKED_PRE = "/nsapi/style/img_4/A.png";
    public final static String ANSWER_B_CICKED_PRE = "/nsapi/style/img_4/B.png";
    public final static String ANSWER_C_CICKED_PRE = "/nsapi/style/img_4/C.png";
    public final static String ANSWER_D_CICKED_PRE = "/nsapi/style/img_4/D.png";

    /** local answer checked suffix */
    public final static String LOCAL_ANSWER_A_CLICKED = "style/img_14/A.png";
    public final static String LOCAL_ANSWER_B_CLICKED = "style/img_14/B.png";
    public final static String LOCAL_ANSWER_C_CLICKED = "style/img_14/C.png";
    public final static String LOCAL_ANSWER_D_CLICKED = "style/img_14/D.png";

    /** local answer normal suffix */
    public final static String LOCAL_ANSWER_A_CLICKED_PRE = "style/img_4/A.png";
    public final static String LOCAL_ANSWER_B_CLICKED_PRE = "style/img_4/B.png";
    public final static String LOCAL_ANSWER_C_CLICKED_PRE = "style/img_4/C.png";
    public final static String LOCAL_ANSWER_D_CLICKED_PRE = "style/img_4/D.png";

    /**
     * initRules and initFuncResource run only after the superclass constructor returns, so they
     * configure the object it has already built.
     */
    public WebPageCache(String strUrl, String strRestorePath, boolean bPage, Context context){
        super(strUrl, URLConfigure.LOGIN_SERVER_URL, strRestorePath, bPage, URLConfigure.getInstance(context));
        initRules();
        initFuncResource();
    }

    /**
     * The array holds three rule pairs: img src, script src and link href. Its size must equal the
     * number of entries filled, or setTagAttr would receive null slots.
     */
    public void initRules() {
        TagAttr [] arrTag = new TagAttr[3];

        arrTag[0] = new TagAttr(NODE_IMG, SRC_ATTR);
        arrTag[1] = new TagAttr(NODE_SCRIPT, SRC_ATTR);
        arrTag[2] = new TagAttr(NODE_LINK, HREF_ATTR);

        setTagAttr(arrTag);
        setWebPrefix(WEBSITE_SUFFIX);
    }

    /**
     * @description:add 8 answer checked resource in page
     */
    public void initFuncResource(){
        // Each server URL is the login server base plus the "/nsapi/..." path, and the local name
        // is that path without "/nsapi/". For example, base + "/nsapi/style/img_14/A.png" maps to
        // "style/img_14/A.png". Per the field comments, img_14 holds the checked images and img_4
        // the normal ones.
        initExtraResource(URLConfigure.LOGIN_SERVER_URL + ANSWER_A_CICKED, LOCAL_ANSWER_A_CLICKED);
        initExtraResource(URLConfigure.LOGIN_SERVER_URL + ANSWER_B_CICKED, LOCAL_ANSWER_B_CLICKED);
        initExtraResource(URLConfigure.LOGIN_SERVER_URL + ANSWER_C_CICKED, LOCAL_ANSWER_C_CLICKED);
        initExtraResource(URLConfigure.LOGIN_SERVER_URL + ANSWER_D_CICKED, LOCAL_ANSWER_D_CLICKED);

        initExtraResource(URLConfigure.LOGIN_SERVER_URL + ANSWER_A_CICKED_PRE, LOCAL_ANSWER_A_CLICKED_PRE);
        initExtraResource(URLConfigure.LOGIN_SERVER_URL + ANSWER_B_CICKED_PRE, LOCAL_ANSWER_B_CLICKED_PRE);
        initExtraResource(URLConfigure.LOGIN_SERVER_URL + ANSWER_C_CICKED_PRE, LOCAL_ANSWER_C_CLICKED_PRE);
        initExtraResource(URLConfigure.LOGIN_SERVER_URL + ANSWER_D_CICKED_PRE, LOCAL_ANSWER_D_CLICKED_PRE);
    }
}
