package com.solnevik.main.ui.network;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solnevik.main.ui.arena.Beans.ArenaDetailBeans;
import com.solnevik.main.ui.base.BaseListResponseModel;
import com.solnevik.main.ui.base.BaseResponseModel;
import com.solnevik.main.ui.business.lessons.bean.CourseSuit;
import com.solnevik.main.ui.business.ztk_zhibo.pay.PayInfo;
import com.solnevik.main.ui.business.ztk_zhibo.pay.PayPostInfo;
import com.solnevik.main.ui.exercise.model.ExerciseBeans;
import com.solnevik.main.ui.exercise.model.RealExamBeans;
import com.solnevik.main.ui.exercise.model.TimeBean;
import com.solnevik.main.ui.me.bean.ChangeNicknameBean;
import com.solnevik.main.ui.me.bean.LogoutBean;
import com.solnevik.main.ui.me.bean.TestBean;
import com.solnevik.main.ui.me.bean.UnReadActCountBean;
import com.solnevik.main.ui.model.AthleticDailyRanking;
import com.solnevik.main.ui.model.AthleticHistory;
import com.solnevik.main.ui.model.AthleticModule;
import com.solnevik.main.ui.model.AthleticScore;
import com.solnevik.main.ui.model.BcListBean;
import com.solnevik.main.ui.model.CommentResult;
import com.solnevik.main.ui.model.HomeReport;
import com.solnevik.main.ui.model.HomeTreeBean;
import com.solnevik.main.ui.model.ShareInfo;
import com.solnevik.main.ui.mvpmodel.AdvertiseConfig;
import com.solnevik.main.ui.mvpmodel.HomeConfig;
import com.solnevik.main.ui.mvpmodel.area.ProvinceBean;
import com.solnevik.main.ui.mvpmodel.zhibo.CourseDetailBean;
import com.solnevik.main.ui.mvpmodel.zhibo.CourseDiss;
import com.solnevik.main.ui.mvpmodel.zhibo.CourseLiveSearchBean;
import com.solnevik.main.ui.mvpmodel.zhibo.CourseMineBean;
import com.solnevik.main.ui.mvpmodel.zhibo.FreeOrderBean;
import com.solnevik.main.ui.mvpmodel.zhibo.HandoutBean;
import com.solnevik.main.ui.mvpmodel.zhibo.LogisticsBean;
import com.solnevik.main.ui.mvpmodel.zhibo.VideoBean;
import com.solnevik.main.ui.zhenti.bean.ExamAreaBean;
import com.solnevik.main.ui.zhenti.bean.ExamPaperBean;
import com.solnevik.main.ui.ztk_zhibo.bean.AddAddressBean;
import com.solnevik.main.ui.ztk_zhibo.bean.AddAddressBeanJson;
import com.solnevik.main.ui.ztk_zhibo.bean.SearchWordResult;
import com.solnevik.main.ui.ztk_zhibo.bean.SearchWords;
import com.solnevik.main.ui.ztk_zhibo.bean.DeleteAddressBean;
import com.solnevik.main.ui.ztk_zhibo.bean.MorenAddressBean;
import com.solnevik.main.ui.ztk_zhibo.bean.SearchAddressBean;
import com.solnevik.main.ui.ztk_zhibo.bean.UpdateAddressBean;
import com.solnevik.main.ui.ztk_zhibo.bean.UpdateAddressBeanJson;
import com.sydaren.model.BaseBean;
import com.sydaren.model.BaseListBean;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The new JSON API (Retrofit, RxJava 1), relative to RetrofitManager.getBaseUrl(). Every reply is
 * a JSON object {code, message, data}; code 1000000 is success, 1110002 means the session is gone
 * (token unknown or taken by another login). Every request carries the header "token" (see
 * RetrofitManager) by which the server knows the user. Each method's line says: HTTP method and
 * path, parameters, and the shape of data.
 */
public interface HttpService {

    // ---- course search words (course search screen) ----

    /** POST c/v1/courses/searchWords?keyword= : adds a word to the user's search history; data {message}. */
    @POST("c/v1/courses/searchWords")
    Observable<SearchWordResult> addSearchWord(@Query("keyword") String keyword);

