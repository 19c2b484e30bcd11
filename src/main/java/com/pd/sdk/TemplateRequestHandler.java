/*
 * Signs outgoing HTTP requests for a host callback interface. Each apply method logs a debug event
 * and looks up the per-host k, s and useS values through RequestHelper.parseParams. It then
 * serializes the request's query map or body and has the app's RN config sign it. The result is
 * written back into the OkHttp URL, form or multipart builder the method was handed. The variants
 * differ in which signing call and serializer they use and in whether the path is logged. Each
 * returns true once the parameters are added and false if any step throws; the three get...Value
 * methods return one of their arguments unchanged.
 */
package com.pd.sdk;

import com.solneria.template.TemplateApplication;
import com.bridelia.android_log_sdk.LogCollectorManager;

import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MultipartBody;

public class TemplateRequestHandler implements HostEventListener {

    @Override
    public boolean applyGetParams(String host, String path, String method, Map<String, String> raw, HttpUrl.Builder builder) {
        // The debug event carries only desc and is recorded before the try block, so the attempt
        // is logged even when signing later fails.
        HashMap<String, String> ep = new HashMap<>();
        ep.put("desc", "d_get");
        LogCollectorManager.sharedInstance().recordDebug(RequestHelper.TAG, true, ep);
        try {
            // 读取请求地址对应的签名参数
            Map<String, Object> args = RequestHelper.parseParams(host);
            // A missing entry becomes an empty string; an entry that is present but not a String
            // throws ClassCastException, which the catch below turns into false.
            String k = args.containsKey("k") ? (String) args.get("k") : "";
            String s = args.containsKey("s") ? (String) args.get("s") : "";
            String useS = args.containsKey("useS") ? (String) args.get("useS") : "";
            // 计算签名参数并添加到URL连接
            RequestHelper.addUrlParams(builder, TemplateApplication.getInstance().getRnConfig().signParams(k, s, RequestHelper.toParamString(raw), useS));
            // Reached after the raw query map has been flattened by toParamString, signed with
            // signParams and appended to the URL builder.
            return true;
        } catch (Exception e) {
            // Any failure, from the host lookup through the signing call, is printed and reported
            // as false instead of being thrown to the caller.
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean applyPostForm(String host, String path, String body, FormBody.Builder builder) {
        HashMap<String, String> ep = new HashMap<>();
        ep.put("desc", "b_post");
        LogCollectorManager.sharedInstance().recordDebug(RequestHelper.TAG, true, ep);
        try {
            // 读取请求地址对应的签名参数
            Map<String, Object> args = RequestHelper.parseParams(host);
            String k = args.containsKey("k") ? (String) args.get("k") : "";
            String s = args.containsKey("s") ? (String) args.get("s") : "";
            String useS = args.containsKey("useS") ? (String) args.get("useS") : "";
            // 读取Body参数，并计算签名参数，然后作为Field添加到Body中
            RequestHelper.addFormParams(builder, TemplateApplication.getInstance().getRnConfig().sign(k, s, RequestHelper.toBodyString(body), useS));
            // Unlike the GET methods, the body goes through toBodyString, is signed with sign, and
            // the result is added as form fields.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    @Override
    public boolean applyGetParamsWithPath(String host, String path, String method, Map<String, String> raw, HttpUrl.Builder builder) {
        HashMap<String, String> ep = new HashMap<>();
        // Path is logged alongside desc here, so events from this variant can be told apart by
        // endpoint.
        ep.put("path", path);
        ep.put("desc", "d_get");
        LogCollectorManager.sharedInstance().recordDebug(RequestHelper.TAG, true, ep);
        try {
            // 读取请求地址对应的签名参数
            Map<String, Object> args = RequestHelper.parseParams(host);
            String k = args.containsKey("k") ? (String) args.get("k") : "";
            String s = args.containsKey("s") ? (String) args.get("s") : "";
            String useS = args.containsKey("useS") ? (String) args.get("useS") : "";
            // 计算签名参数并添加到URL连接
            RequestHelper.addUrlParams(builder, TemplateApplication.getInstance().getRnConfig().sign(k, s, RequestHelper.toParamString(raw), useS));
            // Reached after the query string is signed with sign rather than the signParams call
            // that applyGetParams uses.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean applyPostFormWithPath(String host, String path, String body, FormBody.Builder builder) {
        HashMap<String, String> ep = new HashMap<>();
        ep.put("path", path);
        ep.put("desc", "b_post");
        LogCollectorManager.sharedInstance().recordDebug(RequestHelper.TAG, true, ep);
        try {
            // 读取请求地址对应的签名参数
            Map<String, Object> args = RequestHelper.parseParams(host);
            String k = args.containsKey("k") ? (String) args.get("k") : "";
            String s = args.containsKey("s") ? (String) args.get("s") : "";
            String useS = args.containsKey("useS") ? (String) args.get("useS") : "";
            // 读取Body参数，并计算签名参数，然后作为Field添加到Body中
            RequestHelper.addFormParams(builder, TemplateApplication.getInstance().getRnConfig().sign(k, s, RequestHelper.toBodyString(body), useS));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    @Override
    public boolean applyMultipartPost(String host, String path, Map<String, String> raw, MultipartBody.Builder post) {
        HashMap<String, String> ep = new HashMap<>();
        ep.put("path", path);
        // The desc b_post_multi marks multipart uploads in the debug log.
        ep.put("desc", "b_post_multi");
        LogCollectorManager.sharedInstance().recordDebug(RequestHelper.TAG, true, ep);
        try {
            // 读取请求地址对应的签名参数
            Map<String, Object> args = RequestHelper.parseParams(host);
            String k = args.containsKey("k") ? (String) args.get("k") : "";
            String s = args.containsKey("s") ? (String) args.get("s") : "";
            String useS = args.containsKey("useS") ? (String) args.get("useS") : "";
            // 计算签名参数并添加到Multipart Body中
            RequestHelper.addMultipartParams(post, TemplateApplication.getInstance().getRnConfig().sign(k, s, RequestHelper.toParamString(raw), useS));
            // Reached after the signature over the string map raw has been appended to the
            // multipart builder as extra parts.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public String getKeyValue(String host, String path, String key) {
        return host;
    }

    @Override
    public String getSecondValue(String host, String path, String secret) {
        return secret;
    }

    @Override
    public String getSignValue(String method, String raw, String sign) {
        return raw;
    }

    @Override
    public boolean applyPostFormSigned(String host, String path, String body, FormBody.Builder builder) {
        HashMap<String, String> ep = new HashMap<>();
        // Logs the same desc as applyPostForm, so the two cannot be told apart in the debug log.
        ep.put("desc", "b_post");
        LogCollectorManager.sharedInstance().recordDebug(RequestHelper.TAG, true, ep);
        try {
            // 读取请求地址对应的签名参数
            Map<String, Object> args = RequestHelper.parseParams(host);
            String k = args.containsKey("k") ? (String) args.get("k") : "";
            String s = args.containsKey("s") ? (String) args.get("s") : "";
            String useS = args.containsKey("useS") ? (String) args.get("useS") : "";
            // 读取Body参数，并计算签名参数，然后作为Field添加到Body中
            RequestHelper.addFormParams(builder, TemplateApplication.getInstance().getRnConfig().signWithSecret(k, s, RequestHelper.toBodyString(body), useS));
            // Only this method signs with signWithSecret; otherwise its flow matches
            // applyPostForm.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean applyGetParamsAlt(String host, String path, String method, Map<String, String> raw, HttpUrl.Builder builder) {
        HashMap<String, String> ep = new HashMap<>();
        ep.put("desc", "d_get");
        LogCollectorManager.sharedInstance().recordDebug(RequestHelper.TAG, true, ep);
        try {
            // 读取请求地址对应的签名参数
            Map<String, Object> args = RequestHelper.parseParams(host);
            String k = args.containsKey("k") ? (String) args.get("k") : "";
            String s = args.containsKey("s") ? (String) args.get("s") : "";
            String useS = args.containsKey("useS") ? (String) args.get("useS") : "";
            // 计算签名参数并添加到URL连接
            RequestHelper.addUrlParams(builder, TemplateApplication.getInstance().getRnConfig().signParams(k, s, RequestHelper.toParamString(raw), useS));
            // Identical to applyGetParams, including the signParams call and the logged event.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean applyGetParamsAltWithPath(String host, String path, String method, Map<String, String> raw, HttpUrl.Builder builder) {
        HashMap<String, String> ep = new HashMap<>();
        // Only desc is logged; the path argument is never read in this method.
        ep.put("desc", "d_get");
        LogCollectorManager.sharedInstance().recordDebug(RequestHelper.TAG, true, ep);
        try {
            // 读取请求地址对应的签名参数
            Map<String, Object> args = RequestHelper.parseParams(host);
            String k = args.containsKey("k") ? (String) args.get("k") : "";
            String s = args.containsKey("s") ? (String) args.get("s") : "";
            String useS = args.containsKey("useS") ? (String) args.get("useS") : "";
            // 计算签名参数并添加到URL连接
            RequestHelper.addUrlParams(builder, TemplateApplication.getInstance().getRnConfig().signAlt(k, s, RequestHelper.toParamString(raw), useS));
            // The one caller of signAlt in this class; the query map is serialized with
            // toParamString as in applyGetParams.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
