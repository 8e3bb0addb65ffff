/*
 * Reads the versionName of the app's own package. If the package manager cannot find it, the
 * result is an empty string rather than an exception.
 */
package hk.com.eldelia;

import android.content.Context;
import android.content.pm.PackageManager;

public class commentUtils {
    // 清单中的版本名
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
