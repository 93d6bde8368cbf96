/*
 * Holds the logged-in user's id, login name, password and company id in private fields that are
 * read and written only through the getters and setters. The tests fill one in and hand it to
 * UserInfo.loginUser in place of a real login.
 */
package com.bralarex.superdist.bean;

/**
 * The logged-in user; an empty id means nobody is logged in.
 */
public class BeUser {
    private String id;
    private String user;
    private String pwd;
    private String companyId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }
}
