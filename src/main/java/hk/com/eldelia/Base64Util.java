/*
 * A single static helper turning raw bytes into Base64 text via android.util.Base64.
 */
package hk.com.eldelia;

import android.util.Base64;

public class Base64Util {
    // 不换行的Base64编码
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
