// Part of the stub server (see StubServer): WeChat Pay parameters for a signed-in user's unpaid
// order: a new prepay id, signed with the merchant key (MD5 of the sorted parameters, as WeChat
// signs them), and the pages to show after paying, failing or cancelling.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.TreeMap;
import java.util.UUID;

class PayApi {

    static void register(final StubServer server) {
        server.route("/pay/wx_order", request -> {
            JSONObject user = UserApi.user(server, request);
            if (user == null) {
                return UserApi.error("NO_LOGIN", "请先登录");
            }
            JSONObject pay = server.data("pay");
            JSONObject order = null;
            for (Object o : pay.getJSONArray("orders")) {
                JSONObject item = (JSONObject) o;
                if (item.getString("order_id").equals(request.get("order_id")) && item.getString("user_id").equals(user.getString("id"))) {
                    order = item;
                }
            }
            if (order == null) {
                return UserApi.error("NO_ORDER", "订单不存在");
            }
            if (!"unpaid".equals(order.getString("status"))) {
                return UserApi.error("PAID", "订单已支付");
            }
            // The prepay id is made up here from a random UUID and kept only in the server's
            // store. No unified order is placed with WeChat Pay, where real prepay ids come from.
            String prepayId = "wx" + UUID.randomUUID().toString().replace("-", "");
            server.store.put("prepay:" + prepayId, order.getString("order_id"));
            TreeMap<String, String> params = new TreeMap<>();
            params.put("appid", pay.getString("appid"));
            params.put("partnerid", pay.getString("partnerid"));
            params.put("prepayid", prepayId);
            params.put("package", "Sign=WXPay");
            params.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
            params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            StringBuilder text = new StringBuilder();
            params.forEach((k, v) -> text.append(k).append('=').append(v).append('&'));
            text.append("key=").append(pay.getString("key"));
            byte[] md5 = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            JSONObject reply = new JSONObject();
            reply.putAll(params);
            reply.put("sign", String.format("%032X", new BigInteger(1, md5)));
            String result = "/pay/result?order_id=" + order.getString("order_id") + "&status=";
            reply.put("success_callback", server.url(result + "success"));
            reply.put("fail_callback", server.url(result + "fail"));
            reply.put("cancel_callback", server.url(result + "cancel"));
            return reply;
        });
        // The page shown after the payment screen; the order's stored status says whether it was paid.
        server.route("/pay/result", request -> {
            for (Object o : ((JSONObject) server.data("pay")).getJSONArray("orders")) {
                JSONObject order = (JSONObject) o;
                if (order.getString("order_id").equals(request.get("order_id"))) {
                    return "<html><body><p>" + order.getString("title") + ("paid".equals(order.getString("status")) ? "：已支付" : "：未支付")
                            + "</p></body></html>";
                }
            }
            return null;
        });
    }
}