    /** GET c/v1/courses/searchWords : data {mywords:[String] (user's history, newest first), hotwords:[String]}. */
    @GET("c/v1/courses/searchWords")
    Observable<SearchWords> getSearchWords();

    /** DELETE c/v1/courses/searchWords?keyword= : removes one word from the user's history; data {message}. */
    @DELETE("c/v1/courses/searchWords")
    Observable<SearchWordResult> deleteSearchWord(@Query("keyword") String keyword);

    /** DELETE c/v1/courses/searchWords/all : clears the user's search history; data null. */
    @DELETE("c/v1/courses/searchWords/all")
    Observable<CourseDiss> deleteSearch();

    // ---- home ----

    /** GET c/v1/home/config : data {showArena, showRealPaper, showCourse} (booleans). */
    @GET("c/v1/home/config")
    Observable<BaseResponseModel<HomeConfig>> getHomeConfig();

    /** GET c/v1/home/banners : data [{target, params:{image, title, url, rid}}] (home carousel). */
    @GET("c/v1/home/banners")
    Observable<BcListBean> getBcLists();

    /** GET c/v1/home/points : data [HomeTreeBean {id, parent, name, level, accuracy, speed, times, qnum, unum, rnum, wnum, children:[...]}] (modules with their points). */
    @GET("c/v1/home/points")
    Observable<BaseListBean<HomeTreeBean>> getHomeTreeData();

    /** GET c/v1/home/report : data {questionSummary:{acount, accuracy}, pointSummary:{allCount, doCount}, powerSummary:{score}}. */
    @GET("c/v1/home/report")
    Observable<BaseBean<HomeReport>> getHomeReport();

    /** GET c/v1/advertises/splash?category= : data [{id, title, image, url, target, onlineTime, offlineTime}]. */
    @GET("c/v1/advertises/splash")
    Observable<BaseListResponseModel<AdvertiseConfig>> getSplashConfig(@Query("category") int category);

    /** GET c/v1/advertises : data [AdvertiseConfig] (home adverts). */
    @GET("c/v1/advertises")
    Observable<BaseListResponseModel<AdvertiseConfig>> getAdvertise();

    /** GET c/v1/comment/lesson : data {courseName} = the course given for rating the app (code 1000103 when none). */
    @GET("c/v1/comment/lesson")
    Observable<BaseBean<CommentResult>> getLessonFromComment();

    // ---- user ----

    /** POST c/v1/user/logout : ends the session of the token; data null. */
    @POST("c/v1/user/logout")
    Observable<LogoutBean> userExit();

    /** PUT c/v1/user/nick?nick= : sets the user's nickname; data null. */
    @PUT("c/v1/user/nick")
    Observable<ChangeNicknameBean> changeNick(@Query("nick") String nick);

    /** POST c/v1/feedback, form fields content, contacts : stores the user's feedback; data null. */
    @FormUrlEncoded
    @POST("c/v1/feedback")
    Observable<JsonObject> sendFeedback(@Field("content") String content, @Field("contacts") String contacts);

    /** GET c/v1/activities/unread : data {unreadActCount:int}. */
    @GET("c/v1/activities/unread")
    Observable<UnReadActCountBean> getActionRedNum();

    /** GET c/v1/areas : data [{id, name}] (exam target areas). */
    @GET("c/v1/areas")
    Observable<BaseListResponseModel<ProvinceBean>> getTargetAreaList();

    /** PUT c/v1/user/area?area= : sets the user's exam target area; data {id, name} of that area. */
    @PUT("c/v1/user/area")
    Observable<BaseResponseModel<ProvinceBean>> setTargetArea(@Query("area") int area);

    // ---- arena ----

    /** GET c/v1/arenas/ranking/daily : data {ranks:[{rank, uid, winCount, player:{uid, nick, avatar}}], myRank:{same}}. */
    @GET("c/v1/arenas/ranking/daily")
    Observable<BaseResponseModel<AthleticDailyRanking>> getAthleticRanking();

    /** GET c/v1/arenas/modules : data {modules:[{id, name, status}], roomCapacity, questionCount, waitTime, gameLimitTime}. */
    @GET("c/v1/arenas/modules")
    Observable<BaseResponseModel<AthleticModule>> getAthleticModule();

