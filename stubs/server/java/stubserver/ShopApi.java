package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * The shop's business settings, feedback, the service phone with the about page, and the update
 * check with the file it offers.
 */
final class ShopApi {

    private static final String[] EDITABLE = {"businessFlag", "businessTimeType", "sendPrice", "dispatchedMoney", "dispatchedRange"};
    private final Store s;

    ShopApi(Store s) {
        this.s = s;
    }

    void add(Map<String, Http.Route> m) {
        m.put("companyBusiness/show.json", this::show);
        m.put("companyBusiness/update.json", this::update);
        m.put("suggest/create.json", this::suggest);
        m.put("login/about.json", this::about);
        m.put("about.html", this::aboutPage);
        m.put("version/update.json", this::version);
        m.put("download/superdist.apk", this::download);
    }

    private JsonObject show(Http h) {
        JsonObject b = s.find("business", "id", h.str("companyId"));
        if (b == null)
            return Http.fail("商家信息不存在");
        JsonObject r = Http.ok();
        r.add("result", b.deepCopy());
        return r;
    }

    /** Takes the JSON body BeSuper; its "HH:mm" times are stored as millisecond strings. */
    private JsonObject update(Http h) {
        JsonObject in = h.body(), b = s.find("business", "id", Store.str(in, "id"));
        if (b == null)
            return Http.fail("商家信息不存在");
        String start = Store.dayMs(Store.str(in, "businessStartTime")), end = Store.dayMs(Store.str(in, "businessEndTime"));
        if (start == null || end == null)
            return Http.fail("营业时间格式错误");
        if (Store.num(in, "businessTimeType") == 0 && (start.isEmpty() || end.isEmpty()))
            return Http.fail("请确定营业时间");
        for (String k : EDITABLE)
            if (in.has(k))
                b.add(k, in.get(k));
        b.addProperty("businessStartTime", start);
        b.addProperty("businessEndTime", end);
        return Http.ok();
    }

    private JsonObject suggest(Http h) {
        if (h.str("content").isEmpty())
            return Http.fail("请输入您的意见");
        JsonObject f = new JsonObject();
        f.addProperty("id", s.newId());
        for (String k : new String[]{"addUserId", "content", "source"})
            f.addProperty(k, h.str(k));
        f.addProperty("addTime", System.currentTimeMillis());
        s.arr("suggests").add(f);
        return Http.ok();
    }

    private JsonObject about(Http h) {
        JsonObject r = Http.ok();
        r.add("tel", s.obj("shop").get("tel"));
        r.addProperty("url", h.base + "about.html");
        return r;
    }

    private JsonObject aboutPage(Http h) throws IOException {
        JsonObject shop = s.obj("shop");
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>关于我们</title></head><body>"
                + "<h3>" + Store.str(shop, "company") + "</h3><p>" + Store.str(shop, "about") + "</p>"
                + "<p>客服电话：" + Store.str(shop, "tel") + "</p>"
                + "<p>当前版本：" + Store.str(s.obj("version"), "versionName") + "</p></body></html>";
        h.send(200, "text/html; charset=utf-8", html.getBytes(UTF_8));
        return null;
    }

    /** The newest version; the app compares versionCode with its own. */
    private JsonObject version(Http h) {
        JsonObject r = Http.ok();
        for (Map.Entry<String, JsonElement> e : s.obj("version").entrySet())
            r.add(e.getKey(), e.getValue());
        r.addProperty("downloadUrl", h.base + "download/superdist.apk");
        return r;
    }

    /** A small file (4 KB) made from the newest version. */
    private JsonObject download(Http h) throws IOException {
        JsonObject v = s.obj("version");
        String line = "superdist " + Store.str(v, "versionName") + " (" + Store.num(v, "versionCode") + ")\n";
        // The body is one text line repeated until it passes 4096 bytes, sent under the Android
        // package content type, so unlike the package a real update download offers, it cannot be
        // installed.
        h.send(200, "application/vnd.android.package-archive", line.repeat(4096 / line.length() + 1).getBytes(UTF_8));
        return null;
    }
}
