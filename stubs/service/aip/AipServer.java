// Stand-in for Baidu's image-classify service: the token and the four recognition endpoints. Each
// guess is a colour family of the picture's pixels with its share. Start: java AipServer.java PORT
package aip;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import javax.imageio.ImageIO;

public class AipServer {
    private static final String[] COLOURS = {"红色", "黄色", "绿色", "蓝色", "紫色", "白色", "灰色", "黑色"};
    private static final Map<String, String> KINDS = Map.of("plant", "植物", "animal", "动物", "dish", "菜", "car", "车");
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new AipServer()::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : (exchange.getRequestURI().getRawQuery() + "&" + body).split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String path = exchange.getRequestURI().getPath();
        String answer = path.equals("/oauth/2.0/token") ? token()
                : classify(path.substring(path.lastIndexOf('/') + 1), form);
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    /**
     * Any client_id and secret get a new token here, and it never expires. Baidu checks the keys,
     * and its token answer also gives an expires_in lifetime.
     */
    private String token() {
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        return "{\"access_token\":\"" + token + "\"}";
    }

    private String classify(String kind, Map<String, String> form) {
        if (!tokens.contains(form.get("access_token"))) {
            return "{\"error_code\":110,\"error_msg\":\"invalid access token\"}";
        }
        BufferedImage image = null;
        try {
            image = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(form.get("image"))));
        } catch (Exception e) {
            // a format error, answered below
        }
        if (image == null) {
            return "{\"error_code\":216201,\"error_msg\":\"image format error\"}";
        }
        int[] count = new int[COLOURS.length];
        float[] brightness = new float[COLOURS.length];
        float[] hsb = new float[3];
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                Color c = new Color(image.getRGB(x, y));
                Color.RGBtoHSB(c.getRed(), c.getGreen(), c.getBlue(), hsb);
                int f = hsb[2] < 0.2f ? 7 : hsb[1] < 0.2f ? (hsb[2] > 0.8f ? 5 : 6) : hsb[0] < 1 / 12f
                        || hsb[0] >= 11 / 12f ? 0 : hsb[0] < 0.2f ? 1 : hsb[0] < 0.45f ? 2 : hsb[0] < 0.75f ? 3 : 4;
                count[f]++;
                brightness[f] += hsb[2];
            }
        }
        double pixels = image.getWidth() * image.getHeight();
        String share = kind.equals("dish") ? "\"probability\":" : "\"score\":";
        return "{\"log_id\":" + System.nanoTime() + ",\"result\":[" + IntStream.range(0, COLOURS.length)
                .filter(f -> count[f] > 0).boxed().sorted((a, b) -> count[b] - count[a])
                .map(f -> "{\"name\":\"" + COLOURS[f] + KINDS.get(kind) + "\"," + share + count[f] / pixels
                        + (kind.equals("dish") ? ",\"calorie\":" + (int) (600 * brightness[f] / count[f]) : "")
                        + (kind.equals("car") ? ",\"year\":\"" + (1990 + (int) (35 * brightness[f] / count[f])) + "\"" : "")
                        + "}")
                .collect(Collectors.joining(",")) + "]}";
    }
}
