/*
 * Builds HttpRequest objects and runs them over HttpURLConnection, returning an HttpResponse, or
 * null on any exception. GET parameters are appended to the URL query unescaped. POST parameters
 * stay in the request and are sent as a URL-encoded form body, gzip-compressed when the request
 * has a content-encoding header of gzip. getAsync hands the request to an HttpTask, which runs
 * executeGet off the main thread and maps the result onto HttpCallback events.
 */
package com.pd.sdk;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public class HttpHelper {
    public static final String PARAM_SEPARATOR = "&";
    public static final String QUERY_SEPARATOR = "?";
    public static final String PATH_SEPARATOR = "/";
    public static final String KEY_VALUE_SEPARATOR = "=";
    /**
     * Lower-case key that executePost looks up in the request headers; a header added as
     * Content-Encoding does not enable gzip, because HttpRequest keeps its headers in a
     * case-sensitive HashMap.
     */
    public final static String CONTENT_ENCODING_HEADER = "content-encoding";
    public final static String GZIP_ENCODING = "gzip";
    /**
     * Both timeouts are 60 seconds in milliseconds; the build methods always set them, so
     * configureConnection applies them.
     */
    private static final int CONNECT_TIMEOUT_MS = 60 * 1000;
    private static final int READ_TIMEOUT_MS = 60 * 1000;

    private HttpHelper() {
        // Thrown so the helper cannot be instantiated, even through reflection.
        throw new AssertionError();
    }

    public static HttpResponse post(String uri, Map<String, String> params) {
        HttpRequest request = buildPostRequest(uri, params);
        return executePost(request);
    }

    private static HttpRequest buildGetRequest(String uri, Map<String, String> params) {
        // Parameters are inserted into the URL as given, so callers must escape any reserved
        // characters themselves.
        HttpRequest request = new HttpRequest(buildUrl(uri, params));
        request.setConnectTimeout(CONNECT_TIMEOUT_MS);
        request.setReadTimeout(READ_TIMEOUT_MS);
        return request;
    }

    public static HttpRequest buildPostRequest(String uri, Map<String, String> params) {
        // Parameters stay in the request, and HttpRequest.getBody URL-encodes them when
        // executePost writes the body.
        HttpRequest request = new HttpRequest(uri, params);
        request.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
        request.setConnectTimeout(CONNECT_TIMEOUT_MS);
        request.setReadTimeout(READ_TIMEOUT_MS);
        return request;
    }

    public static String buildUrl(String uri, Map<String, String> params) {
        // A null or empty uri becomes an empty base. The uri /p with params {a=1} gives /p?a=1,
        // and an empty map adds no question mark because encodeParams returns null.
        StringBuilder builder = new StringBuilder(TextUtils.isEmpty(uri) ? "" : uri);
        String query = encodeParams(params);

        if (!TextUtils.isEmpty(query)) {
            builder.append(QUERY_SEPARATOR).append(query);
        }

        return builder.toString();
    }

    public static String buildEncodedUrl(String uri, Map<String, String> params) {
        StringBuilder builder = new StringBuilder(TextUtils.isEmpty(uri) ? "" : uri);
        // Unlike buildUrl, values are URL-encoded, so {q=a b} gives /p?q=a+b; keys are appended as
        // given.
        String query = encodeParamsUrl(params);

        if (!TextUtils.isEmpty(query)) {
            builder.append(QUERY_SEPARATOR).append(query);
        }

        return builder.toString();
    }


    public static void getAsync(String uri, Map<String, String> params, HttpCallback listener) {
        HttpRequest request = buildGetRequest(uri, params);
        // AsyncTask.execute must be called from the main thread, and each task instance runs only
        // once.
        new HttpTask(listener).execute(request);
    }

    public static void getAsyncSingleParam(String uri, String paramName, String param, HttpCallback listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(paramName, param);
        HttpRequest request = buildGetRequest(uri, params);
        new HttpTask(listener).execute(request);
    }



    public static class HttpTask extends AsyncTask<HttpRequest, Void, HttpResponse> {

        private HttpCallback listener;

        public HttpTask(HttpCallback listener) {
            this.listener = listener;
        }

        @Override
        public void onPreExecute() {
            if (listener != null) {
                listener.onStart();
            }
        }

        @Override
        public HttpResponse doInBackground(HttpRequest... params) {
            if (params == null || params.length == 0) {
                return null;
            }

            // Only the first request is executed; any extra ones are ignored.
            HttpRequest request = params[0];
            return executeGet(request);
        }

        @Override
        public void onPostExecute(HttpResponse response) {
            if (listener != null) {
                // The checks run in order: a null response (any exception in executeGet) fails
                // first, then any status other than 200, then an empty body, so onSuccess only
                // ever receives non-empty text.
                if (response == null) {
                    listener.onFailure("no response");
                } else if (response.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    listener.onFailure("responseCode:" + response.getResponseCode());
                } else if (TextUtils.isEmpty(response.getBody())) {
                    listener.onFailure("no response data");
                } else {
                    listener.onSuccess(response.getBody());
                }
            }
        }

    }

    public static HttpResponse executeGet(HttpRequest request) {
        if (request == null) {
            return null;
        }
        HttpURLConnection conn = null;

        BufferedReader reader = null;

        try {
            URL url = new URL(request.getUrl());

            HttpResponse response = new HttpResponse(request.getUrl());

            conn = (HttpURLConnection)url.openConnection();
            conn.setRequestMethod("GET");

            configureConnection(request, conn);

            // InputStreamReader without a charset decodes with the platform default.
            // getInputStream throws for error statuses of 400 and above, which ends in the catch
            // and a null return.
            reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            StringBuilder responseData = new StringBuilder();

            String line = null;
            // Lines are rejoined with \n, so "a\r\nb" becomes "a\nb\n" and any non-empty body ends
            // with a newline.
            while ((line = reader.readLine()) != null) {
                responseData.append(line).append("\n");
            }

            response.setBody(responseData.toString());
            // The status is read after the body has been consumed; if it cannot be read, the
            // response records -1.
            applyResponseCode(conn, response);

            return response;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on success and failure alike, closing the reader and releasing the connection
            // before the response or null is returned.
            StreamUtils.closeQuietly(reader);
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }

    public static HttpResponse getSync(String uri, Map<String, String> params) {
        return executeGet(buildGetRequest(uri, params));
    }

    /**
     * 发送post请求
     *
     * @param request
     *            发送的请求参数对象
     * @return 服务器相应内容字符串
     */
    public static HttpResponse executePost(HttpRequest request) {

        if (request == null) {
            return null;
        }

        HttpURLConnection conn = null;
        BufferedReader reader = null;

        try {
            URL url = new URL(request.getUrl());

            HttpResponse response = new HttpResponse(request.getUrl());

            //得到Connection对象。
            conn = (HttpURLConnection)url.openConnection();

            // Headers and timeouts are applied before getOutputStream opens the connection, since
            // request properties can no longer be changed once it is connected.
            configureConnection(request, conn);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setUseCaches(false);//不缓存数据

            String postContent = request.getBody();
            if (!TextUtils.isEmpty(postContent)) {
                // Compresses only when the request's content-encoding header is exactly gzip;
                // closing the GZIPOutputStream writes the gzip trailer and also closes the
                // connection's output stream.
                if (GZIP_ENCODING.equals(request.getHeader(CONTENT_ENCODING_HEADER))) {
                    GZIPOutputStream zip = new GZIPOutputStream(conn.getOutputStream());
                    zip.write(postContent.getBytes());
                    zip.flush();
                    zip.close();
                } else {
                    conn.getOutputStream().write(postContent.getBytes());
                }
            }


            // As in executeGet, an error status makes getInputStream throw, so the method returns
            // null rather than a response carrying that code.
            reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));

            StringBuilder responseData = new StringBuilder();
            String line = null;

            while ((line = reader.readLine()) != null) {
                responseData.append(line).append("\n");
            }

            response.setBody(responseData.toString());
            applyResponseCode(conn, response);

            return response;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            StreamUtils.closeQuietly(reader);
            if (conn != null) {
                conn.disconnect();
            }

        }

        return null;
    }

    /**
     * 将map型转为请求参数型
     *
     * @param data 请求参数
     * @return  String类型的请求参数
     */
    public static String encodeParams(Map<String, String> data) {
        // Returns null rather than an empty string for a null or empty map; buildUrl relies on
        // TextUtils.isEmpty treating both alike.
        if (data == null || data.size() == 0) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        for(Iterator<Map.Entry<String, String>> it = data.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, String> entry = it.next();
            // Keys and values are appended unescaped, and a null value is written as the text
            // null; {a=1, b=2} gives a=1&b=2 in the map's iteration order.
            sb.append(entry.getKey()).append(KEY_VALUE_SEPARATOR).append(entry.getValue());
            if (it.hasNext()) {
                sb.append(PARAM_SEPARATOR);
            }
        }
        return sb.toString();
    }

    public static String encodeParamsUrl(Map<String, String> param) {
        // Returns an empty string for a null or empty map, unlike encodeParams.
        StringBuilder sb = new StringBuilder("");
        if (param != null && param.size() > 0) {
            // the first failing entry stops encoding of the remaining ones
            try {
                for (Iterator<Map.Entry<String, String>> it = param.entrySet().iterator(); it.hasNext(); ) {
                    Map.Entry<String, String> entry = it.next();
                    sb.append(entry.getKey()).append(KEY_VALUE_SEPARATOR)
                            .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                    if (it.hasNext()) {
                        sb.append(PARAM_SEPARATOR);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    private static void configureConnection(HttpRequest request, HttpURLConnection conn) {
        if (request == null || conn == null) {
            return;
        }

        setRequestHeaders(request.getHeaders(), conn);

        // HttpRequest defaults both timeouts to -1, so a negative value leaves the connection's
        // own timeout in place.
        if (request.getConnectTimeout() >= 0) {
            conn.setConnectTimeout(request.getConnectTimeout());
        }

        if (request.getReadTimeout() >= 0) {
            conn.setReadTimeout(request.getReadTimeout());
        }
    }

    private static void applyResponseCode(HttpURLConnection conn, HttpResponse response) {
        if (response == null || conn == null) {
            return;
        }

        try {
            response.setResponseCode(conn.getResponseCode());
        } catch (IOException e) {
            // -1 marks an unreadable status, which HttpTask reports as responseCode:-1.
            response.setResponseCode(-1);
        }
    }

    /**
     * 设置请求header数据
     *
     * @param headers Map型的header数据
     * @param conn  URL连接对象
     */
    public static void setRequestHeaders(Map<String, String> headers, HttpURLConnection conn) {
        if (headers == null || headers.size() == 0 || conn == null) {
            return;
        }

        for (Map.Entry<String, String> entry : headers.entrySet()) {
            // Entries with a null or empty name are skipped, and a null map or connection makes
            // the call a no-op.
            if (!TextUtils.isEmpty(entry.getKey())) {
                conn.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
    }

}
