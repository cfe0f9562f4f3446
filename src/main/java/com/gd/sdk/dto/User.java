/*
 * An immutable value: the constructor sets all four fields once, and afterwards they are only read
 * through getters.
 */
package com.gd.sdk.dto;

/**
 * The signed-in account that the SDK hands to GamedreamerLoginListener.onLogin.
 */
public class User {
    private String userId;
    private String token;
    private String sessionId;
    private int loginType;

    /**
     * No argument is checked, so null strings pass through unchanged to the getters.
     */
    public User(String userId, String token, String sessionId, int loginType) {
        this.userId = userId;
        this.token = token;
        this.sessionId = sessionId;
        this.loginType = loginType;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getLoginType() {
        return loginType;
    }
}