    /** GET c/v1/arenas/score : data {uid, winCount, failCount}. */
    @GET("c/v1/arenas/score")
    Observable<BaseResponseModel<AthleticScore>> getAthleticScore();

    /** GET c/v1/arenas/history?cursor= (0 = newest) : data {cursor (next), total, resutls:[{id, createTime, module, type, winner, name, status}]}. */
    @GET("c/v1/arenas/history")
    Observable<BaseResponseModel<AthleticHistory>> getAthleticHistory(@Query("cursor") long cursor);

    // ---- sharing ----

    /** GET c/v1/share/course/{id} : data {title, desc, url}. */
    @GET("c/v1/share/course/{id}")
    Observable<TestBean> sendClass(@Path("id") long lessonId);

    /** GET c/v1/arenas/{id} : the arena as the user sees it (practiceId = own practice); data ArenaDetailBean {arenaId, practiceId, type, module, moduleId, qcount, status (2 running, 3 finished), winner, createTime, players:[{uid, nick, avatar}], results:[{uid, rcount, elapsedTime}], practices:[ids]}. */
    @GET("c/v1/arenas/{id}")
    Observable<ArenaDetailBeans> getArenaDetails(@Path("id") long arenaId);

    /** GET c/v1/share/arena/{id} : share of an arena's result; data {title, desc, url}. */
    @GET("c/v1/share/arena/{id}")
    Observable<TestBean> shareArena(@Path("id") long arenaId);

    /** GET c/v1/share/arena/daily : data {url, title, desc}. */
    @GET("c/v1/share/arena/daily")
    Observable<BaseResponseModel<ShareInfo>> shareAthleticDaily();

    /** GET c/v1/share/arena : data {url, title, desc}. */
    @GET("c/v1/share/arena")
    Observable<BaseResponseModel<ShareInfo>> shareAthleticHome();

    /** GET c/v1/share/practice/{id} : share of a practice report; data {title, desc, url}. */
    @GET("c/v1/share/practice/{id}")
    Observable<TestBean> sharePractice(@Path("id") long practiceId);

    /** GET c/v1/share/question/{id} : share of one question; data {title, desc, url}. */
    @GET("c/v1/share/question/{id}")
    Observable<TestBean> shareQuestion(@Path("id") int questionId);

    /** GET c/v1/share/report : share of the user's ability report; data {title, desc, url}. */
    @GET("c/v1/share/report")
    Observable<TestBean> shareReport();

    // ---- papers and practices ----

    /** GET c/v1/papers/areas : data [{area, areaName, paperCount}] (areas having real papers). */
    @GET("c/v1/papers/areas")
    Observable<ExamAreaBean> getExamAreaInfo();

    /** GET c/v1/papers?page=&size=&area=&type= : data {cursor, total, resutls:[{id, name, qcount, time, userMeta:{currentPracticeId (-1 none)}}]}. */
    @GET("c/v1/papers")
    Observable<ExamPaperBean> getAreaPaperInfo(@Query("page") int page, @Query("size") int size,
                                               @Query("area") int area, @Query("type") int type);

    /** POST c/v1/practices/special?pointId=&size= : new practice (type 2) on a point; data RealExamBean {id, name, type, paper:{id, name, qcount, time, modules, questions:[ids]}, answers, corrects, times, ...}. */
    @POST("c/v1/practices/special")
    Observable<RealExamBeans> getSpecialTrainingPaper(@Query("pointId") String pointId, @Query("size") String size);

    /** POST c/v1/practices/wrong?pointId=&size= : new practice (type 6) of the user's wrong questions of a point; data RealExamBean. */
    @POST("c/v1/practices/wrong")
    Observable<RealExamBeans> getErrorTrainingPaper(@Query("pointId") String pointId, @Query("size") String size);

    /** POST c/v1/practices/daily?pointId= : new daily practice (type 7); data RealExamBean. */
    @POST("c/v1/practices/daily")
    Observable<RealExamBeans> getDailyTrainingPaper(@Query("pointId") String pointId);

    /** POST c/v1/practices/paper?paperId= : new practice of a real (type 3) or mock (type 9) paper; data RealExamBean. */
    @POST("c/v1/practices/paper")
    Observable<RealExamBeans> getRealOrMockPaper(@Query("paperId") String paperId);

