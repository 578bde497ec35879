package com.solnevik.main.ui.network;

import com.solnevik.main.ui.base.BaseListResponseModel;
import com.solnevik.main.ui.base.BaseResponseModel;
import com.solnevik.main.ui.business.lessons.bean.CourseSuit;
import com.solnevik.main.ui.business.ztk_zhibo.pay.PayInfo;
import com.solnevik.main.ui.business.ztk_zhibo.pay.PayPostInfo;
import com.solnevik.main.ui.mvpmodel.AdvertiseConfig;
import com.solnevik.main.ui.mvpmodel.HomeConfig;
import com.solnevik.main.ui.mvpmodel.ShareInfo;
import com.solnevik.main.ui.mvpmodel.arena.AthleticDailyRanking;
import com.solnevik.main.ui.mvpmodel.arena.AthleticHistory;
import com.solnevik.main.ui.mvpmodel.arena.AthleticModule;
import com.solnevik.main.ui.mvpmodel.arena.AthleticScore;
import com.solnevik.main.ui.mvpmodel.zhibo.AddAddressBean;
import com.solnevik.main.ui.mvpmodel.zhibo.AddAddressBeanJson;
import com.solnevik.main.ui.mvpmodel.zhibo.Bean1;
import com.solnevik.main.ui.mvpmodel.zhibo.Bean11;
import com.solnevik.main.ui.mvpmodel.zhibo.CourseDetailBean;
import com.solnevik.main.ui.mvpmodel.zhibo.CourseDiss;
import com.solnevik.main.ui.mvpmodel.zhibo.CourseLiveSearchBean;
import com.solnevik.main.ui.mvpmodel.zhibo.CourseMineBean;
import com.solnevik.main.ui.mvpmodel.zhibo.DeleteAddressBean;
import com.solnevik.main.ui.mvpmodel.zhibo.FreeOrderBean;
import com.solnevik.main.ui.mvpmodel.zhibo.HandoutBean;
import com.solnevik.main.ui.mvpmodel.zhibo.LogisticsBean;
import com.solnevik.main.ui.mvpmodel.zhibo.MorenAddressBean;
import com.solnevik.main.ui.mvpmodel.zhibo.SearchAddressBean;
import com.solnevik.main.ui.mvpmodel.zhibo.UpdateAddressBean;
import com.solnevik.main.ui.mvpmodel.zhibo.UpdateAddressBeanJson;
import com.solnevik.main.ui.mvpmodel.zhibo.VideoBean;

import java.util.Map;

import rx.Observable;

/**
 * Thin pass-through over HttpService. Every method returns the service's Observable unchanged,
 * with no caching, retry, scheduler or error mapping added here, so callers decide threading and
 * handle failures themselves.
 */
public class DataController {

    /**
     * The service is fetched once, when the single instance is built. Later changes to what
     * RetrofitManager returns are not seen by this controller.
     */
    private HttpService mService = RetrofitManager.getInstance().getService();

    private static DataController mController;

    /**
     * Lazily creates the one shared instance. The first call is what triggers
     * RetrofitManager.getInstance().
     */
    public static DataController getInstance() {

        // The outer check lets calls after the first skip the lock entirely.
        if (mController == null) {
            // Two threads can both pass the outer check before the instance exists. The lock and
            // the inner check make sure only one of them constructs it.
            synchronized (DataController.class) {
                if (mController == null) {
                    mController = new DataController();
                }
            }
        }

        return mController;
    }

    public Observable<Bean1> getBean1(String options) {

        return mService.getBean1(options);
    }

    /**
     * Unlike getBean1 and getBean3, this returns Bean11 and takes no options.
     */
    public Observable<Bean11> getBean2() {

        return mService.getBean2();
    }

    public Observable<Bean1> getBean3(String options) {

        return mService.getBean3(options);
    }

    public Observable<BaseResponseModel<HomeConfig>> getHomeConfig() {
        return mService.getHomeConfig();
    }

    public Observable<BaseResponseModel<AthleticDailyRanking>> getAthleticRanking() {
        return mService.getAthleticRanking();
    }

    public Observable<BaseResponseModel<AthleticModule>> getAthleticModule() {
        return mService.getAthleticModule();
    }

