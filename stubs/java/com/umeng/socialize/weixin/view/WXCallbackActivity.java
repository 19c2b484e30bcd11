/* Stand-in for the Umeng share SDK's WeChat callback screen (the share SDK is not served). On a
 * device without WeChat no share result comes back to it, so it closes at once. */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
