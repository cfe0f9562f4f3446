/*
 * Parses JSON text into the given class with a fresh default Gson.
 */
package com.bravovik.bean;

import com.google.gson.GsonBuilder;

public class GsonBeanFactory {
    public static <T> T parse(String info, Class<T> cls){
        return new GsonBuilder().create().fromJson(info, cls);
    }


}
