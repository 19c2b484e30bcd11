/*
 * Retrofit GET sending isOldApkExist and oldMd5 as query parameters, omitting a null oldMd5; the
 * path is relative to the base URL.
 */
package com.pd.sdk;

import com.solneria.template.bean.AutoUpdateVO;
import com.bridelia.httpclient.response.HttpStatus;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

public interface SmartUpdateApi {

    @GET("dynamic/SmartAndroidUpdate")
    Observable<HttpStatus<AutoUpdateVO>> checkUpdate(@Query("isOldApkExist") boolean isOldApkExist, @Query("oldMd5") String oldMd5);

}
