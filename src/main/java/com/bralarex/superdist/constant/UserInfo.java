/*
 * Holds the logged-in user and the default address as a singleton, loading each lazily from SpUtil
 * and writing changes back to it. isUser is set when the user is first loaded, which the
 * constructor does, and again by loginUser. exitLogin clears the stored user and address data and
 * stops the push alias. It then closes the cart singleton, this singleton and the database, so the
 * next getInstance starts afresh.
 */
package com.bralarex.superdist.constant;

import android.content.Context;

import com.bralarex.framework.text.StringUtil;
import com.bralarex.framework.utils.JpushUtil;
import com.bralarex.superdist.bean.BeAdds;
import com.bralarex.superdist.bean.BeUser;
import com.bralarex.superdist.util.FxDbUtil;
import com.bralarex.superdist.util.SpUtil;

public class UserInfo {

    private BeUser user;
    private boolean isUser;
    private static UserInfo userinfo;
    private Context context;
    private BeAdds defaultAdds;

    public void close() {
        context = null;
        user = null;
        isUser = false;
        userinfo = null;
        defaultAdds = null;
    }

    private UserInfo(Context context) {
        this.context = context.getApplicationContext();
        getBeUser();
    }

    public static UserInfo getInstance(Context context) {
        if (userinfo == null) {
            synchronized (UserInfo.class) {
                userinfo = new UserInfo(context);
            }
        }
        return userinfo;
    }

    public BeUser getBeUser() {
        if (user == null) {
            SpUtil sp = new SpUtil(context);
            user = sp.getUser();
            // A stored id equal to the empty string counts as not logged in.
            if (StringUtil.sameStr(user.getId(), ""))
                isUser = false;
            else
                isUser = true;
        }
        return user;
    }

    /* 用户登录 */
    public void loginUser(BeUser user) {
        SpUtil sp = new SpUtil(context);
        // Stored user data is cleared before the new user is written, and the push alias is then
        // set to the user id.
        sp.cleanUser(true);
        sp.setUser(user);
        isUser = true;
        this.user = user;
        JpushUtil.statJpushAlias(context, user.getId());
    }

    /**
     * 退出登录 ps:退出登录时清除部分数据
     */
    public void exitLogin() {
        isUser = false;
        SpUtil sp = new SpUtil(context);
        sp.cleanUser(false);
        sp.cleanAdds();
        JpushUtil.stopJpushAlias(context);
        closeAppDate();
    }

    /**
     * 关闭购物车、用户信息与数据库
     */
    public void closeAppDate() {
        ShopCartInfo.getInstance(context).close();
        close();
        FxDbUtil.closeDb();
    }

    /**
     * These getters go through getBeUser, so they reload from SpUtil whenever user is null.
     */
    public String getUserId() {
        return getBeUser().getId();
    }

    public String getUser() {
        return getBeUser().getUser();
    }

    public String getCompanyId() {
        return getBeUser().getCompanyId();
    }

    public boolean isUser() {
        return isUser;
    }

    public BeAdds getDefaultAdds() {
        if (defaultAdds == null) {
            SpUtil sp = new SpUtil(context);
            defaultAdds = sp.getBeAdds();
        }
        return defaultAdds;
    }

    /**
     * Updates memory and preferences together; deleteAdds clears both.
     */
    public void setDefaultAdds(BeAdds adds) {
        defaultAdds = adds;
        SpUtil sp = new SpUtil(context);
        sp.setDefaultAdds(defaultAdds);
    }

    public void deleteAdds() {
        SpUtil sp = new SpUtil(context);
        sp.cleanAdds();
        defaultAdds = null;
    }
}
