package stubserver;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Delivery addresses, kept per user, newest first; at most one default (defaultFlag 1) per user.
 */
final class AddressApi {

    private final Store s;

    AddressApi(Store s) {
        this.s = s;
    }

    void add(Map<String, Http.Route> m) {
        m.put("adminUserAddress/page.json", h -> h.page(Http.ok(), s.all("addresses", "userId", h.str("userId"))));
        m.put("adminUserAddress/save.json", h -> save(h.body(), null));
        m.put("adminUserAddress/update.json", h -> save(h.body(), s.find("addresses", "id", Store.str(h.body(), "id"))));
        m.put("adminUserAddress/remove.json", this::remove);
        m.put("adminUserAddress/getAdminUserAddressDefault.json", this::byDefault);
    }

    /** Stores a new address (old == null) or updates old from the JSON body b. */
    private JsonObject save(JsonObject b, JsonObject old) {
        if (old == null && !Store.str(b, "id").isEmpty())
            return Http.fail("地址不存在");
        String user = old == null ? Store.str(b, "userId") : Store.str(old, "userId");
        if (s.find("users", "id", user) == null)
            return Http.fail("用户不存在");
        String[] keys = {"consignee", "mobile", "address"};
        for (String k : keys)
            if (Store.str(b, k).trim().isEmpty())
                return Http.fail("请填写完整的收货信息");
        JsonObject a = old == null ? new JsonObject() : old;
        for (String k : keys)
            a.addProperty(k, Store.str(b, k).trim());
        int flag = Store.num(b, "defaultFlag") == 1 ? 1 : 0;
        if (flag == 1)
            for (JsonObject o : s.all("addresses", "userId", user))
                o.addProperty("defaultFlag", 0);
        a.addProperty("defaultFlag", flag);
        if (old == null) {
            a.addProperty("id", s.newId());
            a.addProperty("userId", user);
            s.prepend("addresses", a);
        }
        JsonObject r = Http.ok();
        r.add("userAddress", a.deepCopy());
        return r;
    }

    private JsonObject remove(Http h) {
        JsonObject a = s.find("addresses", "id", h.str("id"));
        if (a == null)
            return Http.fail("地址不存在");
        s.arr("addresses").remove(a);
        return Http.ok();
    }

    private JsonObject byDefault(Http h) {
        JsonObject r = Http.ok();
        for (JsonObject a : s.all("addresses", "userId", h.str("userId")))
            if (Store.num(a, "defaultFlag") == 1)
                r.add("adminUserAddress", a);
        return r;
    }
}
