package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The catalogue: category tree, goods pages and search, one company's categories and goods, goods
 * detail, and the goods pictures img/<top category id>.png. A goods' catId is its child category's
 * id, which starts with the parent's id.
 */
final class CatalogApi {

    private final Store s;

    CatalogApi(Store s) {
        this.s = s;
    }

    void add(Map<String, Http.Route> m) {
        m.put("category/tree.json", h -> tree("category", "listCategory", null));
        m.put("company/categoryList.json", h -> tree("categoryList", "categoryList", h.str("companyId")));
        m.put("goods/page.json", this::page);
        m.put("company/goodsList.json", this::companyGoods);
        m.put("goods/findEntity.json", this::detail);
        for (JsonObject c : s.all("categories", null, null)) {
            String id = Store.str(c, "id");
            m.put("img/" + id + ".png", h -> picture(h, id));
        }
    }

    /** A top category's goods picture: the file <id>.png beside the seed (classpath root). */
    private static JsonObject picture(Http h, String id) throws IOException {
        try (InputStream in = CatalogApi.class.getResourceAsStream("/" + id + ".png")) {
            h.send(200, "image/png", in.readAllBytes());
        }
        return null;
    }

    /** Goods under catId (all for ""), of one company unless company is null. */
    private List<JsonObject> goods(String catId, String company) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : s.all("goods", null, null))
            if (Store.str(g, "catId").startsWith(catId) && (company == null || Store.str(g, "companyId").equals(company)))
                out.add(g);
        return out;
    }

    /** Parents with their children under childKey; with a company, only those holding its goods. */
    private JsonObject tree(String key, String childKey, String company) {
        JsonArray parents = new JsonArray();
        for (JsonObject c : s.all("categories", null, null)) {
            JsonObject p = c.deepCopy();
            JsonArray children = new JsonArray();
            for (JsonElement k : p.remove("children").getAsJsonArray())
                if (company == null || !goods(Store.str(k.getAsJsonObject(), "id"), company).isEmpty())
                    children.add(k);
            p.add(childKey, children);
            if (children.size() > 0 || company == null)
                parents.add(p);
        }
        JsonObject r = Http.ok();
        r.add(key, parents);
        return r;
    }

    private JsonObject page(Http h) {
        List<JsonObject> found = goods(h.str("catId"), null);
        found.removeIf(g -> !Store.str(g, "goodsName").contains(h.str("goodsName")));
        JsonObject r = Http.ok();
        r.addProperty("count", found.size());
        return h.page(r, found);
    }

    private JsonObject companyGoods(Http h) {
        JsonObject r = Http.ok();
        JsonArray a = new JsonArray();
        goods(h.str("catId"), h.str("companyId")).forEach(a::add);
        r.add("goodsList", a);
        return r;
    }

    private JsonObject detail(Http h) {
        JsonObject g = s.find("goods", "id", h.str("id"));
        if (g == null)
            return Http.fail("商品不存在");
        JsonObject r = Http.ok();
        r.add("result", g.deepCopy());
        return r;
    }
}
