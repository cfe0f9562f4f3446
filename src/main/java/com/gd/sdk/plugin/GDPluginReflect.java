package com.gd.sdk.plugin;

import dalvik.system.DexClassLoader;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class GDPluginReflect {
    public static GDPluginLoadErrorCallback mGDPluginLoadErrorCallback;
    public static Class<?> loadClass(final DexClassLoader dexClassLoader, String classPath){
        Class<?> newClass = null;
        try {
            newClass = dexClassLoader.loadClass(classPath);
        } catch (Exception e){
            e.printStackTrace();
        }
        return newClass;
    }

    public static Object loadNewInstance(final DexClassLoader dexClassLoader, String classPath){
        Object cls = null;
        try {
            Class<?> newClass = dexClassLoader.loadClass(classPath);
            cls = newClass.newInstance();
        } catch (Exception e){
            e.printStackTrace();
        }
        return cls;
    }

    public static Object loadNewInstance(final DexClassLoader dexClassLoader, Class<?> newClass){
        Object cls = null;
        try {
            cls = newClass.newInstance();
        } catch (Exception e){
            e.printStackTrace();
        }
        return cls;
    }

    public static Object loadNewInstance(final DexClassLoader dexClassLoader, Class<?> newClass, Class<?>[] cc, Object[] o){
        Object cls = null;
        try {
            Constructor<?> constructor = newClass.getDeclaredConstructor(cc);
            constructor.setAccessible(true);
            cls = constructor.newInstance(o);
        } catch (Exception e){
            e.printStackTrace();
        }
        return cls;
    }

    public static Object loadClassCtor(final DexClassLoader dexClassLoader, String classPath){
        Object cls = null;
        try {
            Class<?> newClass = dexClassLoader.loadClass(classPath);
            Constructor<?> constructor = newClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            cls = constructor.newInstance();
        } catch (Exception e){
            e.printStackTrace();
        }
        return cls;
    }

    public static Object loadClassCtor(final DexClassLoader dexClassLoader, String classPath, Class<?>[] cc, Object[] o){
        Object cls = null;
        try {
            Class<?> newClass = dexClassLoader.loadClass(classPath);
            Constructor<?> constructor = newClass.getDeclaredConstructor(cc);
            constructor.setAccessible(true);
            cls = constructor.newInstance(o);
        } catch (Exception e){
            e.printStackTrace();
        }
        return cls;
    }

    public static Object loadMethod(Object newClass, String methodName, Class<?>[] cc, Object[] o, int result, GDPluginLoadErrorCallback gdPluginLoadErrorCallback) {
        Object method = null;
        mGDPluginLoadErrorCallback = gdPluginLoadErrorCallback;
        try {
            Method initPlugin = newClass.getClass().getMethod(methodName, cc);
            initPlugin.setAccessible(true);
            method = initPlugin.invoke(newClass, o);
        } catch (Exception e) {
            if(mGDPluginLoadErrorCallback!=null){
                mGDPluginLoadErrorCallback.onPluginLoadError(result);
            }
            e.printStackTrace();
        }
        return method;
    }

    public static Object loadMethod(Object newClass, String methodName, Class<?>[] cc, Object[] o) {
        Object method = null;
        try {
            Method initPlugin = newClass.getClass().getMethod(methodName, cc);
            initPlugin.setAccessible(true);
            method = initPlugin.invoke(newClass, o);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return method;
    }

    public static Object loadMethod(Object newClass, String methodName){
        Object method = null;
        try {
            Method initPlugin = newClass.getClass().getMethod(methodName);
            initPlugin.setAccessible(true);
            method = initPlugin.invoke(newClass,null);
        } catch (Exception e){
            e.printStackTrace();
        }
        return method;
    }

    public static Object loadMethod(Class<?> newClass, Object obj, String methodName, Class<?>[] cc, Object[] o) {
        Object method = null;
        try {
            Method initPlugin = newClass.getMethod(methodName, cc);
            initPlugin.setAccessible(true);
            method = initPlugin.invoke(obj, o);
        } catch (Exception e) {
            e.printStackTrace();
            // 调用失败时返回传入的参数
            method = o;
        }
        return method;
    }

    public static void loadStaticMethod(DexClassLoader dexClassLoader, String classPath, String methodName) {
        try {
            Class<?> newClass = dexClassLoader.loadClass(classPath);
            Method initPlugin = newClass.getMethod(methodName);
            initPlugin.invoke(null,null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadStaticMethod(DexClassLoader dexClassLoader, String classPath, String methodName, Class<?>[] cc, Object[] o) {
        try {
            Class<?> newClass = dexClassLoader.loadClass(classPath);
            Method initPlugin = newClass.getMethod(methodName,cc);
            initPlugin.invoke(null,o);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadStaticMethod(DexClassLoader dexClassLoader, String classPath, String methodName, Class<?>[] cc, Object[] o, int result, GDPluginLoadErrorCallback gdPluginLoadErrorCallback) {
        mGDPluginLoadErrorCallback = gdPluginLoadErrorCallback;
        try {
            Class<?> newClass = dexClassLoader.loadClass(classPath);
            Method initPlugin = newClass.getMethod(methodName,cc);
            initPlugin.invoke(null,o);
        } catch (Exception e) {
            if(mGDPluginLoadErrorCallback!=null){
                mGDPluginLoadErrorCallback.onPluginLoadError(result);
            }
            e.printStackTrace();
        }
    }

    public static void loadStaticMethod(DexClassLoader dexClassLoader, Class<?> newClass, String methodName) {
        try {
            Method initPlugin = newClass.getMethod(methodName);
            initPlugin.invoke(null,null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadStaticMethod(DexClassLoader dexClassLoader, Class<?> newClass, String methodName, Class<?>[] cc, Object[] o) {
        try {
            Method initPlugin = newClass.getMethod(methodName,cc);
            initPlugin.invoke(null,o);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
