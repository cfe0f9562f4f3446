/*
 * Forwards messages to android.util.Log at each level only while the static sDebug flag is true;
 * otherwise every call does nothing.
 */
package com.bravovik.util;

import android.util.Log;

public class LogUtil {


    public static boolean sDebug = false;

    public static void D(String tag, String msg){
        if (sDebug)Log.d(tag,msg);
    }

    public static void V(String tag, String msg){
        if (sDebug)Log.v(tag,msg);
    }

    public static void I(String tag, String msg){
        if (sDebug)Log.i(tag,msg);
    }

    public static void W(String tag, String msg){
        if (sDebug)Log.w(tag,msg);
    }

    public static void E(String tag, String msg){
        if (sDebug)Log.e(tag,msg);
    }

    /**
     * The one-argument form always logs at debug level under the fixed tag "lgsdk".
     */
    public static void D(String msg){
        if(sDebug)Log.d("lgsdk",msg);
    }
}
