/*
 * Gives the app one shared object for its server requests. Each public method passes its arguments
 * unchanged to a method of an HttpService obtained from RetrofitManager and returns that method's
 * RxJava 1 Observable as it is. The class never subscribes to, maps, caches or combines these
 * Observables, so scheduling, error handling and subscription stay with the caller. Callers reach
 * the single instance through getInstance, and the service reference is read only once, when that
 * instance is built.
 */
package com.solnevik.main.ui.network;

import com.solnevik.main.ui.base.BaseListResponseModel;
import com.solnevik.main.ui.base.BaseResponseModel;
import com.solnevik.main.ui.business.lessons.bean.CourseSuit;
import com.solnevik.main.ui.business.ztk_zhibo.pay.PayInfo;
import com.solnevik.main.ui.business.ztk_zhibo.pay.PayPostInfo;
import com.solnevik.main.ui.mvpmodel.AdvertiseConfig;
import com.solnevik.main.ui.mvpmodel.HomeConfig;
import com.solnevik.main.ui.model.ShareInfo;
import com.solnevik.main.ui.arena.Beans.ArenaDetailBeans;
import com.solnevik.main.ui.model.AthleticDailyRanking;
import com.solnevik.main.ui.model.AthleticHistory;
import com.solnevik.main.ui.model.AthleticModule;
import com.solnevik.main.ui.model.AthleticScore;
import com.solnevik.main.ui.ztk_zhibo.bean.AddAddressBean;
import com.solnevik.main.ui.ztk_zhibo.bean.AddAddressBeanJson;
import com.solnevik.main.ui.ztk_zhibo.bean.SearchWordResult;
import com.solnevik.main.ui.ztk_zhibo.bean.SearchWords;
import com.solnevik.main.ui.mvpmodel.zhibo.CourseDetailBean;
import com.solnevik.main.ui.mvpmodel.zhibo.CourseDiss;
import com.solnevik.main.ui.mvpmodel.zhibo.CourseLiveSearchBean;
import com.solnevik.main.ui.mvpmodel.zhibo.CourseMineBean;
import com.solnevik.main.ui.ztk_zhibo.bean.DeleteAddressBean;
import com.solnevik.main.ui.mvpmodel.zhibo.FreeOrderBean;
import com.solnevik.main.ui.mvpmodel.zhibo.HandoutBean;
import com.solnevik.main.ui.mvpmodel.zhibo.LogisticsBean;
import com.solnevik.main.ui.ztk_zhibo.bean.MorenAddressBean;
import com.solnevik.main.ui.ztk_zhibo.bean.SearchAddressBean;
import com.solnevik.main.ui.ztk_zhibo.bean.UpdateAddressBean;
import com.solnevik.main.ui.ztk_zhibo.bean.UpdateAddressBeanJson;
import com.solnevik.main.ui.mvpmodel.zhibo.VideoBean;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solnevik.main.ui.exercise.model.ExerciseBeans;
import com.solnevik.main.ui.exercise.model.RealExamBeans;
import com.solnevik.main.ui.exercise.model.TimeBean;
import com.solnevik.main.ui.me.bean.ChangeNicknameBean;
import com.solnevik.main.ui.me.bean.LogoutBean;
import com.solnevik.main.ui.me.bean.TestBean;
import com.solnevik.main.ui.me.bean.UnReadActCountBean;
import com.solnevik.main.ui.model.BcListBean;
import com.solnevik.main.ui.model.CommentResult;
import com.solnevik.main.ui.model.HomeReport;
import com.solnevik.main.ui.model.HomeTreeBean;
import com.solnevik.main.ui.zhenti.bean.ExamAreaBean;
import com.solnevik.main.ui.zhenti.bean.ExamPaperBean;
import com.sydaren.model.BaseBean;
import com.sydaren.model.BaseListBean;

import java.util.Map;

import rx.Observable;

/**
 * The only state is the service reference, so callers share one instance through getInstance. No
 * constructor is declared, so the implicit public one still lets new DataController() compile, and
 * that object would fetch its own service reference.
 */
public class DataController {

    /**
     * This runs once, during construction, so the first getInstance call also triggers
     * RetrofitManager.getInstance(). If RetrofitManager later hands out a different service, this
     * instance keeps the one it got here.
     */
    private HttpService mService = RetrofitManager.getInstance().getService();

    /**
     * volatile makes the double-checked locking in getInstance work: a thread that reads a
     * non-null value also sees the fully built object, including mService.
     */
    private static volatile DataController mController;

