package com.pd.sdk;

import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.Url;
import rx.Observable;

/**
 * Fetches the file at the given URL (read whole, as the download chain writes it after its retries).
 */
public interface DownloadApi {

    @GET
    Observable<ResponseBody> download(@Url String url);
}
