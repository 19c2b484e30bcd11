/*
 * Groups the listener contracts for stages of a request: response headers, the raw input stream,
 * body progress events and the finish result. Each extends the NetworkListenerHolder marker, so
 * one reference type can hold any of them. Each method also takes an Object context next to its
 * event data.
 */
package com.pd.sdk;

import anetwork.channel.aidl.DefaultProgressEvent;
import anetwork.channel.aidl.ParcelableInputStream;

import java.util.List;
import java.util.Map;

public class NetworkCallbacks {
    /**
     * onFinished receives a ResultInfo, and NetworkResult.of builds one from a DefaultFinishEvent.
     */
    public interface FinishListener extends NetworkListenerHolder {
        /**
         * 请求回调
         *
         * @param result
         * @param context
         */

        public void onFinished(NetworkResult.ResultInfo result, Object context);
    }

    public interface HeaderListener extends NetworkListenerHolder {
        /**
         * 解析响应Header回调
         *
         * @param statusCode
         * @param headers
         * @param context
         * @return
         */

        public boolean onHeaders(int statusCode,
                                 Map<String, List<String>> headers, Object context);
    }

    public interface InputStreamListener extends NetworkListenerHolder {
        /**
         * 获取原始输入流回调
         *
         * @param inputStream
         * @param context
         */


        public void onInputStreamReceived(ParcelableInputStream inputStream, Object context);
    }

    public interface ProgressListener extends NetworkListenerHolder {
        /**
         * 网络请求过程中读取body数据回调
         *
         * @param packet
         * @param context
         */

        public void onDataReceived(DefaultProgressEvent packet, Object context);
    }
}
