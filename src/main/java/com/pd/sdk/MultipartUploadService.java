/*
 * Retrofit declaration for multipart POST uploads to a full URL given on each call. Each request
 * sends named text parts from a map plus either one file part or a list of file parts, and returns
 * the raw response body as an RxJava Observable.
 */
package com.pd.sdk;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Url;
import rx.Observable;

public interface MultipartUploadService {
    @Multipart
    @POST
    Observable<ResponseBody> uploadFile(@Url String url,
                                        @PartMap Map<String, RequestBody> params,
                                        @Part MultipartBody.Part file);

    @Multipart
    @POST
    Observable<ResponseBody> uploadFiles(@Url String url,
                                         @PartMap Map<String, RequestBody> params,
                                         @Part List<MultipartBody.Part> files);
}
