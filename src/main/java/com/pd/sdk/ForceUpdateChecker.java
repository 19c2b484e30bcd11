/*
 * Fetches the latest published version over HTTP and compares it with a version the caller
 * supplies. The fetch is asynchronous and only stores the result, so needsUpdate reflects the
 * server only after checkForceUpdate's response has arrived. Errors and empty responses leave the
 * stored version unchanged.
 */
package com.pd.sdk;

import android.content.Context;

import com.solneria.template.bean.ForceUpdateVO;
import com.bridelia.httpclient.response.HttpStatus;

public class ForceUpdateChecker {
    private static volatile ForceUpdateChecker instance;

    /**
     * Written only by a response that carries data; null until then.
     */
    private String latestVersion;

    public static ForceUpdateChecker getInstance() {
        if (instance == null) {
            synchronized (PushManager.class) {
                if (instance == null) {
                    instance = new ForceUpdateChecker();
                }
            }
        }
        return instance;
    }

    public void checkForceUpdate(Context context) {
        ForceUpdateApi api = HttpClientHelper.getInstance().createService(ForceUpdateApi.class);
        api.fetchForceUpdate().subscribe(new ApiSubscriber<HttpStatus<ForceUpdateVO>>(context) {
            @Override
            public void onNext(HttpStatus<ForceUpdateVO> status) {
                // A null status or null data keeps the previous latestVersion.
                if (status == null || status.getData() == null) {
                    return;
                }

                latestVersion = status.getData().getVersion();
                unsubscribe();
            }

            @Override
            public void onError(Throwable e) {
                unsubscribe();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 检查更新
     *
     * @param currVersion 比较版本
     * @return 最新版本高于比较版本时返回true
     */
    public boolean needsUpdate(String currVersion) {
        return VersionUtil.compareVersion(latestVersion, currVersion) > 0;
    }
}
