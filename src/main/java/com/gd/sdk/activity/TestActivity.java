/*
 * Test screen that starts the SDK and logs in as soon as the start succeeds. It keeps the user and
 * server that onLogin delivers. Clicks on the three buttons reach onClick through their @GDView
 * onClick binding. button1 logs in again, and button2 builds a userId/serverCode map only after a
 * login has stored both values.
 */
package com.gd.sdk.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.gd.sdk.GDSDK;
import com.gd.sdk.dto.GDData;
import com.gd.sdk.dto.Server;
import com.gd.sdk.dto.User;
import com.gd.sdk.listener.GamedreamerLoginListener;
import com.gd.sdk.listener.GamedreamerStartListener;
import com.gd.sdk.util.GDLog;
import com.gd.sdk.util.GDView;

import java.util.HashMap;

public class TestActivity extends GDBaseActivity implements GamedreamerLoginListener {
    @GDView(onClick = "onClick")
    private Button button1;
    @GDView(onClick = "onClick")
    private Button button2;
    @GDView(onClick = "onClick")
    private Button button3;

    /**
     * Both stay null until onLogin runs, which gates the button2 branch.
     */
    private User loginUser;
    private Server loginServer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GDSDK.gamedreamerStart(this, new GamedreamerStartListener() {

            @Override
            public void onSuccess() {

                // Login is chained inside the start success callback; this activity is both the
                // context and the login listener.
                GDSDK.gamedreamerLogin(TestActivity.this, TestActivity.this);
            }

            @Override
            public void onExit() {
                GDLog.log("-------onExit--------");
            }
        });
    }

    @Override
    public void onHttpSuccess(int requestCode, GDData data) {

    }

    @Override
    public void onHttpError(int requestCode, GDData data) {

    }

    @Override
    public void onClick(View view) {
        // Compares by identity against the injected button fields.
        if (view == button1) {
            GDSDK.gamedreamerLogin(this, this);
        } else if (view == button2 && loginUser != null && loginServer != null) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("userId", loginUser.getUserId());
            map.put("serverCode", loginServer.getServercode());
        } else if (view == button3) {

        }
    }


    @Override
    public void onLogin(User user, Server server) {
        GDLog.log("onLogin:" + user + " " + server);
        loginUser = user;
        loginServer = server;
    }

}