    public static DataController getInstance() {

        // The unsynchronized check lets every call after the first return without taking the lock.
        if (mController == null) {
            synchronized (DataController.class) {
                // This is checked again inside the lock because two threads can both pass the
                // outer check. Only the first thread to enter creates the instance, and the second
                // finds it already set.
                if (mController == null) {
                    mController = new DataController();
                }
            }
        }

        return mController;
    }

    /**
     * Like every method here, this returns the service's Observable unchanged. This class never
     * subscribes, so the caller decides when the request runs and on which scheduler.
     */
    public Observable<SearchWordResult> addSearchWord(String options) {

        return mService.addSearchWord(options);
    }

    /**
     * Unlike addSearchWord and deleteSearchWord, this returns SearchWords and takes no options.
     */
    public Observable<SearchWords> getSearchWords() {

        return mService.getSearchWords();
    }

    public Observable<SearchWordResult> deleteSearchWord(String options) {

        return mService.deleteSearchWord(options);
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

    public Observable<ArenaDetailBeans> getArenaDetails(long arenaId) {
        return mService.getArenaDetails(arenaId);
    }

    public Observable<TestBean> shareArena(long arenaId) {
        return mService.shareArena(arenaId);
    }

    public Observable<BaseResponseModel<AthleticScore>> getAthleticScore() {
        return mService.getAthleticScore();
    }

    /**
     * dayTime is forwarded untouched as a long; this method applies no unit conversion or day
     * rounding.
     */
    public Observable<BaseResponseModel<AthleticHistory>> getAthleticHistory(long dayTime) {
        return mService.getAthleticHistory(dayTime);
    }

    /**
     * addAddress and updateAddress take whole request objects, while putMorenAddress and
     * deleteAddress take only an id. searchAddress returns a list model and searchMorenAddress a
     * single-item model.
     */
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
    public Observable<TestBean> sendClass(long lessonId){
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
        // The service is always called with the fixed argument 1. Callers cannot choose another
        // value, so a different one needs its own method here.
        return mService.getSplashConfig(1);
    }
    public Observable<BaseListResponseModel<AdvertiseConfig>>getAdvertise(){
        return mService.getAdvertise();
    }
    /**
     * This forwards to getHandoutInfo, not to a service method of the same name, so a search for
     * getHandoutData in the service finds nothing.
     */
    public Observable<HandoutBean>getHandoutData(int nectionId){
        return mService.getHandoutInfo(nectionId);
    }

    /**
     * Both ids travel as Strings in the order (secid, cids). recoverCourseDiss has the same shape,
     * so swapping the two arguments compiles but sends each value to the other parameter.
     */
    public Observable<CourseDiss> courseDiss(String secid, String cids) {
        return mService.courseDiss(secid, cids);
    }

    public Observable<CourseMineBean> getCourseMine(int courseType) {
        return mService.getCourseMine(courseType);
    }

    public Observable<CourseSuit> getCourseSuit(int suitid) {
        return mService.getCourseSuit(suitid);
    }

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

    /**
     * The map is forwarded as given. Its keys and values must already be complete, because this
     * method adds or checks none.
     */
    public Observable<BaseResponseModel<PayInfo>> getOrder(Map<String, String> param) {
        return mService.getOrder(param);
    }

    public Observable<BaseListResponseModel<LogisticsBean>> getLogistic() {
        return mService.getLogistic();
    }

    /**
     * This uses BaseBean and BaseListBean from another package rather than the BaseResponseModel
     * wrappers above, so callers unwrap a different envelope type here and in getHomeTreeData and
     * getHomeReport.
     */
    public Observable<BaseBean<CommentResult>> getLessonFromComment() {
        return mService.getLessonFromComment();
    }

    public Observable<LogoutBean> userExit() {
        return mService.userExit();
    }

    public Observable<ChangeNicknameBean> changeNick(String nick) {
        return mService.changeNick(nick);
    }

    public Observable<JsonObject> sendFeedback(String content, String contacts) {
        return mService.sendFeedback(content, contacts);
    }

    public Observable<UnReadActCountBean> getActionRedNum() {
        return mService.getActionRedNum();
    }

    public Observable<BcListBean> getBcLists() {
        return mService.getBcLists();
    }

    public Observable<BaseListBean<HomeTreeBean>> getHomeTreeData() {
        return mService.getHomeTreeData();
    }

    public Observable<BaseBean<HomeReport>> getHomeReport() {
        return mService.getHomeReport();
    }

    public Observable<ExamAreaBean> getExamAreaInfo() {
        return mService.getExamAreaInfo();
    }

    /**
     * All four parameters are int, so the compiler cannot catch a swapped order; keep page, size,
     * areaId, paperType. For example, getAreaPaperInfo(1, 20, areaId, type) sends 1 as the page
     * and 20 as the size.
     */
    public Observable<ExamPaperBean> getAreaPaperInfo(int page, int size, int areaId, int paperType) {
        return mService.getAreaPaperInfo(page, size, areaId, paperType);
    }

    /**
     * pointId and size are both Strings, so a size of 20 must be passed as "20".
     * getErrorTrainingPaper takes the same pair in the same order.
     */
    public Observable<RealExamBeans> getSpecialTrainingPaper(String pointId, String size) {
        return mService.getSpecialTrainingPaper(pointId, size);
    }

    public Observable<RealExamBeans> getErrorTrainingPaper(String pointId, String size) {
        return mService.getErrorTrainingPaper(pointId, size);
    }

    public Observable<RealExamBeans> getDailyTrainingPaper(String pointId) {
        return mService.getDailyTrainingPaper(pointId);
    }

    public Observable<RealExamBeans> getRealOrMockPaper(String paperId) {
        return mService.getRealOrMockPaper(paperId);
    }

    public Observable<RealExamBeans> getPractiseDetails(long practiceId) {
        return mService.getPractiseDetails(practiceId);
    }

    /**
     * submitAnswerCard, submitGufenCard and saveAnswerCard share one signature and differ only in
     * which service method they call. Picking the wrong one still compiles, and the JsonArray is
     * forwarded without any check.
     */
    public Observable<RealExamBeans> submitAnswerCard(long practiceId, JsonArray answers) {
        return mService.submitAnswerCard(practiceId, answers);
    }

    public Observable<RealExamBeans> submitGufenCard(long practiceId, JsonArray answers) {
        return mService.submitGufenCard(practiceId, answers);
    }

    public Observable<RealExamBeans> saveAnswerCard(long practiceId, JsonArray answers) {
        return mService.saveAnswerCard(practiceId, answers);
    }

    /**
     * ids is a single String. getExerciseCollectStatus and getQuestionsMyRecords take the same
     * form, so one id string can serve all three calls.
     */
    public Observable<ExerciseBeans> getExercises(String ids) {
        return mService.getExercises(ids);
    }

    public Observable<JsonObject> getExerciseCollectStatus(String ids) {
        return mService.getExerciseCollectStatus(ids);
    }

    public Observable<TimeBean> getQuestionsMyRecords(String ids) {
        return mService.getQuestionsMyRecords(ids);
    }

    /**
     * The user's last answers and times for the questions; the same request as
     * getQuestionsMyRecords.
     */
    public Observable<TimeBean> sendImage(String ids) {
        return mService.getQuestionsMyRecords(ids);
    }

    /**
     * Share content of a practice report.
     */
    public Observable<TestBean> sendImage(long practiceId) {
        // Java picks the overload from the argument's static type. sendImage(5L), or any long
        // variable, lands here and calls sharePractice, while sendImage(5) with an int lands in
        // sendImage(int) and calls shareQuestion. An int practice id therefore has to be cast to
        // long to reach this method.
        return mService.sharePractice(practiceId);
    }

    /**
     * Share content of one question.
     */
    public Observable<TestBean> sendImage(int questionId) {
        return mService.shareQuestion(questionId);
    }

    /**
     * Share content of the user's ability report.
     */
    public Observable<TestBean> sendImage() {
        // Only the call with no arguments selects this overload; a String argument selects the
        // records request instead.
        return mService.shareReport();
    }

    /**
     * collectExercise, cancelCollection and deleteWrongExercise return a raw JsonObject rather
     * than a bean, so callers read the result fields from the JSON themselves.
     */
    public Observable<JsonObject> collectExercise(int questionId) {
        return mService.collectExercise(questionId);
    }

    public Observable<JsonObject> cancelCollection(int questionId) {
        return mService.cancelCollection(questionId);
    }

    public Observable<JsonObject> deleteWrongExercise(int questionId) {
        return mService.deleteWrongExercise(questionId);
    }

    /**
     * advice is built by the caller and forwarded with the question id; this method neither checks
     * nor fills it.
     */
    public Observable<JsonObject> correctError(int questionId, JsonObject advice) {
        return mService.correctError(questionId, advice);
    }
}
