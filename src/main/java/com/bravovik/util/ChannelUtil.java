/*
 * Looks once for a marker entry inside the installed APK and caches the channel name and web
 * channel id it encodes in static fields that the getters read. Until init runs, or when no usable
 * marker exists, the getters return the built-in defaults.
 */
package com.bravovik.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtil {

    /**
     * Set after the first attempt even when reading fails or no marker exists, so later init calls
     * return at once and never retry.
     */
    public static boolean sInited = false;
    public static String sAppChannel = "xiaomi";
    public static String sWebChannelId = "1741";

    public static synchronized void init(Context context){

        if(sInited)return;

        ApplicationInfo appinfo = context.getApplicationInfo();
        String sourceDir = appinfo.sourceDir;
        //保存渠道的文件
        String dataName = "";
        ZipFile zipfile = null;
        try {

            zipfile = new ZipFile(sourceDir);
            Enumeration<? extends ZipEntry> entries = zipfile.entries();

            while(entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String entryName = entry.getName();
                if (entryName.startsWith("META-INF/leyychannel_")){
                    dataName = entryName;
                    break;
                }
            }

        }catch (IOException e){
            e.printStackTrace();
        }finally {
            if(zipfile != null){
                try {
                    zipfile.close();
                }catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // 文件名格式: META-INF/leyychannel_<渠道>_<网页渠道ID>
        String[] split = dataName.split("_");
        // For "META-INF/leyychannel_abc_12", split[0] has 20 characters, so the channel is "abc"
        // (characters 21 to 23) and the id is everything from 25 on, "12", keeping any further
        // underscores. With no marker, dataName is empty, split yields one element and the
        // defaults stay.
        if(split!=null && split.length>=3){
            sAppChannel = dataName.substring(split[0].length()+1, split[0].length()+split[1].length()+1);
            sWebChannelId = dataName.substring(split[0].length()+split[1].length()+2);
        }

        sInited = true;
    }

    public static synchronized String getAppChannel(){
        return sAppChannel;
    }
    public static synchronized String getWebChannelId(){
        return sWebChannelId;
    }
}
