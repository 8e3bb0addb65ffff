package hk.com.eldelia;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class ToComment {
    // 打开应用商店详情页；marketPkg为空时由用户选择商店
    public static void launchAppDetail(String appPkg, String marketPkg) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPkg));
        if (!TextUtils.isEmpty(marketPkg)) {
            intent.setPackage(marketPkg);
        }
        // Needed because the Application context is not an activity. Without any app that handles
        // market: links, startActivity throws ActivityNotFoundException.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.getContext().startActivity(intent);
    }
}
