/*
 * Static helpers that load classes from a DexClassLoader, construct objects and invoke instance or
 * static methods by reflection. Every helper catches any exception, prints its stack trace and
 * returns null or nothing, so callers learn of failure only through a null result, except where
 * noted. The overloads that take a result code also store the given error callback in a shared
 * static field and pass that code to it when the call fails.
 */
package com.gd.sdk.plugin;

import dalvik.system.DexClassLoader;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class GDPluginReflect {
    /**
     * Overwritten by each call that takes a callback, including with null, so it holds only the
     * most recent one.
     */
    public static GDPluginLoadErrorCallback mGDPluginLoadErrorCallback;
    /**
     * Returns null when the class cannot be loaded.
     */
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
        Object instance = null;
        try {
            Class<?> newClass = dexClassLoader.loadClass(classPath);
            // Class.newInstance needs an accessible no-argument constructor. loadClassCtor handles
            // non-public ones.
            instance = newClass.newInstance();
        } catch (Exception e){
            e.printStackTrace();
        }
        return instance;
    }

    public static Object loadNewInstance(final DexClassLoader dexClassLoader, Class<?> newClass){
        Object instance = null;
        try {
            instance = newClass.newInstance();
        } catch (Exception e){
            e.printStackTrace();
        }
        return instance;
    }

    public static Object loadNewInstance(final DexClassLoader dexClassLoader, Class<?> newClass, Class<?>[] cc, Object[] o){
        Object instance = null;
        try {
            // getDeclaredConstructor also finds non-public constructors, and setAccessible lets a
            // private one be called. cc must match the parameter types exactly, and o holds the
            // arguments in the same order.
            Constructor<?> constructor = newClass.getDeclaredConstructor(cc);
            constructor.setAccessible(true);
            instance = constructor.newInstance(o);
        } catch (Exception e){
            e.printStackTrace();
        }
        return instance;
    }

    public static Object loadClassCtor(final DexClassLoader dexClassLoader, String classPath){
        Object instance = null;
        try {
            Class<?> newClass = dexClassLoader.loadClass(classPath);
            Constructor<?> constructor = newClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            instance = constructor.newInstance();
        } catch (Exception e){
            e.printStackTrace();
        }
        return instance;
    }

    public static Object loadClassCtor(final DexClassLoader dexClassLoader, String classPath, Class<?>[] cc, Object[] o){
        Object instance = null;
        try {
            Class<?> newClass = dexClassLoader.loadClass(classPath);
            Constructor<?> constructor = newClass.getDeclaredConstructor(cc);
            constructor.setAccessible(true);
            instance = constructor.newInstance(o);
        } catch (Exception e){
            e.printStackTrace();
        }
        return instance;
    }

    /**
     * getMethod finds only public methods, including inherited ones, and looks them up on the
     * runtime class of target. On any failure, including an exception thrown by the method itself,
     * the callback receives result and null is returned.
     */
    public static Object loadMethod(Object target, String methodName, Class<?>[] cc, Object[] o, int result, GDPluginLoadErrorCallback gdPluginLoadErrorCallback) {
        Object returnValue = null;
        mGDPluginLoadErrorCallback = gdPluginLoadErrorCallback;
        try {
            Method method = target.getClass().getMethod(methodName, cc);
            method.setAccessible(true);
            returnValue = method.invoke(target, o);
        } catch (Exception e) {
            if(mGDPluginLoadErrorCallback!=null){
                mGDPluginLoadErrorCallback.onPluginLoadError(result);
            }
            e.printStackTrace();
        }
        return returnValue;
    }

    public static Object loadMethod(Object target, String methodName, Class<?>[] cc, Object[] o) {
        Object returnValue = null;
        try {
            Method method = target.getClass().getMethod(methodName, cc);
            method.setAccessible(true);
            returnValue = method.invoke(target, o);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnValue;
    }

    public static Object loadMethod(Object target, String methodName){
        Object returnValue = null;
        try {
            Method method = target.getClass().getMethod(methodName);
            method.setAccessible(true);
            // A null argument array means the method is called with no arguments.
            returnValue = method.invoke(target,null);
        } catch (Exception e){
            e.printStackTrace();
        }
        return returnValue;
    }

    /**
     * Looks the method up on newClass rather than on obj's class, so obj may be null for a static
     * method.
     */
    public static Object loadMethod(Class<?> newClass, Object obj, String methodName, Class<?>[] cc, Object[] o) {
        Object returnValue = null;
        try {
            Method method = newClass.getMethod(methodName, cc);
            method.setAccessible(true);
            returnValue = method.invoke(obj, o);
        } catch (Exception e) {
            // Unlike the other helpers, a failure here does not yield null. A caller can detect it
            // by checking whether the result is the same array it passed in.
            e.printStackTrace();
            // 调用失败时返回传入的参数
            returnValue = o;
        }
        return returnValue;
    }

    /**
     * Static methods are invoked with a null target. Naming an instance method here fails, and the
     * failure is only printed.
     */
    public static void loadStaticMethod(DexClassLoader dexClassLoader, String classPath, String methodName) {
        try {
            Class<?> newClass = dexClassLoader.loadClass(classPath);
            Method method = newClass.getMethod(methodName);
            method.invoke(null,null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadStaticMethod(DexClassLoader dexClassLoader, String classPath, String methodName, Class<?>[] cc, Object[] o) {
        try {
            Class<?> newClass = dexClassLoader.loadClass(classPath);
            Method method = newClass.getMethod(methodName,cc);
            method.invoke(null,o);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the overload above, except that a failure also hands result to the stored callback.
     */
    public static void loadStaticMethod(DexClassLoader dexClassLoader, String classPath, String methodName, Class<?>[] cc, Object[] o, int result, GDPluginLoadErrorCallback gdPluginLoadErrorCallback) {
        mGDPluginLoadErrorCallback = gdPluginLoadErrorCallback;
        try {
            Class<?> newClass = dexClassLoader.loadClass(classPath);
            Method method = newClass.getMethod(methodName,cc);
            method.invoke(null,o);
        } catch (Exception e) {
            if(mGDPluginLoadErrorCallback!=null){
                mGDPluginLoadErrorCallback.onPluginLoadError(result);
            }
            e.printStackTrace();
        }
    }

    public static void loadStaticMethod(DexClassLoader dexClassLoader, Class<?> newClass, String methodName) {
        try {
            Method method = newClass.getMethod(methodName);
            method.invoke(null,null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadStaticMethod(DexClassLoader dexClassLoader, Class<?> newClass, String methodName, Class<?>[] cc, Object[] o) {
        try {
            Method method = newClass.getMethod(methodName,cc);
            method.invoke(null,o);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
