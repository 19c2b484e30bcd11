package com.pd.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bridelia.android_log_sdk.LogCollectorManager;
import com.bridelia.httpclient.exception.ApiException;
import com.bridelia.httpclient.response.HttpStatus;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.platform.mingonghui.server.BackendServer;
import com.solneria.hotsources.bean.ServerTimeVO;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.InetAddress;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;
import rx.Subscriber;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiClientTest {

    interface HotUpdateCall {
        @GET("ops/hot-update")
        Observable<HttpStatus<Object>> hotUpdate();

        @GET("ops/hot-update")
        Observable<HttpStatus<Object>> hotUpdate(@Query("category") String category);
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = new BackendServer(folder.newFolder("data"), 0).start();
    }

    @After
    public void stopServer() {
        server.stop();
        DateUtils.setServerTime(DateUtils.currentTimeMillis());
        LogCollectorManager.sharedInstance().setServerTime(0);
    }

    private Retrofit2 client(ParamFilter filter) {
        return client(filter, server.getBaseUrl());
    }

    /** Built as HttpClientHelper.configureBuilder does (HttpClientHelper compiles with TemplateApplication). */
    private static Retrofit2 client(ParamFilter filter, String baseUrl) {
        return new Retrofit2.RetrofitBuilder(RuntimeEnvironment.getApplication())
                .setClient(ClientFactory.createClient(ClientSettings.getSettings()))
                .setCookieJar(CookieProvider.getCookieJar())
                .setLogListener(new HttpLogCollector())
                .setParamFilter(filter)
                .setParamInterceptor(null)
                .baseUrl(baseUrl)
                .build();
    }

    /** Subscribes and runs the main looper until the result or the error arrives. */
    private static <T> Object await(Observable<T> observable) throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        observable.subscribe(new Subscriber<T>() {
            @Override public void onCompleted() { }
            @Override public void onError(Throwable e) { result.set(e); }
            @Override public void onNext(T t) { result.set(t); }
        });
        for (int i = 0; i < 500 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result.get();
    }

    /** What TemplateApplication.getServerTimeSync does, on the given client. */
    private static void syncServerTime(Retrofit2 client, AtomicReference<Throwable> error) {
        client.create(ServerTimeService.class).getServerTime().subscribe(new ServerTimeSubscriber<ServerTimeVO>(RuntimeEnvironment.getApplication()) {
            @Override
            public void onNext(ServerTimeVO serverTimeVO) {
                long serverTime = serverTimeVO.getCurrentTime();
                if (serverTime > 0) {
                    DateUtils.setServerTime(serverTime);
                    ConfigManager.getInstance().setServerTime(serverTime);
                    LogCollectorManager.sharedInstance().setServerTime(serverTime - DateUtils.currentTimeMillis());
                }
                unsubscribe();
            }

            @Override
            public void onError(Throwable e) {
                error.set(e);
                unsubscribe();
            }
        });
    }

    @Test
    public void serverTimeReachesDateUtilsAndLogs() throws Exception {
        server.setClockOffset(3_600_000L);
        Retrofit2 client = client(null);
        AtomicReference<Throwable> error = new AtomicReference<>();

        syncServerTime(client, error);

        assertEquals(server.currentTime(), DateUtils.getServerTimeMillis(), 1000);
        assertEquals(server.currentTime(), LogCollector.getInstance().getTimestamp(), 1000);

        server.stop();
        syncServerTime(client, error);

        assertTrue(error.get() instanceof java.io.IOException);
        assertEquals(System.currentTimeMillis() + 3_600_000L, DateUtils.getServerTimeMillis(), 1000);
        assertEquals(System.currentTimeMillis() + 3_600_000L, LogCollector.getInstance().getTimestamp(), 1000);
    }

    @Test
    public void uploadFilesSendsBothFilesAndFilteredValues() throws Exception {
        File a = folder.newFile("a.txt");
        File b = folder.newFile("b.txt");
        Files.write(a.toPath(), "first file".getBytes());
        Files.write(b.toPath(), "second, longer file".getBytes());
        Map<String, String> values = new HashMap<>();
        values.put("kind", "photo");

        Object answer = await(client(params -> {
            params.put("client", "android");
            return params;
        }).uploadFiles("upload", "text/plain", values, Arrays.asList(a, b)));

        JsonObject data = new Gson().fromJson(((ResponseBody) answer).string(), JsonObject.class).getAsJsonObject("data");
        assertEquals("[{\"name\":\"a.txt\",\"size\":10},{\"name\":\"b.txt\",\"size\":19}]",
                data.get("files").toString().replaceAll(",\"stored\":\"[^\"]*\"", ""));
        JsonObject fields = data.getAsJsonObject("fields");
        assertEquals("photo", fields.get("kind").getAsString());
        assertEquals("android", fields.get("client").getAsString());
        assertEquals(2, new File(folder.getRoot(), "data/uploads").list().length);
    }

    @Test
    public void businessErrorCodeReachesSubscriberAsApiException() throws Exception {
        // the stand-in answers a hot-update query without category with code 400 in the envelope
        Object answer = await(client(null).create(HotUpdateCall.class).hotUpdate());

        assertTrue(String.valueOf(answer), answer instanceof ApiException);
        assertEquals(400, ((ApiException) answer).getCode());
        assertEquals("category required", ((ApiException) answer).getMessage());
    }

    @Test
    public void nonUtf8BodyIsReadInItsOwnCharset() throws Exception {
        Gson gson = new Gson();
        Charset gbk = Charset.forName("GBK");
        ResponseBody body = ResponseBody.create(MediaType.parse("application/json; charset=GBK"),
                "{\"message\":{\"code\":0,\"message\":\"服务器时间\"}}".getBytes(gbk));

        HttpStatus status = new ResponseBodyConverter<>(gson, gson.getAdapter(HttpStatus.class)).convert(body);

        assertEquals("服务器时间", status.getMessageBean().getMessage());
    }

    @Test
    public void requestCarriesSignedParameters() throws Exception {
        MockWebServer mock = new MockWebServer();
        mock.enqueue(new MockResponse().setBody("{\"message\":{\"code\":0},\"data\":[]}"));
        mock.start(InetAddress.getByName("127.0.0.1"), 0);
        try {
            await(client(params -> {
                params.put("client", "android");
                params.put("mobileTerminal", null);
                return SignUtils.sign(false, "app", "secret", "1000", params);
            }, mock.url("/").toString()).create(HotUpdateCall.class).hotUpdate("startup"));

            HttpUrl sent = mock.takeRequest().getRequestUrl();
            assertEquals("[category, client, k, sign, t]", sent.queryParameterNames().toString());
            assertEquals(DigestUtils.md5Hex("category=startup&client=android&k=app&t=1000&secret"), sent.queryParameter("sign"));
        } finally {
            mock.shutdown();
        }
    }
}
