/*
 * Retrofit GET for the update description; the leading slash resolves from the base URL's host
 * root.
 */
package com.pd.sdk;

import com.solneria.template.bean.AutoUpdateVO;
import com.bridelia.httpclient.response.HttpStatus;

import retrofit2.http.GET;
import rx.Observable;

public interface AndroidUpdateApi {

    @GET("/ops/android-update")
    Observable<HttpStatus<AutoUpdateVO>> fetchUpdate();

}
