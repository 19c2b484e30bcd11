/*
 * Runs requests through the app's shared API client and through a freshly built RetrofitClient
 * against a local BackendServer backed by a JUnit temporary folder. It then checks what reached
 * the server and what the subscriber received. Each test starts its own server in its own folder
 * and stops it afterwards, so uploads never carry over between tests. Requests are RxJava
 * observables; await subscribes and pumps the Robolectric main looper until one item or error
 * lands, and the assertions read that single result. One test skips the network and feeds a
 * hand-built body straight to the response converter.
 */
package com.pd.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bridelia.httpclient.exception.ApiException;
import com.bridelia.httpclient.response.HttpStatus;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.platform.mingonghui.server.BackendServer;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.http.GET;
import rx.Observable;
import rx.Subscriber;

/** Requests through the API client HttpClientHelper builds at the start, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    /**
     * Declares the hot-update endpoint with no category parameter, which is what makes the server
     * answer with an error code inside its envelope.
     */
    interface HotUpdateCall {
        @GET("ops/hot-update")
        Observable<HttpStatus<Object>> hotUpdate();
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        // Starts on BackendServer.DEFAULT_PORT, the port the shared client reaches in these tests;
        // stored data goes under the temporary folder's data directory.
        server = new BackendServer(folder.newFolder("data"), BackendServer.DEFAULT_PORT).start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Subscribes and runs the main looper until the result or the error arrives. */
    private static <T> Object await(Observable<T> observable) throws InterruptedException {
        // Holds whichever arrives first, onNext's item or onError's throwable; null means neither
        // came.
        AtomicReference<Object> result = new AtomicReference<>();
        observable.subscribe(new Subscriber<T>() {
            @Override public void onCompleted() { }
            @Override public void onError(Throwable e) { result.set(e); }
            @Override public void onNext(T t) { result.set(t); }
        });
        // Runs up to 500 rounds of idling plus a 10 ms sleep, about five seconds, so that work the
        // client posts to the main looper actually runs. On timeout the method returns null and
        // the caller's assertion fails.
        for (int i = 0; i < 500 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result.get();
    }

    @Test
    public void uploadFilesSendsBothFilesAndSignedValues() throws Exception {
        File a = folder.newFile("a.txt");
        File b = folder.newFile("b.txt");
        Files.write(a.toPath(), "first file".getBytes());
        Files.write(b.toPath(), "second, longer file".getBytes());
        Map<String, String> values = new HashMap<>();
        values.put("kind", "photo");

        // The answer is cast to ResponseBody below, so the upload call must emit the raw body
        // rather than a parsed envelope.
        Object answer = await(HttpClientHelper.getInstance().getClient().uploadFiles("upload", "text/plain", values, Arrays.asList(a, b)));

        JsonObject data = new Gson().fromJson(((ResponseBody) answer).string(), JsonObject.class).getAsJsonObject("data");
        // Sizes are byte counts: "first file" is 10 bytes and "second, longer file" is 19. The
        // stored entry is stripped first because its value depends on where the server saved the
        // file.
        assertEquals("[{\"name\":\"a.txt\",\"size\":10},{\"name\":\"b.txt\",\"size\":19}]",
                data.get("files").toString().replaceAll(",\"stored\":\"[^\"]*\"", ""));
        JsonObject fields = data.getAsJsonObject("fields");
        assertEquals("photo", fields.get("kind").getAsString());
        assertEquals("android", fields.get("client").getAsString());
        // ParamSigner: the config's key, server time, and the MD5 of the sorted fields with the secret
        assertEquals("local-app", fields.get("k").getAsString());
        // The timestamp is only checked to within 60 000 ms of the client's server-time estimate,
        // since signing and this assertion run at different moments.
        assertEquals(DateUtils.getServerTimeMillis(), fields.get("t").getAsLong(), 60_000);
        StringBuilder text = new StringBuilder();
        // Rebuilds the signature from the echoed fields: every field but sign, in TreeSet name
        // order, joined as name=value& (for example client=android&k=local-app&kind=photo&...).
        // The secret is then appended and the result MD5-hashed.
        for (String name : new TreeSet<>(fields.keySet())) {
            if (!name.equals("sign")) {
                text.append(name).append('=').append(fields.get(name).getAsString()).append('&');
            }
        }
        assertEquals(DigestUtils.md5Hex(text + "local-app-secret"), fields.get("sign").getAsString());
        // Both files, not just the first, must have landed in the server's uploads folder.
        assertEquals(2, new File(folder.getRoot(), "data/uploads").list().length);
    }

    @Test
    public void businessErrorCodeReachesSubscriberAsApiException() throws Exception {
        // the stand-in answers a hot-update query without category with code 400 in the envelope
        Object answer = await(HttpClientHelper.getInstance().createService(HotUpdateCall.class).hotUpdate());

        // The HTTP call itself succeeds, so the error comes from the envelope's code being mapped
        // onto ApiException. If the assertion fails, its message shows what arrived instead.
        assertTrue(String.valueOf(answer), answer instanceof ApiException);
        assertEquals(400, ((ApiException) answer).getCode());
        assertEquals("category required", ((ApiException) answer).getMessage());
    }

    @Test
    public void clientFromNewBuilderRunsEachInterceptorOnce() throws Exception {
        AtomicInteger passes = new AtomicInteger();
        // newBuilder().build() below makes a second client from this one; the counter shows
        // whether the interceptor was carried over once or added again.
        RetrofitClient client = new RetrofitClient.RetrofitBuilder(RuntimeEnvironment.getApplication()).baseUrl(server.getBaseUrl())
                .setInterceptor(chain -> {
                    passes.incrementAndGet();
                    return chain.proceed(chain.request());
                }).build();

        Object answer = await(client.newBuilder().build().create(HotUpdateCall.class).hotUpdate());

        assertTrue(String.valueOf(answer), answer instanceof ApiException);
        // One request gives one pass; two would mean the new builder registered the interceptor
        // twice.
        assertEquals(1, passes.get());
    }

    @Test
    public void nonUtf8BodyIsReadInItsOwnCharset() throws Exception {
        Gson gson = new Gson();
        Charset gbk = Charset.forName("GBK");
        // The body bytes are GBK-encoded and the media type says so; decoded as UTF-8, the Chinese
        // message would come out garbled.
        ResponseBody body = ResponseBody.create(MediaType.parse("application/json; charset=GBK"),
                "{\"message\":{\"code\":0,\"message\":\"服务器时间\"}}".getBytes(gbk));

        // The converter is called directly with Gson's adapter for HttpStatus, with no network
        // involved.
        HttpStatus status = new ResponseBodyConverter<>(gson, gson.getAdapter(HttpStatus.class)).convert(body);

        assertEquals("服务器时间", status.getMessageBean().getMessage());
    }
}
