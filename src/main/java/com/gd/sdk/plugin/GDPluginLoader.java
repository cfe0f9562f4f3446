/*
 * Loads a plugin APK at runtime and holds what is built from it: an AssetManager and Resources for
 * its resources, a DexClassLoader for its code, and its package name and version code. init must
 * run first, because loadApk, loadPackageInfo and the resource setup read the stored context.
 * loadApk builds everything from a given file in one call. The Context-taking getters instead
 * build each piece lazily from gdmini.apk in GDFile.getDir and cache it in the single shared
 * instance.
 */
package com.gd.sdk.plugin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.gd.sdk.GDLib;
import com.gd.sdk.util.GDFile;
import com.gd.sdk.util.GDPluginParams;
import com.gd.sdk.util.dto.GDResInfo;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Method;

public class GDPluginLoader {
    private static GDPluginLoader instance = null;

    private Context context;
    public File libFile;// so 文件
    private AssetManager pluginAssetManager;//  资源文件管理
    private Resources pluginResources;
    private DexClassLoader dexClassLoader;

    private GDResInfo resInfo;
    private PackageInfo pluginPackageInfo;
    private GDPluginParams gdPluginParams;

    private GDPluginLoader() {
    }

    public static GDPluginLoader getInstance() {
        if (instance == null) {
            instance = new GDPluginLoader();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    public DexClassLoader loadApk(File path) {
        // Optimized dex output goes to the app-private directory named dex (mode 0, private).
        File dexOutputDir = context.getDir("dex", 0);

        loadRes(path.getAbsolutePath());
        loadPackageInfo(path.getAbsolutePath());
        // The version code is written to the config only when the archive could be parsed. It is
        // parsed back from the string that loadPackageInfo stored.
        if (pluginPackageInfo != null) {
            GDLib.getInstance().getConfigSP(context).setSdkVersion(Integer.parseInt(gdPluginParams.getPluginVersionCode()));
        }
        // The parent is the system class loader rather than the host's, so plugin classes resolve
        // against the platform and the APK itself.
        dexClassLoader = new DexClassLoader(path.getAbsolutePath(), dexOutputDir.getAbsolutePath(), null, ClassLoader.getSystemClassLoader());
        return dexClassLoader;
    }

    private void loadRes(String dexPath) {
        createAsset(dexPath);
    }

    public String getLoadApkPath(Context context) {
        return new File(GDFile.getDir(context), "gdmini.apk").getAbsolutePath();
    }

    public void loadClassDex(Context context) {
        File dexOutputDir = context.getDir("dex", 0);
        try {
            // A failure only prints the stack trace and leaves dexClassLoader as it was, which may
            // be null.
            dexClassLoader = new DexClassLoader(getLoadApkPath(context), dexOutputDir.getAbsolutePath(), null,
                    ClassLoader.getSystemClassLoader());
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public AssetManager getAssets() {
        return pluginAssetManager;
    }

    public Resources getResources() {
        return pluginResources;
    }

    public DexClassLoader getDexClassLoader(){
        return dexClassLoader;
    }

    public AssetManager getAssets(Context context) {
        if (pluginAssetManager == null) {
            getAsset(getLoadApkPath(context));
        }
        return pluginAssetManager;
    }

    /**
     * Builds from the current pluginAssetManager, so getAssets(Context) or loadApk must have run
     * first. The passed Resources only supply display metrics and configuration.
     */
    public Resources getResources(Context context,Resources res) {
        if (pluginResources == null) {
            getRes(context, pluginAssetManager, res);
        }
        return pluginResources;
    }

    public DexClassLoader getDexClassLoader(Context context){
        if (dexClassLoader == null) {
            loadClassDex(context);
        }
        return dexClassLoader;
    }

    public PackageInfo getPluginPackageInfo() {
        return pluginPackageInfo;
    }

    public String getHostPackageName(Context context) {
        return context.getPackageName();
    }

    public GDPluginParams getGDPluginParams(Context context) {
        // Reading package info uses the context from init, not the argument.
        if (gdPluginParams == null) {
            loadPackageInfo(getLoadApkPath(context));
        }
        return gdPluginParams;
    }

    private void createAsset(String dexPath) {
        try {
            pluginAssetManager = AssetManager.class.newInstance();
            // addAssetPath is a hidden platform method, so it is reached by reflection. Any
            // failure is only printed, which leaves pluginResources unset.
            Method addAssetPath = pluginAssetManager.getClass().getMethod("addAssetPath", String.class);
            addAssetPath.invoke(pluginAssetManager, dexPath);
            createRes(pluginAssetManager);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void createRes(AssetManager assetManager){
        // Uses the host's display metrics and configuration so plugin resources resolve for the
        // current screen and locale.
        Resources superRes = context.getResources();
        pluginResources = new Resources(assetManager,
                superRes.getDisplayMetrics(),
                superRes.getConfiguration());
    }

    public void getAsset(String dexPath) {
        try {
            pluginAssetManager = AssetManager.class.newInstance();
            Method addAssetPath = pluginAssetManager.getClass().getMethod("addAssetPath", String.class);
            addAssetPath.invoke(pluginAssetManager, dexPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getRes(Context context, AssetManager am,Resources res) {
        try {
            pluginResources = new Resources(am,
                    res.getDisplayMetrics(),
                    res.getConfiguration());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadPackageInfo(final String apkFilePath) {
        // A fresh params object replaces the old one on each call. If the archive cannot be read,
        // the object stays empty and pluginPackageInfo becomes null.
        gdPluginParams = new GDPluginParams();
        pluginPackageInfo = context.getPackageManager().getPackageArchiveInfo(apkFilePath, PackageManager.GET_ACTIVITIES);
        if (pluginPackageInfo == null) {
            return;
        }
        gdPluginParams.setPluginPackageName(pluginPackageInfo.packageName);
        gdPluginParams.setPluginVersionCode(pluginPackageInfo.versionCode + "");
    }

    public GDResInfo getResInfo(Context context){
       // Cached after the first lookup through GDLib. setResInfo can replace it.
       if(resInfo==null){
           resInfo = GDLib.getInstance().getResInfo(context);
       }
       return resInfo;
    }

    public void setResInfo(GDResInfo resInfo){
        this.resInfo = resInfo;
    }


}
