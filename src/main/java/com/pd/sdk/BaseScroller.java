package com.pd.sdk;

import android.content.Context;
import android.widget.OverScroller;

/**
 * Scroller base for ScrollerApi14: holds the OverScroller the subclasses drive.
 */
public abstract class BaseScroller {
    protected final OverScroller remoteScroller;

    public BaseScroller(Context context) {
        remoteScroller = new OverScroller(context);
    }

    /**
     * @return true while a scroll or fling is still moving
     */
    public abstract boolean computeScrollOffset();
}
