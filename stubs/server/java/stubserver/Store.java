package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

/**
 * The stub's state, in memory: the seed file's arrays (users, categories, goods, addresses, purchases,
 * orders, messages, business, suggests) and objects (shop, version), changed by the calls. Each goods
 * gets originalImg: the served picture of its top category. Readers below hand out copies; the server
 * and they lock on this object.
 */
public final class Store {

    static final String[] TIMES = {"confirmTime", "shippingTime", "finishTime", "cancelTime"};

    private final JsonObject data;
    private int nextId = 10000;

    /** base: the server's address, http://127.0.0.1:PORT/api/ */
    Store(String base) {
        try (Reader in = new InputStreamReader(Store.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (JsonObject g : all("goods", null, null))
            for (JsonObject c : all("categories", null, null))
                if (str(g, "catId").startsWith(str(c, "id")))
                    g.addProperty("originalImg", base + "img/" + str(c, "id") + ".png");
        for (JsonObject o : all("purchases", null, null))
            price(o);
        for (JsonObject o : all("orders", null, null))
            price(o);
        for (JsonObject b : all("business", null, null)) {
            b.addProperty("businessStartTime", dayMs(str(b, "businessStartTime")));
            b.addProperty("businessEndTime", dayMs(str(b, "businessEndTime")));
        }
    }

    /* ---------- for tests ---------- */

    public synchronized List<JsonObject> purchaseOrders() {
        return copies(all("purchases", null, null));
    }

    public synchronized List<JsonObject> customerOrders() {
        return copies(all("orders", null, null));
    }

    public synchronized List<JsonObject> addresses(String userId) {
        return copies(all("addresses", "userId", userId));
    }

    public synchronized List<JsonObject> messages(String userId) {
        return copies(all("messages", "userId", userId));
    }

    public synchronized List<JsonObject> feedback() {
        return copies(all("suggests", null, null));
    }

    /** The last reset code sent to that user, or null. */
    public synchronized String lastCode(String username) {
        JsonObject u = find("users", "username", username);
        return u == null || !u.has("code") ? null : str(u, "code");
    }

    /** The business settings (BeSuper fields, times as millisecond strings), or null. */
    public synchronized JsonObject business(String companyId) {
        JsonObject b = find("business", "id", companyId);
        return b == null ? null : b.deepCopy();
    }

    /** Raises (or sets) the newest version the update check answers. */
    public synchronized void setNewestVersion(int code, String name, boolean force) {
        JsonObject v = obj("version");
        v.addProperty("versionCode", code);
        v.addProperty("versionName", name);
        v.addProperty("isForce", force ? 1 : 0);
    }

    /** Adds an unread message for that user as the newest one (the backend's notices); returns its msgId. */
    public synchronized String addMessage(String userId, String title, String content, String time) {
        JsonObject m = new JsonObject();
        m.addProperty("msgId", newId());
        m.addProperty("userId", userId);
        m.addProperty("title", title);
        m.addProperty("content", content);
        m.addProperty("time", time);
        m.addProperty("isShow", false);
        prepend("messages", m);
        return str(m, "msgId");
    }

    /** Adds n copies of an order ("orders" or "purchases") under new ids, as a busier shop has. */
    public synchronized void copyOrder(String key, String id, int n) {
        for (int i = 0; i < n; i++) {
            JsonObject o = find(key, "id", id).deepCopy();
            o.addProperty("id", newId());
            prepend(key, o);
        }
    }

    /** Adds n copies of the first goods named name, under a category no tree lists: only a search finds them. */
    public synchronized void addGoods(String name, int n) {
        for (int i = 0; i < n; i++) {
            JsonObject g = arr("goods").get(0).getAsJsonObject().deepCopy();
            g.addProperty("id", newId());
            g.addProperty("goodsName", name);
            g.addProperty("catId", "909");
            prepend("goods", g);
        }
    }

    /* ---------- for the endpoints ---------- */

    JsonArray arr(String key) {
        return data.getAsJsonArray(key);
    }

    JsonObject obj(String key) {
        return data.getAsJsonObject(key);
    }

    /** The objects of an array whose field equals value (all of them when field is null). */
    List<JsonObject> all(String key, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr(key))
            if (field == null || str(e.getAsJsonObject(), field).equals(value))
                out.add(e.getAsJsonObject());
        return out;
    }

    JsonObject find(String key, String field, String value) {
        List<JsonObject> l = all(key, field, value);
        return l.isEmpty() ? null : l.get(0);
    }

    /** Puts o first in the array (lists keep newest first). */
    void prepend(String key, JsonObject o) {
        JsonArray a = new JsonArray();
        a.add(o);
        a.addAll(arr(key));
        data.add(key, a);
    }

    String newId() {
        return String.valueOf(++nextId);
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int num(JsonObject o, String k) {
        try {
            return o.get(k).getAsInt();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static List<JsonObject> copies(List<JsonObject> l) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : l)
            out.add(o.deepCopy());
        return out;
    }

    /**
     * Fills an order's goods ({id, goodsNumber}) from the catalogue and computes goodsAmount and
     * orderAmount (goods plus shippingFee) from the stub's prices; false for an unknown goods or a
     * count below 1.
     */
    boolean price(JsonObject order) {
        BigDecimal sum = BigDecimal.ZERO;
        JsonArray rows = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("goods")) {
            JsonObject g = find("goods", "id", str(e.getAsJsonObject(), "id"));
            int n = num(e.getAsJsonObject(), "goodsNumber");
            if (g == null || n < 1)
                return false;
            JsonObject row = new JsonObject();
            for (String k : new String[]{"id", "goodsName", "spec", "shopPrice", "originalImg"})
                row.add(k, g.get(k));
            row.addProperty("goodsNumber", n);
            rows.add(row);
            sum = sum.add(g.get("shopPrice").getAsBigDecimal().multiply(BigDecimal.valueOf(n)));
        }
        order.add("goods", rows);
        order.addProperty("goodsAmount", sum.doubleValue());
        order.addProperty("orderAmount", sum.add(order.get("shippingFee").getAsBigDecimal()).doubleValue());
        for (String k : TIMES)
            if (!order.has(k))
                order.addProperty(k, 0L);
        return true;
    }

    /**
     * "HH:mm" as the epoch-millisecond string of today at that time (default time zone); a
     * millisecond string or "" stays; anything else gives null.
     */
    static String dayMs(String t) {
        if (!t.matches("\\d\\d:\\d\\d"))
            return t.isEmpty() || t.matches("\\d{6,}") ? t : null;
        return String.valueOf(LocalDate.now().atTime(LocalTime.parse(t)).atZone(ZoneId.systemDefault())
                .toInstant().toEpochMilli());
    }
}
