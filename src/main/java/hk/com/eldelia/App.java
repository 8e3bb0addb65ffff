/*
 * Stores the Application instance in a static field at startup, so getContext returns null until
 * onCreate has run.
 */
package hk.com.eldelia;

import android.app.Application;
import android.content.Context;

// 为不带Context调用的工具类（如ToComment）提供Context
public class App extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    public static Context getContext() {
        return context;
    }
}
