// Stand-in for Umeng's analytics SDK: it logs the calls and sends nothing.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    public static void onResume(Context context) {
        Log.d("MobclickAgent", "onResume " + context);
    }

    public static void onPause(Context context) {
        Log.d("MobclickAgent", "onPause " + context);
    }
}
