// Stand-in for the Tencent Weibo SDK's Authorize (its web sign-in screen); never opened here,
// since the stand-in sign-in fails at once.
package com.tencent.weibo.sdk.android.component;

import android.app.Activity;

public class Authorize extends Activity {
}
