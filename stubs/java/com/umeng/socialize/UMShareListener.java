/* Stand-in for the Umeng share SDK's share callback (the share SDK is not served): the calls that
 * the stand-in ShareAction makes. */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {

    void onStart(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);
}
