package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Purchase orders the shop places with the supplier (status 0 to confirm, 1 confirmed, 2 delivering,
 * 3 done, 4 cancelled), and the order helpers the customer orders share.
 */
final class PurchaseApi {

    private final Store s;

    PurchaseApi(Store s) {
        this.s = s;
    }

    void add(Map<String, Http.Route> m) {
        m.put("orderAdminInfo/saveAdminOrder.json", this::save);
        m.put("orderAdminInfo/list.json", h -> list(h, s.all("purchases", "userId", h.str("userId")), false));
        m.put("orderAdminInfo/info.json", h -> detail(s.find("purchases", "id", h.str("orderId"))));
        m.put("orderAdminInfo/changeState.json", this::changeState);
    }

    private JsonObject save(Http h) {
        JsonObject b = h.body();
        String user = Store.str(b, "userId");
        JsonObject a = s.find("addresses", "id", Store.str(b, "userAddressId"));
        if (a == null || !Store.str(a, "userId").equals(user))
            return Http.fail("请选择收货地址");
        JsonArray list = b.getAsJsonArray("goodsList"), goods = new JsonArray();
        if (list.size() == 0)
            return Http.fail("购物车是空的");
        for (JsonElement e : list) {
            JsonObject g = new JsonObject();
            g.addProperty("id", Store.str(e.getAsJsonObject(), "goodsId"));
            g.addProperty("goodsNumber", Store.num(e.getAsJsonObject(), "goodsNum"));
            goods.add(g);
        }
        JsonObject o = new JsonObject();
        String id = s.newId();
        o.addProperty("id", id);
        o.addProperty("orderSn", "CG" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + id);
        o.addProperty("userId", user);
        o.addProperty("orderStatus", 0);
        for (String k : new String[]{"consignee", "mobile", "address"})
            o.add(k, a.get(k));
        o.addProperty("payName", "货到付款");
        o.addProperty("toBuyer", Store.str(b, "message"));
        o.addProperty("addTime", System.currentTimeMillis());
        o.addProperty("shippingFee", Math.max(0, b.get("dispatchedmoney").getAsDouble()));
        o.add("goods", goods);
        if (!s.price(o))
            return Http.fail("商品已下架或数量有误");
        s.prepend("purchases", o);
        return Http.ok();
    }

    private JsonObject changeState(Http h) {
        JsonObject o = s.find("purchases", "id", h.str("orderId"));
        if (o == null || !Store.str(o, "userId").equals(h.str("userId")))
            return Http.fail("订单不存在");
        int from = Store.num(o, "orderStatus"), to = h.num("state", -1);
        return move(o, to, to == 4 && from <= 1 ? "cancelTime" : to == 3 && from == 2 ? "finishTime" : null);
    }

    /** Sets the order's status to to and stamps the stamp time now; a null stamp is a move not allowed. */
    static JsonObject move(JsonObject o, int to, String stamp) {
        if (stamp == null)
            return Http.fail("订单状态已变化，不能进行此操作");
        o.addProperty("orderStatus", to);
        o.addProperty(stamp, System.currentTimeMillis());
        return Http.ok();
    }

    /** A list row: BeBuyer fields, or BeOrder fields for a customer order. */
    static JsonObject row(JsonObject o, boolean customer) {
        JsonObject r = new JsonObject();
        JsonArray g = o.getAsJsonArray("goods");
        JsonObject first = g.get(0).getAsJsonObject();
        r.addProperty("id", Store.str(o, "id"));
        r.add("order_status", o.get("orderStatus"));
        r.add("add_time", o.get("addTime"));
        r.addProperty("goods_name", Store.str(first, "goodsName") + (g.size() > 1 ? "等" + g.size() + "种商品" : ""));
        r.add("original_img", first.get("originalImg"));
        if (customer) {
            r.add("consignee", o.get("consignee"));
            r.add("goods_amount", o.get("goodsAmount"));
        } else {
            r.add("order_amount", o.get("orderAmount"));
        }
        return r;
    }

    /**
     * Rows newest first of the orders whose status is in orderStatus ("" all, else a comma list),
     * one page of them, and status: counts of 0, 1 and 2 over all the orders.
     */
    static JsonObject list(Http h, List<JsonObject> orders, boolean customer) {
        JsonObject status = new JsonObject();
        String[] keys = {"beConfirm", "confirm", "beSend"};
        for (int i = 0; i < keys.length; i++) {
            final int st = i;
            status.addProperty(keys[i], orders.stream().filter(o -> Store.num(o, "orderStatus") == st).count());
        }
        String want = h.str("orderStatus").replace(" ", "");
        List<String> wanted = Arrays.asList(want.split(","));
        orders.sort(Comparator.comparingLong((JsonObject o) -> o.get("addTime").getAsLong()).reversed());
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : orders)
            if (want.isEmpty() || wanted.contains(String.valueOf(Store.num(o, "orderStatus"))))
                rows.add(row(o, customer));
        JsonObject r = Http.ok();
        r.add("status", status);
        return h.page(r, rows);
    }

    /** result: {goods, orderInfo, evaluation when rated}. */
    static JsonObject detail(JsonObject o) {
        if (o == null)
            return Http.fail("订单不存在");
        JsonObject info = o.deepCopy(), d = new JsonObject();
        d.add("goods", info.remove("goods"));
        JsonElement rating = info.remove("evaluation");
        if (rating != null)
            d.add("evaluation", rating);
        d.add("orderInfo", info);
        JsonObject r = Http.ok();
        r.add("result", d);
        return r;
    }
}
