package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * One exchange: the request's fields (url-encoded form or JSON body) and the reply writing.
 * Replies are the envelope: flag (1 done, 0 with msg), msg, isLastPage.
 */
final class Http {

    /** An endpoint: the reply object, or null when it wrote a reply of its own. */
    interface Route {
        JsonObject call(Http h) throws IOException;
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** The base address, http://127.0.0.1:PORT/api/ */
    final String base;
    private final HttpExchange ex;
    private final Map<String, String> form = new HashMap<>();
    private JsonObject body = new JsonObject();

    Http(HttpExchange ex, String base) throws IOException {
        this.ex = ex;
        this.base = base;
        String text = new String(ex.getRequestBody().readAllBytes(), UTF_8);
        if (String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).contains("json"))
            body = JsonParser.parseString(text).getAsJsonObject();
        else if (!text.isEmpty())
            for (String pair : text.split("&")) {
                int i = pair.indexOf('=');
                form.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), UTF_8),
                        i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), UTF_8));
            }
    }

    /** A form field as sent, null when absent. */
    String param(String key) {
        return form.get(key);
    }

    /** A form field trimmed, "" when absent. */
    String str(String key) {
        String v = form.get(key);
        return v == null ? "" : v.trim();
    }

    int num(String key, int def) {
        try {
            return Integer.parseInt(str(key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    JsonObject body() {
        return body;
    }

    static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("flag", 1);
        o.addProperty("msg", "操作成功");
        return o;
    }

    static JsonObject fail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("flag", 0);
        o.addProperty("msg", msg);
        return o;
    }

    /** Puts page pageNum (from 1; all rows when pageSize is absent) of rows under result, with isLastPage. */
    JsonObject page(JsonObject reply, List<JsonObject> rows) {
        int num = Math.max(1, num("pageNum", 1)), size = num("pageSize", 0);
        if (size <= 0)
            size = Math.max(1, rows.size());
        long from = (long) (num - 1) * size, to = Math.min(rows.size(), from + size);
        JsonArray out = new JsonArray();
        for (long i = from; i < to; i++)
            out.add(rows.get((int) i));
        reply.add("result", out);
        reply.addProperty("isLastPage", from + size >= rows.size() ? 1 : 0);
        return reply;
    }

    void send(int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    void sendJson(int status, JsonObject reply) throws IOException {
        send(status, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(UTF_8));
    }
}
