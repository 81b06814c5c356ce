/*
 * Stand-in for the Umeng social SDK's WeChat callback activity. That sign-in and share SDK is not
 * rebuilt here; this only lets its subclass compile.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
