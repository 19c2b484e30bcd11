package com.pd.sdk;

import com.solneria.hotsources.bean.HotSourceVO;

/**
 * Told when a downloaded hot-update source has been checked and unpacked, or has failed.
 */
public interface DownloadFinishedListener {

    /**
     * isSuccess is false when checking or unpacking failed.
     */
    void onDownloadFinished(boolean isSuccess, HotSourceVO hotSourceVO);
}
