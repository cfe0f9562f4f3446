/*
 * A plain mutable holder with a getter and setter per field and no checks. Unset strings stay null
 * and unset ints stay 0.
 */
package com.gd.sdk.dto;

/**
 * The saved login that GDInfoUserDB keeps, one field per column.
 */
public class GDInfoUser {
    private String userid;
    /**
     * Kept as an int like User's loginType, with no range enforced here.
     */
    private int loginType;
    private String sessionid;
    private String token;
    private String showname;
    /**
     * thirdType has no counterpart in User, whose constructor takes only the id, token, session
     * and login type.
     */
    private int thirdType;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getShowname() {
        return showname;
    }

    public void setShowname(String showname) {
        this.showname = showname;
    }

    public int getThirdType() {
        return thirdType;
    }

    public void setThirdType(int thirdType) {
        this.thirdType = thirdType;
    }
}
