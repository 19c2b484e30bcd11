package com.pd.sdk;

import android.annotation.TargetApi;
import android.content.Context;

/**
 * ICS scroller.
 */
@TargetApi(14)
public class ScrollerApi14 extends BaseScroller {

    public ScrollerApi14(Context context) {
        super(context);
    }

    /**
     * Defers entirely to the inherited scroller field, returning its result unchanged.
     */
    @Override
    public boolean computeScrollOffset() {
        return scroller.computeScrollOffset();
    }
}