    /** GET c/v1/practices/{id} : the practice with the user's answers so far (report or continue); data RealExamBean. */
    @GET("c/v1/practices/{id}")
    Observable<RealExamBeans> getPractiseDetails(@Path("id") long practiceId);

    /** PUT c/v1/practices/{id}/submit, body [{questionId, answer, correct, time}] : grades and closes the practice; data RealExamBean with corrects, rcount, score, cardUserMeta. */
    @PUT("c/v1/practices/{id}/submit")
    Observable<RealExamBeans> submitAnswerCard(@Path("id") long practiceId, @Body JsonArray answers);

    /** PUT c/v1/practices/{id}/estimate, body as submit : hand-in of an estimate paper; data RealExamBean, message non-empty while the estimate is pending. */
    @PUT("c/v1/practices/{id}/estimate")
    Observable<RealExamBeans> submitGufenCard(@Path("id") long practiceId, @Body JsonArray answers);

    /** PUT c/v1/practices/{id}/save, body as submit : keeps the answers, practice stays open; data RealExamBean. */
    @PUT("c/v1/practices/{id}/save")
    Observable<RealExamBeans> saveAnswerCard(@Path("id") long practiceId, @Body JsonArray answers);

    /** GET c/v1/questions?ids=1,2,3 : data [{id, type, stem, material, choices[], answer, analysis, from, pointsName[], meta:{percents[], rindex, yc}, time}] in the order of ids. */
    @GET("c/v1/questions")
    Observable<ExerciseBeans> getExercises(@Query("ids") String ids);

    /** GET c/v1/questions/records?ids=1,2,3 : the user's last answers; data [{answers:[int], times:[int]}] one per id, in order. */
    @GET("c/v1/questions/records")
    Observable<TimeBean> getQuestionsMyRecords(@Query("ids") String ids);

    /** GET c/v1/collects/status?ids=1,2,3 : data = JSON-array text of the ids the user has collected, e.g. "[12,15]". */
    @GET("c/v1/collects/status")
    Observable<JsonObject> getExerciseCollectStatus(@Query("ids") String ids);

    /** POST c/v1/collects/{id} : collects a question; data null. */
    @POST("c/v1/collects/{id}")
    Observable<JsonObject> collectExercise(@Path("id") int questionId);

    /** DELETE c/v1/collects/{id} : uncollects a question; data null. */
    @DELETE("c/v1/collects/{id}")
    Observable<JsonObject> cancelCollection(@Path("id") int questionId);

    /** DELETE c/v1/wrongs/{id} : removes a question from the user's wrong questions; data null. */
    @DELETE("c/v1/wrongs/{id}")
    Observable<JsonObject> deleteWrongExercise(@Path("id") int questionId);

    /** POST c/v1/questions/{id}/correction, body {qid, contacts, content} : reports an error in a question; data null. */
    @POST("c/v1/questions/{id}/correction")
    Observable<JsonObject> correctError(@Path("id") int questionId, @Body JsonObject advice);

    // ---- courses ----

    /** GET c/v1/courses/{id}/info : data {CourseDetail:{rid, NetClassId, title, ...}, LiveCourse:[...], RecordCourse:[...]}. */
    @GET("c/v1/courses/{id}/info")
    Observable<VideoBean> getCourseInfo(@Path("id") int courseId);

    /** GET c/v1/courses/{id}/detail : data {teacher_informatioin:{rid, title, TeacherName, ActualPrice, isBuy, limitStatus, limitTimes, limitUserCount, studyDate, timeLength, total}}. (c/v1/courses/{id} itself is the course's HTML page.) */
    @GET("c/v1/courses/{id}/detail")
    Observable<CourseDetailBean> getCourseDetail(@Path("id") int courseId);

    /** GET c/v1/courses/{id}/handouts : data [{id, title, url}]. */
    @GET("c/v1/courses/{id}/handouts")
    Observable<HandoutBean> getHandoutInfo(@Path("id") int courseId);

    /** GET c/v1/courses/suits/{id} : data {father:{rid, Title, TeacherDesc, StartDate, EndDate, TimeLength}, child:[same]}. */
    @GET("c/v1/courses/suits/{id}")
    Observable<CourseSuit> getCourseSuit(@Path("id") int suitId);

