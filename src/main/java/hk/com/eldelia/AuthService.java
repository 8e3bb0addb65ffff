/*
 * Fetches a client-credentials access token from the token endpoint at HttpUtil.host(). It posts
 * either the token or a failure message string on the default RxBus, so subscribers tell success
 * from failure by the string's content.
 */
package hk.com.eldelia;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.threshold.rxbus2.RxBus;

public class AuthService {
    // 百度AI开放平台应用的API Key和Secret Key，由应用所有者填写
    private static final String API_KEY = "YOUR_API_KEY";
    private static final String SECRET_KEY = "YOUR_SECRET_KEY";

    // 获取access token并经RxBus发出；失败时发出Main2Activity检查的失败提示
    public static void getAuth() {
        String token = null;
        try {
            JsonObject answer = JsonParser.parseString(HttpUtil.post(HttpUtil.host() + "/oauth/2.0/token",
                    "grant_type=client_credentials&client_id=" + API_KEY + "&client_secret=" + SECRET_KEY))
                    .getAsJsonObject();
            if (answer.has("access_token")) {
                token = answer.get("access_token").getAsString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An exception or an answer without access_token leaves token null. Parse errors are
        // included, because getAsJsonObject throws on non-object JSON. Since this line is outside
        // the try, exactly one string event is always posted.
        RxBus.getDefault().post(token != null ? token : "初始化失败，请检查您的网络状况后重新启动");
    }
}
