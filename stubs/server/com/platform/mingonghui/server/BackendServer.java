/* Stand-in for the app's backend server, which can't be had: a JDK HTTP server on 127.0.0.1 serving the
 * paths the app calls, each answer computed from the clock, the request and the files of a data folder.
 * Answers use the envelope {"message":{"code":0,"message":"OK"},"data":...} that HttpStatus reads.
 *
 * Data folder: files/ (served under /files/), files/apk/NAME_VERSIONNAME_VERSIONCODE[_force].apk with an
 * optional .txt update log beside it (android and force update), files/hot/CATEGORY/FILE with an optional
 * FILE.properties (hot update), uploads/ and logs/ (written).
 * Run: java -cp target/classes:GSON_JAR com.platform.mingonghui.server.BackendServer [dataFolder] [port]
 */
package com.platform.mingonghui.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each handler answers from the data folder, the request and the clock alone, so tests can set the
 * server's state by writing files and calling setClockOffset; handlers answer errors with HTTP 200
 * and the error code inside the envelope, except download, which answers a bare 404.
 */
public class BackendServer {

    /**
     * Used by main when no port argument is given; start binds whatever port the constructor got,
     * and for 0 the system picks a free one, which getPort then reports.
     */
    public static final int DEFAULT_PORT = 18080;
    /**
     * Splits an APK file name from the right, e.g. app_1.2.0_120_force.apk gives app, 1.2.0, 120
     * and _force; the name part may itself hold underscores (my_app_2.0_20.apk gives my_app).
     */
    private static final Pattern APK_NAME = Pattern.compile("(.+)_([^_]+)_(\\d+)(_force)?\\.apk");

    private final File dataDir;
    private final int port;
    private final Gson gson = new Gson();
    private HttpServer server;
    /**
     * Volatile because setClockOffset is called from the test or main thread while the server's
     * own thread reads the offset in currentTime.
     */
    private volatile long clockOffset;

    public BackendServer(File dataDir, int port) {
        this.dataDir = dataDir;
        this.port = port;
    }

    public static void main(String[] args) throws IOException {
        File data = new File(args.length > 0 ? args[0] : "server-data");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : DEFAULT_PORT;
        BackendServer backend = new BackendServer(data, port).start();
        System.out.println("backend stand-in on http://127.0.0.1:" + backend.getPort() + "/ data " + data.getAbsolutePath());
    }

