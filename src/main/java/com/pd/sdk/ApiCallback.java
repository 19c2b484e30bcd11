package com.pd.sdk;

import com.bridelia.httpclient.response.HttpStatus;
import com.solneria.hotsources.bean.HotSourceVO;

import java.util.List;

/**
 * Result of a hot-source list request handed straight to the caller.
 */
public interface ApiCallback {

    /**
     * The status may carry a nonzero code, so check isCodeInvalid before reading data.
     */
    void onSuccess(HttpStatus<List<HotSourceVO>> status);

    void onError(Throwable throwable);
}
