package com.pd.sdk;

/**
 * Status codes; no values 1 to 4 are defined, and STATUS_NONE is a byte.
 */
public interface HotUpdateStatus {
    byte STATUS_NONE = 0;//初始状态
    int STATUS_PENDING = 5;//预约状态
    int STATUS_DOWNLOADING = 6;//下载中
    int STATUS_UNZIPPING = 7;//解压中
    int STATUS_READY = 8;//准备好了
    int STATUS_FAILED = 9;//下载失败
    int STATUS_CANCELLED = 10;//取消
}
