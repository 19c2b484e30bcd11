/*
 * An OkHttp interceptor that passes the request on unchanged and returns the response with its
 * body swapped for one that reads through a counting source. The listener is called on every read,
 * on whichever thread consumes the body.
 */
package com.pd.sdk;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Wraps each response body so that reading it reports the progress to the listener.
 */
public class DownloadInterceptor implements Interceptor {

    private final DownloadProgressListener listener;

    public DownloadInterceptor(DownloadProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        final Response response = chain.proceed(chain.request());
        final ResponseBody body = response.body();
        final BufferedSource source = Okio.buffer(new ForwardingSource(body.source()) {
            long read;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long count = super.read(sink, byteCount);
                // read returns -1 at end of stream, which must not be added to the count; that
                // final call reports done=true with the full total. Example: reads of 8192 and
                // 1808, then -1, report 8192, 10000, and 10000 done.
                read += count != -1 ? count : 0;
                listener.onProgress(read, body.contentLength(), count == -1);
                return count;
            }
        });
        return response.newBuilder().body(new ResponseBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() {
                return body.contentLength();
            }

            @Override
            public BufferedSource source() {
                return source;
            }
        }).build();
    }
}
