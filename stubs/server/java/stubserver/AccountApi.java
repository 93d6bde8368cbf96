package stubserver;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;

/**
 * Log in, send a reset code (the text message is printed to the log), reset the password.
 */
final class AccountApi {

    private final Store s;
    private final SecureRandom random = new SecureRandom();

    AccountApi(Store s) {
        this.s = s;
    }

    void add(Map<String, Http.Route> m) {
        m.put("adminLogin/doLogin.json", this::login);
        m.put("adminLogin/sendAdminCode.json", this::sendCode);
        m.put("adminLogin/resetPassword.json", this::reset);
    }

    private static JsonObject ids(JsonObject u) {
        JsonObject r = Http.ok();
        r.addProperty("userId", Store.str(u, "id"));
        r.addProperty("companyId", Store.str(u, "companyId"));
        return r;
    }

    private JsonObject login(Http h) {
        JsonObject u = s.find("users", "username", h.str("username"));
        if (u == null || !Store.str(u, "password").equals(h.str("password")))
            return Http.fail("用户名或密码错误");
        return ids(u);
    }

    private JsonObject sendCode(Http h) {
        JsonObject u = s.find("users", "username", h.str("username"));
        if (u == null)
            return Http.fail("该手机号未注册");
        String code = String.format("%06d", random.nextInt(1000000));
        u.addProperty("code", code);
        System.out.println("[stub sms] " + Store.str(u, "username") + ": 您的验证码是" + code + "，用于重置密码。");
        return ids(u);
    }

    private JsonObject reset(Http h) {
        JsonObject u = s.find("users", "id", h.str("userId"));
        if (u == null || !Store.str(u, "companyId").equals(h.str("companyId")) || !u.has("code")
                || !Store.str(u, "code").equals(h.str("code")))
            return Http.fail("验证码错误");
        if (h.str("password").isEmpty())
            return Http.fail("请输入新密码");
        u.addProperty("password", h.str("password"));
        u.remove("code");
        return Http.ok();
    }
}
