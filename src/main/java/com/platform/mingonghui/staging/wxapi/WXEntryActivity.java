/*
 * Places the WeChat callback activity in this package without changing its behavior.
 */
package com.platform.mingonghui.staging.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
