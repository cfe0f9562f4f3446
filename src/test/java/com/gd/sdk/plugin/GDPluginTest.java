/*
 * Exercises the SDK's plugin loading against the APK named by the resources.apk system property.
 * GDPluginLoader is a singleton that init(context) prepares before loadApk is called. The tests
 * then read the plugin's package info, resources and saved settings through it, and check the SDK
 * version it records in GDConfigSharedPreferences. GDPluginReflect is tried on ordinary JDK
 * classes loaded through a DexClassLoader, covering constructor and method calls and the error
 * callback.
 */
package com.gd.sdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.gd.sdk.db.GDResDB;
import com.gd.sdk.sp.GDConfigSharedPreferences;
import com.gd.sdk.util.dto.GDResInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import dalvik.system.DexClassLoader;

@RunWith(RobolectricTestRunner.class)
public class GDPluginTest {
    /** The build's own resource package, an APK of this app. */
    private static final File APK = new File(System.getProperty("resources.apk"));

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void loadApkReadsResourcesPackageInfoAndSavedSettings() {
        GDResInfo info = new GDResInfo();
        info.setPluginPackageName("com.gd.plugin");
        // The settings are saved before init, so getResInfo can be checked against a known package
        // name.
        new GDResDB(context, false).save(info);
        GDPluginLoader loader = GDPluginLoader.getInstance();
        loader.init(context);

        assertNotNull(loader.loadApk(APK));
        assertEquals("com.velnovo.girlgz", loader.getPluginPackageInfo().packageName);
        // Loading the APK is expected to store version 1. Zero is only the default for a missing
        // key, which the next test relies on.
        assertEquals(1, context.getSharedPreferences(GDConfigSharedPreferences.NAME, 0).getInt(GDConfigSharedPreferences.KEY_SDK_VERSION, 0));
        // The string is looked up by name in the plugin's own package, so finding it shows that
        // getResources serves the loaded APK.
        int appName = loader.getResources().getIdentifier("app_name", "string", "com.velnovo.girlgz");
        assertEquals("girlgz", loader.getResources().getString(appName));
        assertEquals("com.gd.plugin", loader.getResInfo(context).getPluginPackageName());
    }

    @Test
    public void missingPluginArchiveLeavesTheSdkVersion() {
        GDPluginLoader loader = GDPluginLoader.getInstance();
        loader.init(context);
        // Loading a file that does not exist still returns a non-null result, but it leaves the
        // stored version at the default of 0.
        assertNotNull(loader.loadApk(new File(context.getCacheDir(), "gdmini.apk")));
        assertEquals(0, context.getSharedPreferences(GDConfigSharedPreferences.NAME, 0).getInt(GDConfigSharedPreferences.KEY_SDK_VERSION, 0));
    }

    @Test
    public void reflectionCreatesAndCallsPluginClassesAndReportsFailures() {
        // The APK path and cache directory only satisfy the constructor. The classes used below
        // are JDK classes, which the class loader resolves through its parent.
        DexClassLoader dex = new DexClassLoader(APK.getPath(), context.getCacheDir().getPath(), null, getClass().getClassLoader());
        // Builds a StringBuilder holding ab by reflection. Appending c and then calling toString
        // must give abc, which covers a call with arguments and the overload without them.
        Object builder = GDPluginReflect.loadClassCtor(dex, "java.lang.StringBuilder", new Class<?>[]{String.class}, new Object[]{"ab"});
        GDPluginReflect.loadMethod(builder, "append", new Class<?>[]{String.class}, new Object[]{"c"});
        assertEquals("abc", GDPluginReflect.loadMethod(builder, "toString"));
        assertSame(ArrayList.class, GDPluginReflect.loadNewInstance(dex, "java.util.ArrayList").getClass());

        final List<Integer> errors = new ArrayList<>();
        Object[] args = {"x"};
        // Asking for a missing method with code 9 and an error callback makes the callback receive
        // exactly that code, once.
        GDPluginReflect.loadMethod(builder, "missing", new Class<?>[]{String.class}, args, 9, new GDPluginLoadErrorCallback() {
            @Override
            public void onPluginLoadError(int result) {
                errors.add(result);
            }
        });
        assertEquals(List.of(9), errors);
        // The overload that takes a class returns the argument array itself when the method is
        // missing.
        assertSame(args, GDPluginReflect.loadMethod(StringBuilder.class, builder, "missing", new Class<?>[]{String.class}, args));
    }
}
