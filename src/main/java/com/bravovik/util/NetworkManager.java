/*
 * Answers connectivity questions about Wi-Fi, mobile data and the active network, reads the
 * current Wi-Fi SSID and BSSID, and can switch Wi-Fi and mobile data. One instance, created on the
 * first getInstance call, keeps that call's Context and ConnectivityManager for all later queries.
 * On API 21 and later the per-type checks scan every network from getAllNetworks; before that they
 * ask for the single NetworkInfo of the given type.
 */
package com.bravovik.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.lang.reflect.Method;

public class NetworkManager {



    /**
     * Obtained once in the constructor from CONNECTIVITY_SERVICE and reused by every query.
     */
    private ConnectivityManager connManager;
    private Context context;

    private static NetworkManager networkManager = null;

    private NetworkManager(Context context){
        this.context = context;
        connManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }


    /**
     * A context passed after the first call is ignored, because the instance already exists.
     */
    public synchronized static NetworkManager getInstance(Context context){
        if(networkManager == null){
            networkManager = new NetworkManager(context);
        }
        return networkManager;
    }

    /**
     * Only the active network is considered, and with none the result is false. Available means
     * connectivity is possible, not that the network is connected.
     */
    public boolean isNetworkAvailable() {
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            return networkInfo.isAvailable();
        }
        return false;
    }

    public boolean isWifiAvailable() {
        NetworkInfo networkInfo = null;

        if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.LOLLIPOP) {
            Network[] networks = connManager.getAllNetworks();
            for(Network network:networks){
                if(connManager.getNetworkInfo(network).getType()==ConnectivityManager.TYPE_WIFI){
                    // Once an available Wi-Fi network is picked it is kept; otherwise each later
                    // Wi-Fi network replaces the pick, so any available one gives true.
                    if(networkInfo!=null && !networkInfo.isAvailable()){
                        networkInfo = connManager.getNetworkInfo(network);
                    }else if(networkInfo==null){
                        networkInfo = connManager.getNetworkInfo(network);
                    }
                }
            }
        }else{
            // getNetworkInfo(int) returns one NetworkInfo for the type, so no scan is needed here.
            networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        }
        if (networkInfo != null) {
            return networkInfo.isAvailable();
        }
        return false;
    }

    public boolean isMobileAvailable(){
        NetworkInfo networkInfo = null;
        if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.LOLLIPOP) {
            Network[] networks = connManager.getAllNetworks();
            for(Network network:networks){
                // Same keep-first-good choice as in isWifiAvailable, for mobile networks: if only
                // the second of two mobile networks is available, the first is replaced and the
                // result is true.
                if(connManager.getNetworkInfo(network).getType()==ConnectivityManager.TYPE_MOBILE){
                    if(networkInfo!=null && !networkInfo.isAvailable()){
                        networkInfo = connManager.getNetworkInfo(network);
                    }else if(networkInfo == null){
                        networkInfo = connManager.getNetworkInfo(network);
                    }
                }

            }
        }else{
            networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        }

        if(networkInfo!=null){
            return networkInfo.isAvailable();
        }
        return false;
    }

    /**
     * Unlike isNetworkAvailable, this needs the active network to be connected; with no active
     * network it returns false.
     */
    public boolean isNetworkConnected() {
        NetworkInfo networkinfo = connManager.getActiveNetworkInfo();
        if (networkinfo != null) {
            return networkinfo.isConnected();
        }
        return false;
    }


    public boolean isWifiConnected() {

        NetworkInfo networkInfo = null;
        if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.LOLLIPOP) {
            Network[] networks = connManager.getAllNetworks();
            for(Network network:networks){
                if(connManager.getNetworkInfo(network).getType()==ConnectivityManager.TYPE_WIFI){
                    // Here the pick is kept once it is connected: with Wi-Fi networks A
                    // disconnected and B connected, A is replaced by B and the result is true.
                    if(networkInfo!=null && !networkInfo.isConnected()){
                        networkInfo = connManager.getNetworkInfo(network);
                    }else if(networkInfo == null){
                        networkInfo = connManager.getNetworkInfo(network);
                    }
                }
            }
        }else{
            networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        }
        if (networkInfo != null)
            return networkInfo.isConnected();
        return false;
    }



    public boolean isMobileConnected() {
        NetworkInfo networkInfo =null;
        if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.LOLLIPOP) {
            Network[] networks = connManager.getAllNetworks();
            for(Network network:networks){
                if(connManager.getNetworkInfo(network).getType()==ConnectivityManager.TYPE_MOBILE){
                    // Same rule for mobile networks, judged by isConnected.
                    if(networkInfo!=null && !networkInfo.isConnected()){
                        networkInfo = connManager.getNetworkInfo(network);
                    }else if(networkInfo==null){
                        networkInfo = connManager.getNetworkInfo(network);
                    }
                }
            }
        }else{
            networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        }
        if(networkInfo!=null){
            return networkInfo.isConnected();
        }
        return false;
    }



    public boolean isMobileConnectedOrConnecting() {
        NetworkInfo networkInfo = null;
        if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.LOLLIPOP) {
            Network[] networks = connManager.getAllNetworks();
            for(Network network:networks){
                if(connManager.getNetworkInfo(network).getType()==ConnectivityManager.TYPE_MOBILE){
                    // Judged by isConnectedOrConnecting, so a mobile network still being set up
                    // already counts.
                    if(networkInfo!=null && !networkInfo.isConnectedOrConnecting()){
                        networkInfo = connManager.getNetworkInfo(network);
                    }else if(networkInfo==null){
                        networkInfo = connManager.getNetworkInfo(network);
                    }
                }
            }
        }else{
            networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        }
        if(networkInfo!=null){
            return networkInfo.isConnectedOrConnecting();
        }
        return false;
    }


    public String getWifiSSID() {
        WifiManager wifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        String ssid = info.getSSID();
        // Empty, "<unknown ssid>" and "0x" all give "", so callers see one value for no usable
        // SSID.
        if(TextUtils.isEmpty(ssid)||ssid.equals("<unknown ssid>")||ssid.equals("0x")){
            return "";
        }
        // 去掉两端的引号
        int length = ssid.length();
        // Only a pair of quotes at both ends is removed: "\"Home\"" has quotes at 0 and 5 in a
        // string of length 6 and yields Home, while an unquoted name or one with an inner quote
        // comes back unchanged.
        int firstQuote = ssid.indexOf("\"");
        int lastQuote = ssid.indexOf("\"",firstQuote+1);
        if(firstQuote==0 && lastQuote==length-1){
            return ssid.substring(firstQuote+1,lastQuote);
        }
        return ssid;
    }
    

    public String getConnectedWifiBSSID() {

        // Returns "" both when Wi-Fi is not connected and when the BSSID is null; quotes at both
        // ends are stripped as in getWifiSSID.
        if(isWifiConnected()){
            WifiManager wifiManager = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager.getConnectionInfo();
            String bssid = info.getBSSID();
            if(bssid!=null){
                int length = bssid.length();
                int firstQuote = bssid.indexOf("\"");
                int lastQuote = bssid.indexOf("\"",firstQuote+1);
                if(firstQuote==0 && lastQuote==length-1){
                    return bssid.substring(firstQuote+1,lastQuote);
                }
                return bssid;
            }
            return "";
        }
        return "";

    }

    public WifiInfo getConnectedWifi() {

        // Returns null unless isWifiConnected reports a connected Wi-Fi network.
        if(isWifiConnected()){

            WifiManager wifiManager = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            return wifiManager.getConnectionInfo();

        }
        return null;

    }




    public void toggleGprs(boolean isEnable) {
        try {
            // 通过反射调用隐藏的 setMobileDataEnabled
            Method method = connManager.getClass().getMethod("setMobileDataEnabled",
                    boolean.class);
            // Any exception from the method lookup or the invocation is caught and printed, so the
            // caller gets no signal of whether mobile data changed.
            method.invoke(connManager, isEnable);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    public boolean toggleWiFi(boolean enabled) {
        WifiManager wm = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        // Returns WifiManager's own result for the request to turn Wi-Fi on or off.
        return wm.setWifiEnabled(enabled);
    }




}
