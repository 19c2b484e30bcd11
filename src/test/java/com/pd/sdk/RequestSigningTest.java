package com.pd.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** RN requests signed by the app's TemplateRequestHandler and SdkDataProvider, as MyApplication sets them up. */
@RunWith(RobolectricTestRunner.class)
public class RequestSigningTest {

    @Test
    public void getAndFormPostCarrySignedParams() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{}"));
        server.enqueue(new MockResponse().setBody("{}"));
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        SdkBootstrap.getInstance().getClientBuildInterceptor().onBuild(null, builder);
        OkHttpClient client = builder.build();

        client.newCall(new Request.Builder().url("http://127.0.0.1:" + server.getPort() + "/user?id=7").build()).execute().close();
        HttpUrl url = server.takeRequest().getRequestUrl();
        Map<String, String> signed = new HashMap<>();
        for (String name : url.queryParameterNames()) {
            signed.put(name, url.queryParameter(name));
        }
        assertEquals("local-app", signed.get("appkey"));
        assertEquals("7", signed.get("id"));
        String signcode = signed.remove("signcode");
        // no useS in the client config: the secret takes no part
        assertEquals(TextSlicer.signParams("", signed).get("signcode"), signcode);

        client.newCall(new Request.Builder().url("http://127.0.0.1:" + server.getPort() + "/save")
                .post(new FormBody.Builder().add("name", "a").build()).build()).execute().close();
        RecordedRequest post = server.takeRequest();
        Map<String, String> fields = RequestHelper.fromParamString(post.getBody().readUtf8());
        assertEquals("a", fields.get("name"));
        assertEquals("local-app", fields.get("appkey"));
        server.shutdown();
    }

    @Test
    public void hostWithoutClientConfigIsSignedWithEmptyKey() {
        assertNull(RequestHelper.parseParams("unknown.example").get("k"));
        String signed = new SdkDataProvider().signParams("", "secret", "a=1", "1");
        Map<String, String> params = RequestHelper.fromParamString(signed);
        String signcode = params.remove("signcode");
        assertEquals(TextSlicer.signParams("secret", params).get("signcode"), signcode);
    }
}
