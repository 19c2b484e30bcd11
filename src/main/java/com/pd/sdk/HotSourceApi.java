/*
 * Declares two Retrofit GET calls on ops/hot-update, each emitting an Observable HttpStatus list
 * of HotSourceVO: one sends a caller-built query map, the other only a category parameter.
 */
package com.pd.sdk;

import com.solneria.hotsources.bean.HotSourceVO;
import com.bridelia.httpclient.response.HttpStatus;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import rx.Observable;

public interface HotSourceApi {

    @GET("ops/hot-update")
    Observable<HttpStatus<List<HotSourceVO>>> getHotUpdateByParams(@QueryMap Map<String, String> params);

    @GET("ops/hot-update")
    Observable<HttpStatus<List<HotSourceVO>>> getHotUpdateByCategory(@Query("category") String category);

}