    /** POST c/v1/courses/{id}/free : takes a free course; code 1000000 done, -6 course offline. */
    @POST("c/v1/courses/{id}/free")
    Observable<FreeOrderBean> addFreeCourse(@Path("id") int courseId);

    /** GET c/v1/courses/search?page=&keyword= : data {next (0 = last page), result:[{rid, NetClassId, title, TeacherDesc, ActualPrice, scaleimg, iszhibo, isBuy}]}. */
    @GET("c/v1/courses/search")
    Observable<CourseLiveSearchBean> getLiveSearch(@Query("page") int page, @Query("keyword") String keyword);

    /** GET c/v1/courses/my?order= : data {result:[{rid, NetClassId, title, Status, iszhibo, isSuit, isStudyExpired, orderId}]}. */
    @GET("c/v1/courses/my")
    Observable<CourseMineBean> getCourseMine(@Query("order") int order);

    /** GET c/v1/courses/my/search?keyword= : data as getCourseMine, filtered by title. */
    @GET("c/v1/courses/my/search")
    Observable<CourseMineBean> getMineSearch(@Query("keyword") String keyword);

    /** GET c/v1/courses/my/hidden : data as getCourseMine, the courses the user hid. */
    @GET("c/v1/courses/my/hidden")
    Observable<CourseMineBean> getCourseDiss();

    /** POST c/v1/courses/my/hide?netClassId=&orderId= : hides a bought course from the user's list; data null. */
    @POST("c/v1/courses/my/hide")
    Observable<CourseDiss> courseDiss(@Query("netClassId") String netClassId, @Query("orderId") String orderId);

    /** POST c/v1/courses/my/recover?netClassIds=&orderIds= (comma lists) : shows hidden courses again; data null. */
    @POST("c/v1/courses/my/recover")
    Observable<CourseDiss> recoverCourseDiss(@Query("netClassIds") String netClassIds, @Query("orderIds") String orderIds);

    // ---- pay, orders, logistics ----

    /** GET c/v1/pay/info?channel= : data {channel, enabled}. */
    @GET("c/v1/pay/info")
    Observable<BaseResponseModel<PayPostInfo>> getPayInfo(@Query("channel") String channel);

    /** POST c/v1/orders, form fields as given (e.g. rid, channel, addressId) : data {orderId, price, paid (always false)}. */
    @FormUrlEncoded
    @POST("c/v1/orders")
    Observable<BaseResponseModel<PayInfo>> getOrder(@FieldMap Map<String, String> param);

    /** GET c/v1/logistics : data [{title, status, scaleimg, expressCorp, expressNo}]. */
    @GET("c/v1/logistics")
    Observable<BaseListResponseModel<LogisticsBean>> getLogistic();

    // ---- addresses ----

    /** POST c/v1/addresses, body {consignee, phone, province, city, address} : data the stored address with its id. */
    @POST("c/v1/addresses")
    Observable<BaseResponseModel<AddAddressBean>> addAddress(@Body AddAddressBeanJson address);

    /** PUT c/v1/addresses, body {id, consignee, phone, province, city, address} : data the stored address; 1000101 unknown id. */
    @PUT("c/v1/addresses")
    Observable<BaseResponseModel<UpdateAddressBean>> updateAddress(@Body UpdateAddressBeanJson address);

    /** GET c/v1/addresses : data [{id, uid, phone, consignee, province, city, address, defalut, createTime}]. */
    @GET("c/v1/addresses")
    Observable<BaseListResponseModel<SearchAddressBean>> searchAddress();

    /** GET c/v1/addresses/default : data the default address (1000103 when none). */
    @GET("c/v1/addresses/default")
    Observable<BaseResponseModel<SearchAddressBean>> searchMorenAddress();

    /** PUT c/v1/addresses/{id}/default : makes the address the default; {code, message}. */
    @PUT("c/v1/addresses/{id}/default")
    Observable<MorenAddressBean> putMorenAddress(@Path("id") long addressId);

    /** DELETE c/v1/addresses/{id} : {code, message}. */
    @DELETE("c/v1/addresses/{id}")
    Observable<DeleteAddressBean> deleteAddress(@Path("id") long addressId);
}
