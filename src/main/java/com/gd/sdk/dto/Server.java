package com.gd.sdk.dto;

/**
 * A game server, known to the SDK by its code.
 */
public class Server {
    private String servercode;

    public Server(String servercode) {
        this.servercode = servercode;
    }

    public String getServercode() {
        return servercode;
    }
}
