/*
 * Sends the app's form-encoded POSTs to the recognition service. The public post moves the URL
 * onto host(), appends the token as a query parameter, and publishes the parsed PlantBean on
 * RxBus. The two-argument post does the raw request and also serves AuthService.
 */
package hk.com.eldelia;

import com.google.gson.Gson;
import com.threshold.rxbus2.RxBus;

import hk.com.eldelia.bean.PlantBean;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class HttpUtil {
    // 服务地址，系统属性aip.host可改指向（如本机的替身服务）
    static String host() {
        return System.getProperty("aip.host", "https://aip.baidubce.com");
    }

    // 提交识别请求，结果经RxBus返回；错误应答没有result，抛出异常，不发事件
    public static void post(String url, String accessToken, String params) throws Exception {
        String json = post(url.replace("https://aip.baidubce.com", host()) + "?access_token=" + accessToken, params);
        PlantBean bean = new Gson().fromJson(json, PlantBean.class);
        if (bean.getResult() == null) {
            throw new Exception(json);
        }
        RxBus.getDefault().post(bean);
    }

    //发送表单请求，返回应答文本
    static String post(String url, String params) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(params.getBytes("UTF-8"));
        }
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            // \\A matches only at the input's start, so next() returns the whole body. An HTTP
            // error status makes getInputStream throw before this line.
            return in.useDelimiter("\\A").next();
        }
    }
}
