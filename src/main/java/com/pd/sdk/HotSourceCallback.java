package com.pd.sdk;

import com.solneria.hotsources.bean.HotSourceVO;

import java.util.List;

/**
 * Listener for hot-source loading and changes; every change and failure carries the tag it
 * concerns.
 */
public interface HotSourceCallback {

    void onHotSourcesLoaded(List<HotSourceVO> hotSources);

    void onHotSourceAdded(String identity, String tag, HotSourceVO hotSourceVO);

    void onHotSourceUpdated(String identity, String tag, HotSourceVO hotSourceVO);

    void onHotSourceRemoved(HotSourceVO hotSource, String tag);

    void onFailure(String tag, String errorMsg);

    void onProgress(String tag, int progress);

    /**
     * The category whose list and done messages this listener takes.
     */
    String getCategory();

    void onCategoryDone(String category);
}
