package stubserver;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * The shop's customer orders (0 to confirm, 1 confirmed, 2 delivering, 3 done, 4 cancelled, 5 done
 * and rated). The app also loads its messages from the order list path (a call with no orderStatus
 * field) and a message's detail from the bare base address.
 */
final class CustomerOrderApi {

    private static final String[] STAMPS = {"confirmTime", "shippingTime", "finishTime"};
    private final Store s;

    CustomerOrderApi(Store s) {
        this.s = s;
    }

    void add(Map<String, Http.Route> m) {
        m.put("adminOrderInfo/list.json", this::list);
        m.put("adminOrderInfo/infoToOrder.json", h -> PurchaseApi.detail(s.find("orders", "id", h.str("orderId"))));
        m.put("adminOrderInfo/changeState.json", this::changeState);
        m.put("", this::message);
    }

    private JsonObject list(Http h) {
        if (h.param("orderStatus") == null)
            return h.page(Http.ok(), s.all("messages", "userId", h.str("userId")));
        return PurchaseApi.list(h, s.all("orders", "companyId", h.str("companyId")), true);
    }

    /** Only one step forward: 0 to 1, 1 to 2, 2 to 3. */
    private JsonObject changeState(Http h) {
        JsonObject o = s.find("orders", "id", h.str("orderId"));
        if (o == null)
            return Http.fail("订单不存在");
        int from = Store.num(o, "orderStatus"), to = h.num("state", -1);
        return PurchaseApi.move(o, to, from < STAMPS.length && to == from + 1 ? STAMPS[from] : null);
    }

    /** message: {msgId, title, content, time, isShow}; marks it read. */
    private JsonObject message(Http h) {
        JsonObject msg = s.find("messages", "msgId", h.str("id"));
        if (msg == null || !Store.str(msg, "userId").equals(h.str("userId")))
            return Http.fail("消息不存在");
        msg.addProperty("isShow", true);
        JsonObject r = Http.ok();
        r.add("message", msg.deepCopy());
        return r;
    }
}
