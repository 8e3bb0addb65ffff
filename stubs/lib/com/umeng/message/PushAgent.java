// Stand-in for Umeng's push SDK: it logs the call and sends nothing.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

public class PushAgent {
    public static PushAgent getInstance(Context context) {
        // Returns a new object on each call, unlike Umeng's getInstance, which returns one shared
        // agent.
        return new PushAgent();
    }

    public void onAppStart() {
        Log.d("PushAgent", "onAppStart");
    }
}
