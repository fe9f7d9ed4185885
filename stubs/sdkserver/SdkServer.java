/*
 * Stand-in for the SDK's own sign-in and pay server, which can't be had here: not that service,
 * only enough of it for the SDK's code to run. Every answer comes from what is posted: SMS codes,
 * user ids and tokens are made here and kept in memory; signatures are not checked; no order is
 * ever paid. Run alone: java -cp target/classes sdkserver.SdkServer [port]; or in-process:
 * new SdkServer(0), then point HttpUrlConstants.DEBUG_HOST at getPort().
 */
package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class SdkServer {
    private static final String DES_KEY = "YOUR_DES_KEY";
    /** The last SMS code sent to each number, as the SMS would show it. */
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    /** The QQ nickname posted for each openid. */
    public final Map<String, String> names = new ConcurrentHashMap<>();
    private final Map<String, String> userIds = new ConcurrentHashMap<>();
    private final Map<String, String> orders = new ConcurrentHashMap<>();
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final AtomicInteger counter = new AtomicInteger(10000);
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;

    public SdkServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/sdk/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        SdkServer server = new SdkServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("SDK stand-in server on http://localhost:" + server.getPort() + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String query = "POST".equals(exchange.getRequestMethod())
                ? new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
                : exchange.getRequestURI().getRawQuery();
        Map<String, String> form = form(query);
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/sdk/";
        String body;
        switch (exchange.getRequestURI().getPath()) {
            case "/sdk/verify":
                body = verify(form.get("mobile"));
                break;
            case "/sdk/login/mobile":
                body = mobileLogin(form);
                break;
            case "/sdk/login/wx":
                // Any non-empty code logs in; unlike a real WeChat login, the code is never
                // exchanged with WeChat, and each code gets its own user id.
                body = empty(form.get("code")) ? fail("code is empty") : login("wx:" + form.get("code"));
                break;
            case "/sdk/login/qq":
                if (empty(form.get("openid")) || empty(form.get("access_token"))) {
                    body = fail("openid or access_token is empty");
                } else {
                    // The token is never checked with QQ; any non-empty openid and access_token
                    // log in. The uname posted is kept for the tests.
                    names.put(form.get("openid"), String.valueOf(form.get("uname")));
                    body = login("qq:" + form.get("openid"));
                }
                break;
            case "/sdk/pay":
                body = pay(form, base);
                break;
            case "/sdk/weblogin":
                body = empty(form.get("imei")) ? "<html><body>imei is missing</body></html>"
                        : "<html><head><title>快速登录</title></head><body><script>var answer = "
                        + login("imei:" + form.get("imei")) + ";</script>"
                        + "<button onclick=\"GameSdk.login(JSON.stringify(answer))\">登录</button></body></html>";
                break;
            case "/sdk/order":
                body = "<html><head><title>订单</title></head><body>" + orders.get(form.get("id"))
                        + "<p>未支付：这里没有真实的支付</p></body></html>";
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                (body.startsWith("{") ? "application/json" : "text/html") + "; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String verify(String mobile) {
        String number = desDecode(mobile);
        if (!number.matches("\\d{11}")) {
            return fail("手机号不正确");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(number, code);
        // The code is printed instead of texted, so a tester running the server alone reads it
        // from the console.
        System.out.println("SMS to " + number + ": " + code);
        return "{\"code\":1,\"msg\":\"验证码已发送\"}";
    }

    private String mobileLogin(Map<String, String> form) {
        // type 2: one-tap with the SIM's own number, sent plain
        String number = "2".equals(form.get("type")) ? String.valueOf(form.get("mobile")) : desDecode(form.get("mobile"));
        if (!number.matches("\\d{11}")) {
            return fail("手机号不正确");
        }
        if (!"2".equals(form.get("type"))) {
            String code = codes.get(number);
            if (code == null || !code.equals(form.get("smscode"))) {
                return fail("验证码错误");
            }
        }
        return login("mobile:" + number);
    }

    private String login(String account) {
        String userId = userIds.computeIfAbsent(account, a -> String.valueOf(counter.incrementAndGet()));
        String token = hex(16);
        tokens.add(token);
        return "{\"code\":1,\"msg\":\"登录成功\",\"data\":{\"access_token\":\"" + token
                + "\",\"user_id\":\"" + userId + "\"}}";
    }

    private String pay(Map<String, String> form, String base) {
        if (!tokens.contains(form.get("access_token"))) {
            return fail("请先登录");
        }
        String order = "order" + counter.incrementAndGet();
        orders.put(order, form.get("des") + " ￥" + form.get("amount"));
        if ("2".equals(form.get("pay_type"))) {
            return "{\"code\":1,\"msg\":\"下单成功\",\"data\":{\"url\":\"" + base + "order?id=" + order + "\"}}";
        }
        String fields = "\"appid\":\"wx_stand_in\",\"partnerid\":\"stand_in\",\"prepayid\":\"" + order
                + "\",\"package\":\"Sign=WXPay\",\"noncestr\":\"" + hex(8) + "\",\"timestamp\":\""
                + System.currentTimeMillis() / 1000 + "\"";
        // The sign is an MD5 of this JSON fragment, not WeChat Pay's signature over the sorted
        // parameters and the merchant key.
        return "{\"code\":1,\"msg\":\"下单成功\",\"data\":{" + fields + ",\"sign\":\"" + md5(fields) + "\"}}";
    }

    private static String fail(String msg) {
        return "{\"code\":0,\"msg\":\"" + msg + "\"}";
    }

    private static boolean empty(String text) {
        return text == null || text.isEmpty();
    }

    private String hex(int bytes) {
        byte[] value = new byte[bytes];
        random.nextBytes(value);
        return String.format("%0" + bytes * 2 + "x", new BigInteger(1, value));
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The number that Utils.desEncode hid, or "" when it is not one. */
    private static String desDecode(String text) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec(DES_KEY.getBytes(StandardCharsets.UTF_8))));
            return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    private static Map<String, String> form(String query) {
        Map<String, String> form = new HashMap<>();
        if (query == null) return form;
        for (String pair : query.split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return form;
    }
}
