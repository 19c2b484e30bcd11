/*
 * Retrofit service that fetches the force-update minimum version as an Rx Observable of
 * HttpStatus.
 */
package com.pd.sdk;

import com.solneria.template.bean.ForceUpdateVO;
import com.bridelia.httpclient.response.HttpStatus;

import retrofit2.http.GET;
import rx.Observable;

public interface ForceUpdateApi {

    /**
     * 强制更新的最低版本
     */
    @GET("ops/force-update")
    Observable<HttpStatus<ForceUpdateVO>> fetchForceUpdate();

}