    public Observable<BaseResponseModel<AthleticScore>> getAthleticScore() {
        return mService.getAthleticScore();
    }

    public Observable<BaseResponseModel<AthleticHistory>> getAthleticHistory(long dayTime) {
        return mService.getAthleticHistory(dayTime);
    }

    public Observable<BaseResponseModel<AddAddressBean>> addAddress(AddAddressBeanJson addAddressBeanJson){
        return mService.addAddress(addAddressBeanJson);
    }

    public Observable<BaseListResponseModel<SearchAddressBean>> searchAddress(){
        return mService.searchAddress();
    }

    public Observable<MorenAddressBean> putMorenAddress(long addressId){
        return mService.putMorenAddress(addressId);
    }

    public Observable<DeleteAddressBean> deleteAddress(long addressID){
        return mService.deleteAddress(addressID);
    }

    public Observable<BaseResponseModel<SearchAddressBean>> searchMorenAddress(){
        return mService.searchMorenAddress();
    }

    public Observable<BaseResponseModel<UpdateAddressBean>> updateAddress(UpdateAddressBeanJson updateAddressBeanJson){
        return mService.updateAddress(updateAddressBeanJson);
    }
    public Observable<BaseResponseModel<ShareInfo>> sendClass(long lessonId){
        return mService.sendClass(lessonId);
    }
    public Observable<BaseResponseModel<ShareInfo>> shareAthleticDaily(){
        return mService.shareAthleticDaily();
    }
    public Observable<BaseResponseModel<ShareInfo>> shareAthleticHome(){
        return mService.shareAthleticHome();
    }
    public Observable<VideoBean> getCourseInfo(int sectionId){
        return mService.getCourseInfo(sectionId);
    }
    public Observable<BaseListResponseModel<AdvertiseConfig>>getSplashConfig(){
        // The argument is fixed at 1 here, so callers of this method cannot ask for any other
        // value.
        return mService.getSplashConfig(1);
    }
    public Observable<BaseListResponseModel<AdvertiseConfig>>getAdvertise(){
        return mService.getAdvertise();
    }
    /**
     * Forwards to getHandoutInfo. The name differs from this method's, so search for both when
     * tracing callers.
     */
    public Observable<HandoutBean>getHandoutData(int nectionId){
        return mService.getHandoutInfo(nectionId);
    }

    public Observable<CourseDiss> courseDiss(String secid, String cids) {
        return mService.courseDiss(secid, cids);
    }

    public Observable<CourseMineBean> getCourseMine(int courseType) {
        return mService.getCourseMine(courseType);
    }

    public Observable<CourseSuit> getCourseSuit(int suitid) {
        return mService.getCourseSuit(suitid);
    }

    /**
     * Returns CourseMineBean, not CourseDiss as courseDiss and recoverCourseDiss do.
     */
    public Observable<CourseMineBean> getCourseDiss() {
        return mService.getCourseDiss();
    }

    public Observable<CourseDiss> recoverCourseDiss(String courseSecids, String courseIds) {
        return mService.recoverCourseDiss(courseSecids, courseIds);
    }

    public Observable<CourseLiveSearchBean> getLiveSearch(int page, String search) {
        return mService.getLiveSearch(page, search);
    }

    public Observable<CourseDiss> deleteSearch() {
        return mService.deleteSearch();
    }

    public Observable<CourseMineBean> getMineSearch(String search) {
        return mService.getMineSearch(search);
    }

    public Observable<CourseDetailBean> getCourseDetail(int courseid) {
        return mService.getCourseDetail(courseid);
    }

    public Observable<FreeOrderBean> addFreeCourse(int courseid) {
        return mService.addFreeCourse(courseid);
    }

    public Observable<BaseResponseModel<PayPostInfo>> getPayInfo(String channel) {
        return mService.getPayInfo(channel);
    }

    public Observable<BaseResponseModel<PayInfo>> getOrder(Map<String, String> param) {
        return mService.getOrder(param);
    }

    public Observable<BaseListResponseModel<LogisticsBean>> getLogistic() {
        return mService.getLogistic();
    }
}
