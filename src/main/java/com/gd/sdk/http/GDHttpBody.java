package com.gd.sdk.http;

/**
 * What an SDK request was sent with; an error report names its URL.
 */
public class GDHttpBody {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
