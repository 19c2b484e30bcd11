/*
 * Retrofit interface: one GET to ops/current-time, returned as an RxJava Observable of
 * ServerTimeVO.
 */
package com.pd.sdk;

import com.solneria.hotsources.bean.ServerTimeVO;

import retrofit2.http.GET;
import rx.Observable;

public interface ServerTimeService {
    /**
     * 获取服务器时间
     */
    @GET("ops/current-time")
    Observable<ServerTimeVO> getServerTime();
}
