/* Stand-in for the Umeng share SDK's image media (the share SDK is not served): keeps the image
 * URL and its thumbnail. */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final String url;
    private UMImage thumb;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
