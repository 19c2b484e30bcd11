package com.pd.sdk;

import com.solneria.hotsources.bean.HotSourceVO;

import java.util.List;

/**
 * Listener for hot-source loading and changes; every change and failure carries the category it
 * concerns.
 */
public interface HotSourceCallback {

    void onHotSourcesLoaded(List<HotSourceVO> hotSources);

    void onHotSourceAdded(String category, String path, HotSourceVO hotSourceVO);

    void onHotSourceUpdated(String category, String path, HotSourceVO hotSourceVO);

    void onHotSourceDownloaded(HotSourceVO hotSource, String path);

    void onFailure(String category, String errorMsg);

    void onProgress(String category, int progress);

    /**
     * The category whose list and done messages this listener takes.
     */
    String getCategory();

    void onCategoryDone(String category);
}
