package com.solnevik.main.ui.service;

import com.solnevik.main.ui.exercise.model.EvaluatorDetailBean;
import com.solnevik.main.ui.model.UpdateInfoBean;

import retrofit2.http.GET;
import rx.Observable;

/**
 * The part of the new JSON API that the main screen and the ability report use, obtained through
 * UniApplication.serviceComponent().getZtkService(). Same server, envelope and token header as
 * network.HttpService.
 */
public interface ZtkService {

    /** GET c/v1/version : data {appVersionBean:{update, level (1 optional, 2 forced), full (APK URL), bullk (patch URL), message, latestVersion}, commentStatus (1 = ask for a rating)}. */
    @GET("c/v1/version")
    Observable<UpdateInfoBean> getVersionInfo();

    /** GET c/v1/report/evaluator : data {moduleSummary:[{id, name, score}], powerSummary:{score, beat}, forecast:{series:[{name, data:[score, forecast]}]}, monthSummary:{dayCount, times, speed}}. */
    @GET("c/v1/report/evaluator")
    Observable<EvaluatorDetailBean> getEvaluatorDetail();
}
