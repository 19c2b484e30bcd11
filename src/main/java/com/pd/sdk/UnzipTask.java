package com.pd.sdk;

import com.solneria.hotsources.bean.HotSourceVO;

/**
 * The MD5 check and unpack of CallbackUnzipTask for one hot-update source, with the result to a
 * DownloadFinishedListener.
 */
public class UnzipTask extends CallbackUnzipTask {

    private final DownloadFinishedListener listener;
    private final HotSourceVO hotSourceVO;

    public UnzipTask(String md5, DownloadFinishedListener listener, String sourcePath, String destPath, HotSourceVO hotSourceVO) {
        // No callback goes to the parent. The result reaches the listener only through
        // onPostExecute below.
        super(md5, null, sourcePath, destPath);
        this.listener = listener;
        this.hotSourceVO = hotSourceVO;
    }

    @Override
    protected void onPostExecute(Boolean isSuccess) {
        // super.onPostExecute is not called. A null listener drops the result.
        if (listener != null) {
            listener.onDownloadFinished(isSuccess, hotSourceVO);
        }
    }
}
