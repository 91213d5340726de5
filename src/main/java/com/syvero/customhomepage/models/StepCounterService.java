/*
 * Retrofit interface posting step data as the request body to step/receive, answered with an
 * untyped BaseOutput.
 */
package com.syvero.customhomepage.models;

import com.syvero.customhomepage.bean.BaseOutput;
import com.syvero.customhomepage.bean.UploadDataBean;

import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/** The step-counter server. */
public interface StepCounterService {
    /**
     * The body is serialized by whatever converter the Retrofit instance uses.
     */
    @POST("step/receive")
    Observable<BaseOutput> uploadStepData(@Body UploadDataBean uploadData);
}