    public BackendServer start() throws IOException {
        // Binds the loopback address only; a backlog of 0 leaves the queue length to the system
        // default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // currentTime sits at the top level of the body, beside message and data, not inside data.
        server.createContext("/ops/current-time", exchange -> {
            Map<String, Object> body = envelope(0, "OK", null);
            body.put("currentTime", currentTime());
            send(exchange, 200, body);
        });
        server.createContext("/ops/client-ip-address", exchange ->
                send(exchange, 200, envelope(0, "OK", map("ip", exchange.getRemoteAddress().getAddress().getHostAddress()))));
        // One handler serves both update paths, so both answer the same update record.
        HttpHandler androidUpdate = exchange -> send(exchange, 200, envelope(0, "OK", androidUpdate(exchange)));
        server.createContext("/ops/android-update", androidUpdate);
        server.createContext("/dynamic/SmartAndroidUpdate", androidUpdate);
        server.createContext("/ops/force-update", exchange -> {
            // Data is just the version name of the newest forced APK, e.g. {"version":"1.2.0"}, or
            // null when no file name has the _force suffix.
            Matcher force = newestApk(exchange, true);
            send(exchange, 200, envelope(0, "OK", force == null ? null : map("version", force.group(2))));
        });
        server.createContext("/ops/hot-update", this::hotUpdate);
        server.createContext("/upload", this::upload);
        server.createContext("/log/upload", this::logUpload);
        server.createContext("/files/", this::download);
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public int getPort() {
        // Read from the bound address, so it gives the real port even when 0 was asked for; start
        // must have run first.
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /** Moves the server's clock away from the machine's, as a remote server's clock would be. */
    public void setClockOffset(long millis) {
        clockOffset = millis;
    }

    public long currentTime() {
        // E.g. an offset of -60000 makes every currentTime answer one minute behind the machine's
        // clock.
        return System.currentTimeMillis() + clockOffset;
    }

    private Map<String, Object> androidUpdate(HttpExchange exchange) throws IOException {
        Matcher newest = newestApk(exchange, false);
        if (newest == null) {
            return null;
        }
        File apk = new File(dataDir, "files/apk/" + newest.group(0));
        // A missing versionNumber counts as older than any APK, so update is true; with
        // versionNumber=119 and a newest code of 120 it is true, with 120 it is false.
        String current = query(exchange).get("versionNumber");
        int versionCode = Integer.parseInt(newest.group(3));
        // The update log sits beside the APK with .txt for .apk, e.g. app_1.2.0_120.txt; without
        // it updateLog is empty.
        File log = new File(apk.getPath().replaceAll("\\.apk$", ".txt"));
        Map<String, Object> vo = new LinkedHashMap<>();
        vo.put("update", current == null || versionCode > Integer.parseInt(current));
        vo.put("appName", newest.group(1));
        // Built from the request's Host header, so the link uses the same host and port the client
        // reached the server by.
        vo.put("apkUrl", fileUrl(exchange, "apk/" + apk.getName()));
        vo.put("newApkMd5", md5(apk));
        vo.put("newApkSize", apk.length());
        vo.put("updateLog", log.isFile() ? new String(read(log), StandardCharsets.UTF_8) : "");
        vo.put("versionName", newest.group(2));
        vo.put("versionCode", versionCode);
        return vo;
    }

    /** The APK with the highest version code in files/apk, of the forced ones when forced is set. */
    private Matcher newestApk(HttpExchange exchange, boolean forced) {
        // list gives null when files/apk does not exist, which is taken as no APKs; without
        // forced, forced APKs compete too, and on equal version codes the first name listed is
        // kept.
        String[] names = new File(dataDir, "files/apk").list();
        Matcher newest = null;
        for (String name : names == null ? new String[0] : names) {
            Matcher m = APK_NAME.matcher(name);
            if (m.matches() && (!forced || m.group(4) != null)
                    && (newest == null || Integer.parseInt(m.group(3)) > Integer.parseInt(newest.group(3)))) {
                newest = m;
            }
        }
        return newest;
    }

    private void hotUpdate(HttpExchange exchange) throws IOException {
        String category = query(exchange).get("category");
        // A missing or empty category answers code 400 in an HTTP 200 response.
        if (category == null || category.isEmpty()) {
            send(exchange, 200, envelope(400, "category required", null));
            return;
        }
        File hot = new File(dataDir, "files/hot");
        // all takes every subfolder of files/hot; an unknown category has no folder, listFiles
        // gives null, and the answer is an empty list.
        String[] categories = "all".equals(category) ? hot.list() : new String[]{category};
        List<Map<String, Object>> list = new ArrayList<>();
        for (String cat : categories == null ? new String[0] : categories) {
            File[] files = new File(hot, cat).listFiles();
            if (files == null) {
                continue;
            }
            // Sorted by path name so the list comes back in a fixed order whatever order the file
            // system lists in.
            Arrays.sort(files);
            for (File file : files) {
                // Sidecar files describe other files and are not listed themselves.
                if (file.getName().endsWith(".properties")) {
                    continue;
                }
                Properties props = new Properties();
                File sidecar = new File(file.getPath() + ".properties");
                if (sidecar.isFile()) {
                    try (InputStream in = new FileInputStream(sidecar)) {
                        props.load(in);
                    }
                }
                Map<String, Object> vo = new LinkedHashMap<>();
                vo.put("category", cat);
                vo.put("url", fileUrl(exchange, "hot/" + cat + "/" + file.getName()));
                vo.put("md5", md5(file));
                vo.put("updatedAt", file.lastModified());
                // only what the sidecar sets: versions as text, activeTime and expireTime as numbers
                for (String key : props.stringPropertyNames()) {
                    // Sidecar keys are put after the computed ones, so a sidecar key such as url
                    // replaces the computed value; activeTime=1500 becomes the number 1500, and a
                    // Time value that is not a whole number makes Long.parseLong throw.
                    vo.put(key, key.endsWith("Time") ? Long.parseLong(props.getProperty(key)) : props.getProperty(key));
                }
                list.add(vo);
            }
        }
        send(exchange, 200, envelope(0, "OK", list));
    }

    /** Stores each file part of a multipart POST and answers with the stored names and sizes. */
    private void upload(HttpExchange exchange) throws IOException {
        // String.valueOf turns a missing Content-Type into the text null, which has no boundary,
        // so the request gets the 400 answer; from multipart/form-data; boundary=abc the group is
        // abc.
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")));
        if (!"POST".equals(exchange.getRequestMethod()) || !boundary.find()) {
            send(exchange, 200, envelope(400, "multipart POST required", null));
            return;
        }
        byte[] body = read(exchange.getRequestBody());
        // ISO-8859-1 maps each character to one byte, so the delimiter bytes compare one for one
        // with the raw body.
        byte[] delimiter = ("--" + boundary.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        File dir = new File(dataDir, "uploads");
        dir.mkdirs();
        List<Map<String, Object>> files = new ArrayList<>();
        Map<String, String> fields = new LinkedHashMap<>();
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            // Skips the delimiter and the CRLF that follows it; after the closing delimiter
            // (--abc--) no further delimiter is found, next is -1, and the loop ends.
            int headerStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, headerStart);
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
            if (next < 0 || headerEnd < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
            // Body bytes run from after the blank line ending the part headers to before the CRLF
            // that precedes the next delimiter.
            byte[] content = Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            Matcher filename = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (filename.find()) {
                // Prefixed with the current milliseconds and the file's index in this request;
                // getName keeps only the last path segment of the client's filename, so
                // photos/a.jpg as first file becomes T-0-a.jpg.
                String stored = System.currentTimeMillis() + "-" + files.size() + "-" + new File(filename.group(1)).getName();
                try (OutputStream out = new FileOutputStream(new File(dir, stored))) {
                    out.write(content);
                }
                Map<String, Object> file = map("name", filename.group(1));
                file.put("size", content.length);
                file.put("stored", stored);
                files.add(file);
            } else if (name.find()) {
                fields.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
        Map<String, Object> data = map("files", files);
        data.put("fields", fields);
        send(exchange, 200, envelope(0, "OK", data));
    }

    /** Stores a posted log batch (a JSON array) and answers with the number of records. */
    private void logUpload(HttpExchange exchange) throws IOException {
        byte[] body = read(exchange.getRequestBody());
        JsonElement batch;
        try {
            // Malformed JSON throws a runtime exception from Gson, taken here as no batch, so it
            // gets the same 400 answer as a non-array, and nothing is written.
            batch = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            batch = null;
        }
        if (batch == null || !batch.isJsonArray()) {
            send(exchange, 200, envelope(400, "JSON array required", null));
            return;
        }
        File dir = new File(dataDir, "logs");
        dir.mkdirs();
        // The body is stored byte for byte as received, in a file named by the current
        // milliseconds.
        try (OutputStream out = new FileOutputStream(new File(dir, System.currentTimeMillis() + ".json"))) {
            out.write(body);
        }
        send(exchange, 200, envelope(0, "OK", map("count", batch.getAsJsonArray().size())));
    }

    private void download(HttpExchange exchange) throws IOException {
        File root = new File(dataDir, "files").getCanonicalFile();
        // The path after /files/ is URL-decoded (a + becomes a space) and made canonical, which
        // resolves any ../ segments before the check below.
        File file = new File(root, URLDecoder.decode(exchange.getRequestURI().getRawPath().substring("/files/".length()), "UTF-8")).getCanonicalFile();
        // The separator is appended so that a sibling folder such as files2 fails the prefix test
        // and the files folder itself is not served.
        if (!file.getPath().startsWith(root.getPath() + File.separator) || !file.isFile()) {
            // -1 sends the 404 with no body.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        // The file length is given up front, so the response has a fixed Content-Length.
        exchange.sendResponseHeaders(200, file.length());
        try (InputStream in = new FileInputStream(file); OutputStream out = exchange.getResponseBody()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
    }

    private String fileUrl(HttpExchange exchange, String path) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        return "http://" + (host != null ? host : "127.0.0.1:" + getPort()) + "/files/" + path;
    }

    /**
     * Pairs with no = or an empty name (=x) are dropped; a repeated name keeps its last value.
     */
    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    /**
     * E.g. envelope(400, "category required", null) builds message {code 400, message "category
     * required"} with data null.
     */
    private static Map<String, Object> envelope(int code, String message, Object data) {
        Map<String, Object> status = map("code", code);
        status.put("message", message);
        Map<String, Object> body = map("message", status);
        body.put("data", data);
        return body;
    }

    /**
     * A LinkedHashMap keeps keys in insertion order, so the JSON lists them in the order they were
     * put.
     */
    private static Map<String, Object> map(String key, Object value) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put(key, value);
        return map;
    }

    private void send(HttpExchange exchange, int status, Object body) throws IOException {
        // Reads whatever request body the handler left unread before the answer is written.
        read(exchange.getRequestBody());
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        // The length is of the UTF-8 bytes, not of the characters, so non-ASCII text is counted
        // right.
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String md5(File file) throws IOException {
        try {
            StringBuilder hex = new StringBuilder();
            // Reads the whole file into memory; %02x gives two lowercase hex digits per byte, a
            // negative byte such as -1 included (ff), so the result is always 32 characters.
            for (byte b : MessageDigest.getInstance("MD5").digest(read(file))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            // Wrapped so that callers deal with IOException alone.
            throw new IOException(e);
        }
    }

    private static byte[] read(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            return read(in);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * A plain byte-by-byte search; a negative from starts at 0, and -1 comes back when the pattern
     * is absent or longer than what is left of the data.
     */
    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
