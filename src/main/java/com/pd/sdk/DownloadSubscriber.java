/*
 * Bridges an RxJava download stream to a DownloadCallback while keeping a DownloadInfo's lengths
 * and DownState current. Events move the state to START, then DOWN on each progress report, then
 * FINISH or ERROR, at which point the info is removed from DownloadManager. The callback is held
 * through a SoftReference, so each forward first checks that it is still present and skips it if
 * collected.
 */
package com.pd.sdk;

import com.bridelia.common.download.downloadinfo.DownState;

import java.lang.ref.SoftReference;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class DownloadSubscriber<T> extends Subscriber<T> implements DownloadProgressListener {

    public SoftReference<DownloadCallback> listenerRef;
    public DownloadInfo downloadInfo;

    public DownloadSubscriber(DownloadInfo downloadInfo) {
        this.listenerRef = new SoftReference<>(downloadInfo.getCallback());
        this.downloadInfo = downloadInfo;
    }

    @Override
    public void onProgress(long read, long count, boolean done) {
        // Lengths are recorded before the state check, so they stay current even while paused or
        // stopped.
        downloadInfo.setCountLength(count);
        downloadInfo.setReadLength(read);
        // A pause or stop asked meanwhile stays, and its download reports no more progress.
        if (downloadInfo.getState() == DownState.PAUSE || downloadInfo.getState() == DownState.STOP) {
            return;
        }
        downloadInfo.setState(DownState.DOWN);
        final DownloadCallback listener = listenerRef.get();
        if (listener != null) {
            // 进度回调切换到主线程
            Observable.just(read).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                @Override
                public void call(Long readLength) {
                    // The total is read from downloadInfo when the main thread runs this, not when
                    // the progress was reported.
                    listener.onProgress(readLength, downloadInfo.getCountLength());
                }
            });
        }
    }

    /**
     * Rebinds this subscriber to another info and its callback; later events update and notify
     * only the new pair.
     */
    public void resetDownloadInfo(DownloadInfo downloadInfo) {
        this.listenerRef = new SoftReference<>(downloadInfo.getCallback());
        this.downloadInfo = downloadInfo;
    }

    @Override
    public void onCompleted() {
        if (listenerRef.get() != null) {
            listenerRef.get().onCompleted();
        }
        // The callback runs before removal and before FINISH is set, so it still sees the earlier
        // state.
        DownloadManager.getInstance().remove(downloadInfo);
        downloadInfo.setState(DownState.FINISH);
    }

    @Override
    public void onError(Throwable e) {
        if (listenerRef.get() != null) {
            listenerRef.get().onError(e);
        }
        DownloadManager.getInstance().remove(downloadInfo);
        downloadInfo.setState(DownState.ERROR);
    }

    @Override
    public void onNext(T t) {
        if (listenerRef.get() != null) {
            listenerRef.get().onSuccess(t);
        }

    }

    @Override
    public void onStart() {
        if (listenerRef.get() != null) {
            listenerRef.get().onStart();
        }
        downloadInfo.setState(DownState.START);
    }
}
