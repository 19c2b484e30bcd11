/*
 * Tests the in-process HTTP path of the ANet request classes. Before each test a BackendServer
 * starts on a free local port, serving files from a temporary folder, and requests go through
 * HttpNetworkDelegate synchronously, as a stream or with a callback. The tests check status codes,
 * bodies, ANet error codes, retries and cancel. The last tests call the stream, fixed-response,
 * listener-wrapper and cache-header classes directly.
 */
package com.pd.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import anet.channel.bytes.ByteArray;
import anet.channel.request.ByteArrayEntry;
import anet.channel.util.ErrorConstant;
import anetwork.channel.aidl.Connection;
import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.aidl.ParcelableFuture;
import anetwork.channel.aidl.ParcelableInputStream;
import anetwork.channel.aidl.ParcelableRequest;

import com.platform.mingonghui.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * ANet's cross-process request classes, served in process: HttpNetworkDelegate against the
 * backend stand-in on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnetRequestTest {
    /**
     * JUnit deletes this folder after each test, so each server gets fresh files.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private BackendServer server;
    private HttpNetworkDelegate delegate;

    @Before
    public void start() throws Exception {
        File data = folder.newFolder("data");
        new File(data, "files").mkdirs();
        Files.write(new File(data, "files/hello.txt").toPath(), "hello from the stand-in".getBytes(StandardCharsets.UTF_8));
        // Port 0 picks a free port; getBaseUrl ends with a slash, since the tests append paths
        // such as files/hello.txt directly.
        server = new BackendServer(data, 0).start();
        delegate = new HttpNetworkDelegate(RuntimeEnvironment.getApplication());
    }

    @After
    public void stop() {
        // Stopping after every test frees the port before the next test's server starts.
        server.stop();
    }

    /**
     * Only the URL and method are set; every other request field keeps its default.
     */
    private static ParcelableRequest request(String url, String method) {
        ParcelableRequest request = new ParcelableRequest();
        request.url = url;
        request.method = method;
        return request;
    }

    private static String readAll(ParcelableInputStream stream) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The small buffer forces several reads: the 23-byte body comes back as 8, 8 and 7 bytes,
        // then -1.
        byte[] buffer = new byte[8];
        int len;
        while ((len = stream.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toString("UTF-8");
    }

    @Test
    public void requestThroughTheDelegate() throws Exception {
        // The synchronous send returns the whole body in getBytedata.
        NetworkResponse get = delegate.send(request(server.getBaseUrl() + "files/hello.txt", "GET"));
        System.out.println("GET files/hello.txt: " + get.getStatusCode() + " " + new String(get.getBytedata(), StandardCharsets.UTF_8));
        assertEquals(200, get.getStatusCode());
        assertEquals("hello from the stand-in", new String(get.getBytedata(), StandardCharsets.UTF_8));

        // asyncSend returns at once; the body is then pulled through the connection's stream.
        Connection future = delegate.asyncSend(request(server.getBaseUrl() + "files/hello.txt", "GET"));
        String streamed = readAll(future.getInputStream());
        System.out.println("asyncSend stream: " + future.getStatusCode() + " " + streamed);
        assertEquals(200, future.getStatusCode());
        assertEquals("hello from the stand-in", streamed);

        ParcelableRequest post = request(server.getBaseUrl() + "log/upload", "POST");
        // The body is a JSON array of two records; the answer is only checked for the digit 2,
        // matching that count.
        post.bodyEntry = new ByteArrayEntry("[{\"msg\":\"a\"},{\"msg\":\"b\"}]".getBytes(StandardCharsets.UTF_8));
        NetworkResponse posted = delegate.send(post);
        String answer = new String(posted.getBytedata(), StandardCharsets.UTF_8);
        System.out.println("POST log/upload: " + posted.getStatusCode() + " " + answer);
        assertEquals(200, posted.getStatusCode());
        assertTrue(answer, answer.contains("2"));
    }

    @Test
    public void closedPortEndsInAnetErrorCode() throws Exception {
        int port;
        // Opening and closing a socket reserves a port number that nothing listens on, so the
        // connect is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        NetworkResponse response = delegate.send(request("http://127.0.0.1:" + port + "/files/hello.txt", "GET"));
        System.out.println("closed port: " + response.getStatusCode() + " " + response.getDesc());
        // A refused connect comes back as ANet's connect-error code, not an HTTP status, with no
        // body.
        assertEquals(ErrorConstant.ERROR_CONNECT_EXCEPTION, response.getStatusCode());
        assertEquals(null, response.getBytedata());
    }

    @Test
    public void failedAttemptIsSentAgainWhileRetriesLast() throws Exception {
        // This socket accepts each connection and closes it at once, so every attempt fails after
        // connecting.
        try (final ServerSocket hangingUp = new ServerSocket(0)) {
            final AtomicInteger attempts = new AtomicInteger();
            new Thread(() -> {
                try {
                    while (true) {
                        // accept throws once try-with-resources closes the socket, which ends this
                        // thread.
                        Socket connection = hangingUp.accept();
                        attempts.incrementAndGet();
                        connection.close();
                    }
                } catch (Exception closed) {
                }
            }).start();
            ParcelableRequest request = request("http://127.0.0.1:" + hangingUp.getLocalPort() + "/", "GET");
            // Negative status codes are ANet errors; this first send, without retries, measures
            // how many connects one attempt makes.
            assertTrue(delegate.send(request).getStatusCode() < 0);
            // The JDK's connection may itself try once more; a retry repeats all of that.
            int connectsPerAttempt = attempts.getAndSet(0);
            // Two retries mean three attempts in all; if one attempt connects twice, six connects
            // are expected.
            request.retryTime = 2;
            NetworkResponse response = delegate.send(request);
            assertTrue(String.valueOf(response.getStatusCode()), response.getStatusCode() < 0);
            assertEquals(3 * connectsPerAttempt, attempts.get());
        }
    }

    @Test
    public void cancelEndsTheCallWithTheCancelCode() throws Exception {
        // Nothing ever reads from this socket, so the request waits without an answer until it is
        // cancelled.
        try (ServerSocket silent = new ServerSocket(0)) {
            // One-element array, so the anonymous listener can hand the code back.
            final int[] code = new int[1];
            final CountDownLatch finished = new CountDownLatch(1);
            NetworkCallbacks.FinishListener listener = new NetworkCallbacks.FinishListener() {
                @Override
                public void onFinished(NetworkResult.ResultInfo result, Object context) {
                    code[0] = result.getStatusCode();
                    finished.countDown();
                }
            };
            ParcelableFuture call = delegate.asyncSendWithCallback(request("http://127.0.0.1:" + silent.getLocalPort() + "/", "GET"), new ParcelableListenerWrapper(listener, null, null));
            // cancel reports true because the call has not finished yet.
            assertTrue(call.cancel(true));
            assertTrue(finished.await(5, TimeUnit.SECONDS));
            // A cancelled call still reaches the finish listener, with ANet's cancel code.
            assertEquals(ErrorConstant.ERROR_REQUEST_CANCEL, code[0]);
            assertTrue(call.isCancelled());
        }
    }

    @Test
    public void streamReadsHighBytesAndFixedStatusResponseAnswers() throws Exception {
        InputStreamImpl stream = new InputStreamImpl();
        // 0xFF and 0x80 are negative as Java bytes; the reads must return 255 and 128 so they are
        // not taken for the end value -1.
        stream.append(ByteArray.wrap(new byte[]{(byte) 0xFF, (byte) 0x80, 'a'}));
        // Marks the end, so a read after the three bytes gives -1 instead of waiting.
        stream.appendEnd();
        assertEquals(0xFF, stream.readByte());
        assertEquals(0x80, stream.readByte());
        assertEquals('a', stream.readByte());
        assertEquals(-1, stream.readByte());

        // A response built from a code alone reports that code and ANet's standard message for it.
        FutureResponse fixed = new FutureResponse(ErrorConstant.ERROR_REQUEST_CANCEL);
        assertEquals(ErrorConstant.ERROR_REQUEST_CANCEL, fixed.getStatusCode());
        assertEquals(ErrorConstant.getErrMsg(ErrorConstant.ERROR_REQUEST_CANCEL), fixed.getDesc());
    }

    @Test
    public void finishPostedOnAHandlerReachesTheListener() throws Exception {
        final int[] code = new int[1];
        NetworkCallbacks.FinishListener listener = new NetworkCallbacks.FinishListener() {
            @Override
            public void onFinished(NetworkResult.ResultInfo result, Object context) {
                code[0] = result.getStatusCode();
            }
        };
        // With a handler, onFinished posts the delivery rather than calling the listener directly.
        ParcelableListenerWrapper wrapper = new ParcelableListenerWrapper(listener, new Handler(Looper.getMainLooper()), null);
        wrapper.onFinished(new DefaultFinishEvent(200));
        // Runs the posted message; before this the listener has not been called.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(200, code[0]);
        // The wrapper drops its listener after delivering the finish event.
        assertNull(wrapper.getListener());
    }

    @Test
    public void noStoreAfterNoCacheIsNotCached() {
        Map<String, List<String>> headers = new HashMap<>();
        // no-store refuses caching even when no-cache comes first.
        headers.put("Cache-Control", Collections.singletonList("no-cache, no-store"));
        assertNull(CacheHeaderParser.buildCacheEntry(headers));
        // With no-store gone, max-age and an ETag yield an entry, but no-cache keeps it from being
        // served fresh.
        headers.put("Cache-Control", Collections.singletonList("no-cache, max-age=60"));
        headers.put("ETag", Collections.singletonList("\"v1\""));
        assertNotNull(CacheHeaderParser.buildCacheEntry(headers));
        // The entry's ttl is not in the future, so any use of it must revalidate first.
        assertTrue(CacheHeaderParser.buildCacheEntry(headers).ttl <= System.currentTimeMillis());
    }
}
