/*
 * Robolectric tests that drive NetworkManager through shadowed ConnectivityManager and WifiManager
 * states. setUp resets the manager's static singleton by reflection and clears all shadow
 * networks, so each test starts with a manager bound to the current application and only the
 * networks it adds. Tests register one NetworkInfo per network, optionally mark one as active, and
 * compare the manager's availability and connection answers. The wifi test also checks the SSID
 * and BSSID strings and the wifi toggle.
 */
package com.bravovik.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class NetworkManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ShadowConnectivityManager connectivity;
    private NetworkManager manager;

    @Before
    public void setUp() throws Exception {
        // The manager keeps the first context it gets; each test has a new application.
        Field instance = NetworkManager.class.getDeclaredField("networkManager");
        instance.setAccessible(true);
        // The null target works because the field is static; if the field were renamed,
        // getDeclaredField would throw and every test would fail in setUp.
        instance.set(null, null);
        manager = NetworkManager.getInstance(app);
        connectivity = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        // Clearing makes every result depend only on the networks the test itself adds.
        connectivity.clearAllNetworks();
    }

    /**
     * Maps CONNECTED to the CONNECTED detailed state and any other state to DISCONNECTED. The info
     * is always marked available, with subtype 0.
     */
    private static NetworkInfo info(int type, NetworkInfo.State state) {
        NetworkInfo.DetailedState detail = state == NetworkInfo.State.CONNECTED
                ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
        return ShadowNetworkInfo.newInstance(detail, type, 0, true, state);
    }

    @Test
    public void activeWifiAndMobileNetworksAreReported() {
        NetworkInfo wifi = info(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED);
        connectivity.addNetwork(ShadowNetwork.newInstance(1), wifi);
        connectivity.addNetwork(ShadowNetwork.newInstance(2), info(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.DISCONNECTED));
        connectivity.setActiveNetworkInfo(wifi);

        assertTrue(manager.isNetworkAvailable() && manager.isNetworkConnected());
        assertTrue(manager.isWifiAvailable() && manager.isWifiConnected());
        // Mobile counts as available because its info is marked available, even though its state
        // is DISCONNECTED.
        assertTrue(manager.isMobileAvailable());
        assertFalse(manager.isMobileConnected() || manager.isMobileConnectedOrConnecting());

        // With no active info and no networks, all checks turn false, so the manager must read the
        // current state on each call rather than keep the earlier answers.
        connectivity.setActiveNetworkInfo(null);
        connectivity.clearAllNetworks();
        assertFalse(manager.isNetworkAvailable() || manager.isNetworkConnected());
        assertFalse(manager.isWifiAvailable() || manager.isMobileAvailable());
    }

    @Test
    public void aLaterDownNetworkDoesNotHideAnUpOne() {
        // Each type gets an up network and then a later down one: wifi 1 connected and wifi 2
        // disconnected and unavailable, mobile 3 connected and mobile 4 idle and unavailable.
        connectivity.addNetwork(ShadowNetwork.newInstance(1), info(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED));
        connectivity.addNetwork(ShadowNetwork.newInstance(2), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        connectivity.addNetwork(ShadowNetwork.newInstance(3), info(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.CONNECTED));
        connectivity.addNetwork(ShadowNetwork.newInstance(4), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.IDLE,
                ConnectivityManager.TYPE_MOBILE, 0, false, NetworkInfo.State.DISCONNECTED));

        // Both types still report as up, so a per-type answer must hold when any network of that
        // type qualifies, not only the last one added.
        assertTrue(manager.isWifiAvailable() && manager.isWifiConnected());
        assertTrue(manager.isMobileAvailable() && manager.isMobileConnected() && manager.isMobileConnectedOrConnecting());
    }

    @Test
    public void wifiNamesAndToggle() {
        WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setSSID("home");
        shadowOf(wifiInfo).setBSSID("02:00:00:00:00:01");
        shadowOf(wifiManager).setConnectionInfo(wifiInfo);
        // The only wifi network is added as DISCONNECTED, while WifiManager's connection info
        // already has an SSID and a BSSID.
        connectivity.addNetwork(ShadowNetwork.newInstance(1), info(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED));

        // The SSID comes from the connection info whether or not the wifi network is connected.
        assertEquals("home", manager.getWifiSSID());
        // The BSSID is withheld as an empty string while no connected wifi network exists.
        assertEquals("", manager.getConnectedWifiBSSID());
        connectivity.clearAllNetworks();
        connectivity.addNetwork(ShadowNetwork.newInstance(1), info(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED));
        // Once the wifi network is CONNECTED, the same BSSID is returned.
        assertEquals("02:00:00:00:00:01", manager.getConnectedWifiBSSID());

        shadowOf(wifiManager).setConnectionInfo(ShadowWifiInfo.newInstance());
        // A fresh WifiInfo has no SSID set by the test, and the manager must then answer with an
        // empty string.
        assertEquals("", manager.getWifiSSID());

        // toggleWiFi(false) reports true and leaves WifiManager disabled.
        assertTrue(manager.toggleWiFi(false));
        assertFalse(wifiManager.isWifiEnabled());
    }
}
