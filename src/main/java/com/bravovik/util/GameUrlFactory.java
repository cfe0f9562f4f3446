/*
 * Builds server URLs from manifest meta-data: scheme and host fall back to defaults when absent,
 * channel and game ids are read as integers, and request parameters become a query string.
 */
package com.bravovik.util;

import android.content.Context;

import java.util.Map;

public class GameUrlFactory {
    public static String createLogin(Context context, Map<String, String> params){
        // The manifest must define both ids as integers, since getInt unboxes the stored value and
        // a missing key throws NullPointerException.
        int channelId = ManifestMetaData.getInstance().getInt(context, "LEYY_CHANNEL_ID");
        int gameId = ManifestMetaData.getInstance().getInt(context, "LEYY_GAME_ID");
        String scheme = ManifestMetaData.getInstance().getString(context, "LEYY_SCHEME");
        String host = ManifestMetaData.getInstance().getString(context, "LEYY_HOST");

        if(scheme==null){
        	scheme  = "http";
        }
        if(host==null){
        	host = "passport.example";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(scheme)
                .append("://").append(host).append("/channel/").append(channelId).append("/game/").append(gameId);
        // Each parameter is added in the map's iteration order behind a '&', then the first '&'
        // becomes '?'; for a=1 and b=2 the URL ends "/game/7?a=1&b=2". Keys and values are
        // appended as given.
        for(String key:params.keySet()){
            sb.append('&')
                    .append(key)
                    .append("=")
                    .append(params.get(key));
        }
        return (sb.toString().contains("&")&&params.size()>0)?sb.toString().replaceFirst("&","?"):sb.toString();
    }

    public static String createPaymentNotify(Context context){
        int channelId = ManifestMetaData.getInstance().getInt(context, "LEYY_CHANNEL_ID");
        int gameId = ManifestMetaData.getInstance().getInt(context, "LEYY_GAME_ID");
        // Scheme and host here are fixed and do not read LEYY_SCHEME or LEYY_HOST.
        return "http://passport.example/channel/"+channelId+"/notify/"+gameId;
    }

    public static String create(Context context, String path, Map<String, String> params){
        String scheme = ManifestMetaData.getInstance().getString(context, "LEYY_SCHEME");
        String host = ManifestMetaData.getInstance().getString(context, "LEYY_HOST");
        if(scheme==null){
        	scheme  = "http";
        }
        if(host==null){
        	host = "passport.example";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(scheme)
                .append("://").append(host).append(path);
        // Unlike createLogin, a null map is accepted and yields just scheme, host and path.
        if(null != params){
        	for(String key:params.keySet()){
        		sb.append('&')
        		.append(key)
        		.append("=")
        		.append(params.get(key));
        	}
        	return (sb.toString().contains("&")&&params.size()>0)?sb.toString().replaceFirst("&","?"):sb.toString();
        }
        return sb.toString();
    }
    

}
