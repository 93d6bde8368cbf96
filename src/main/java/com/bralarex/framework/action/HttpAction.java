/*
 * Builds the full request URLs for the app's server calls. One shared HttpAction, obtained through
 * getInstance, picks a base URL in getUrl from the fixed ENVIRONMENT constant. Each endpoint
 * getter then appends its own relative path, ending in .json, to that base. To point at another
 * server you change ENVIRONMENT. The online base can also be replaced at startup with the
 * superdist.url system property.
 */
package com.bralarex.framework.action;

public class HttpAction {

    private static HttpAction instance;
    /**
     * Static and final, so every getUrl call returns the same base, and moving to another server
     * needs a rebuild.
     */
    private static final Environment ENVIRONMENT = Environment.online;

    /**
     * Read once, when the single instance is built; if the superdist.url property is not set, the
     * built-in default is used. Each base ends with a slash, which is why the endpoint paths below
     * are appended without a leading one.
     */
    private String online = System.getProperty("superdist.url", "https://api.shop.example/api/");
    private String dev = "http://192.168.1.200:8010/api/";
    private String person = "http://192.168.1.101:8080/";

    private enum Environment {
        online,
        dev,
        person
    }

    //get http://url:port/context/api/   Environment 环境切换
    public String getUrl() {
        String url = null;
        // With ENVIRONMENT set to online, this switch returns the online field, and the default
        // branch falls back to that same base.
        switch (ENVIRONMENT) {
            case online:
                url = online;
                break;
            case dev:
                url = dev;
                break;
            case person:
                url = person;
                break;
            default:
                url = online;
                break;
        }
        return url;
    }

    public String getURLEnvironment() {
        // Returns an empty string for the online environment and the enum constant name otherwise,
        // for example "dev" for Environment.dev.
        return ENVIRONMENT == Environment.online ? "" : ENVIRONMENT.name();
    }

    /**
     * Creates the shared instance lazily; the inner null check stops a thread that waited on the
     * lock from building a second one.
     */
    public static HttpAction getInstance() {
        if (instance == null) {
            synchronized (HttpAction.class) {
                if (instance == null) {
                    instance = new HttpAction();
                }
            }
        }
        return instance;

    }

    /**
     * 版本升级
     */
    public String getUpdateAction() {
        // Every getter from here down concatenates getUrl() with a fixed path, so with the default
        // online base this returns that base followed by version/update.json.
        return getUrl() + "version/update.json";
    }


    /****************接口 begin ****************/

    //0 登陆
    public String getLogin() {
        return getUrl() + "adminLogin/doLogin.json";
    }

    //1 地址列表
    public String getAddressList() {
        return getUrl() + "adminUserAddress/page.json";
    }

    //2 编辑地址
    public String getEditAdress() {
        return getUrl() + "adminUserAddress/update.json";
    }

    //3 新增地址
    public String getAddAddres() {
        return getUrl() + "adminUserAddress/save.json";
    }

    //4 删除地址
    public String getDeleteAddress() {
        return getUrl() + "adminUserAddress/remove.json";
    }

    //5 建议反馈
    public String getSuggestCreate() {
        return getUrl() + "suggest/create.json";
    }

    //6 全部品类
    public String getCategory() {
        return getUrl() + "category/tree.json";
    }

    //7 我的品类
    public String getMyCategory() {
        return getUrl() + "company/categoryList.json";
    }

    //8 商品列表
    public String getGoodsList() {
        return getUrl() + "goods/page.json";
    }

    /*
    9 我的商品列表
    提交数据no 值 001,002,003           排序方式
    提交数据code 010101             品类的编码
    提交数据rationId 655       地区ID
    提交数据pageNum 6               页数
    提交数据pageSize 10           每页数的大小
    提交数据title 草            关键字搜索
     */
    public String getMyGoodsList() {
        return getUrl() + "company/goodsList.json";
    }

    //10 采购单保存
    public String getSaveOrder() {
        return getUrl() + "orderAdminInfo/saveAdminOrder.json";
    }

    //11 采购明细
    public String getBuyerList() {
        return getUrl() + "orderAdminInfo/list.json";
    }

    //12 采购单详情
    public String getBuyerDetail() {
        return getUrl() + "orderAdminInfo/info.json";
    }

    //13 采购单状态操作
    public String getBuyerStatus() {
        return getUrl() + "orderAdminInfo/changeState.json";
    }

    //14 订单明细
    public String getOrdersList() {
        return getUrl() + "adminOrderInfo/list.json";
    }

    //15 订单详情
    public String getOrderDetail() {
        return getUrl() + "adminOrderInfo/infoToOrder.json";
    }

    //16 订单状态操作
    public String getOrderStatus() {
        return getUrl() + "adminOrderInfo/changeState.json";
    }

    //17 商家信息保存
    public String getSaveBusiness() {
        return getUrl() + "companyBusiness/update.json";
    }

    //18 商家信息
    public String getBusiness() {
        return getUrl() + "companyBusiness/show.json";
    }

    //19 获取默认地址
    public String getDefaultAdds() {
        return getUrl() + "adminUserAddress/getAdminUserAddressDefault.json";
    }

    //20 获取APP信息
    public String getAbout() {
        return getUrl() + "login/about.json";
    }
    //21删除采购单（订单）
    public String getDeleteOrder() {
        // Appends an empty path, so the result is just the base URL itself.
        return getUrl() + "";
    }

    //22发送短信
    public String getCode() {
        return getUrl() + "adminLogin/sendAdminCode.json";
    }

    //23忘记密码
    public String getResetPwd() {
        return getUrl() + "adminLogin/resetPassword.json";
    }

    //24,25商品详情
    public String getFindEntity() {
        return getUrl() + "goods/findEntity.json";
    }

    /****************接口 end ****************/
}
