/*
 * Two static helpers for HTTP work: trimming a URL to its scheme and host, and streaming an OkHttp
 * response body into an output stream.
 */
package com.pd.sdk;

import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

public class UrlUtils {
    public static String stripToHost(String url) {
        String scheme = "";
        String main = url;

        int index = url.indexOf("://");
        if (index != -1) {
            scheme = url.substring(0, index + 3);
            main = url.substring(index + 3);
        }
        index = main.indexOf("/");
        if (index != -1) {
            main = main.substring(0, index + 1);
        }
        return scheme + main;
    }

    /**
     * Copies in 2048-byte chunks and returns true only once every byte is written and flushed. It
     * closes the input and then out before returning, so the caller must not write to out
     * afterwards.
     */
    public static boolean copyResponse(ResponseBody responseBody, OutputStream out) {
        boolean result = false;
        InputStream in = null;

        byte[] buf = new byte[2048];
        try {
            in = responseBody.byteStream();
            responseBody.contentLength();
            int bytes = in.read(buf);
            while (bytes != -1) {
                out.write(buf, 0, bytes);
                bytes = in.read(buf);
            }
            out.flush();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
