/*
 * Starts the app's Titanium runtime and wires a fixed set of native modules into it during
 * Application.onCreate. App info, an asset decrypter and the asset cache are installed before the
 * superclass's onCreate runs. One V8 runtime then collects every module's bootstrap class and two
 * CommonJS source providers, and only after that is KrollRuntime initialised with it. After the
 * inherited post-init hooks, each module that has one gets its static onAppCreate hook called, and
 * every module's metadata is recorded through KrollModule.addCustomModuleInfo. A failure at any
 * step is logged and rethrown unchecked, so startup stops instead of continuing with a module
 * missing.
 */
package cat.udon;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.KrollModuleInfo;
import org.appcelerator.kroll.KrollRuntime;
import org.appcelerator.kroll.runtime.v8.V8Runtime;
import org.appcelerator.kroll.util.KrollAssetCache;
import org.appcelerator.kroll.util.KrollAssetHelper;
import org.appcelerator.titanium.TiApplication;
import org.appcelerator.titanium.TiRootActivity;

/**
 * Declared final, so no subclass can reorder or skip the startup sequence in onCreate.
 */
public final class UdonApplication extends TiApplication {

    private static final String TAG = "UdonApplication";

    @Override
    public void onCreate() {
        // appInfo is inherited from TiApplication. It is assigned ahead of super.onCreate(), so
        // this app's info object is already in place when the superclass's onCreate runs.
        appInfo = new UdonAppInfo(this);
        // Like appInfo, the asset crypt and the asset cache are set up before super.onCreate(), so
        // both exist by the time the superclass starts.
        KrollAssetHelper.setAssetCrypt(new AssetCryptImpl());
        KrollAssetCache.init(this);
        super.onCreate();
        // This single runtime instance collects all twelve bootstrap registrations and both
        // CommonJS providers below, and only then is it handed to KrollRuntime.init. A
        // registration added after that call would come after initialisation.
        V8Runtime v8Runtime = new V8Runtime();
        try {
            // Each bootstrap class is loaded by name at run time, and the raw Class cast lets it
            // through without a compile-time type check. Catching Throwable also covers
            // ClassNotFoundException and linkage errors such as NoClassDefFoundError, so a module
            // left out of the build fails here with a log line naming it.
            v8Runtime.addExternalModule("cat.start.onesignal",
                    (Class) Class.forName("cat.start.onesignal.TiModuleBootstrap"));
        } catch (Throwable e) {
            Log.e(TAG, "Failed to add external module: cat.start.onesignal.TiModuleBootstrap");
            // A RuntimeException is rethrown unchanged, while any other Throwable is wrapped. For
            // example, a ClassNotFoundException becomes a RuntimeException whose cause is the
            // original, which onCreate can throw without declaring it.
            throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
        }
        try {
            v8Runtime.addExternalModule("cat.start.lottie",
                    (Class) Class.forName("cat.start.lottie.TiModuleBootstrap"));
        } catch (Throwable e) {
            Log.e(TAG, "Failed to add external module: cat.start.lottie.TiModuleBootstrap");
            throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
        }
        try {
            v8Runtime.addExternalModule("cat.start.firebase.core",
                    (Class) Class.forName("cat.start.firebase.core.TiModuleBootstrap"));
        } catch (Throwable e) {
            Log.e(TAG, "Failed to add external module: cat.start.firebase.core.TiModuleBootstrap");
            throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
        }
        try {
            v8Runtime.addExternalModule("cat.start.firebase.analytics",
                    (Class) Class.forName("cat.start.firebase.analytics.TiModuleBootstrap"));
        } catch (Throwable e) {
            Log.e(TAG, "Failed to add external module: cat.start.firebase.analytics.TiModuleBootstrap");
            throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
        }
        try {
            v8Runtime.addExternalModule("cat.start.firebase.crashlytics",
                    (Class) Class.forName("cat.start.firebase.crashlytics.TiModuleBootstrap"));
        } catch (Throwable e) {
            Log.e(TAG, "Failed to add external module: cat.start.firebase.crashlytics.TiModuleBootstrap");
            throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
        }
        try {
            v8Runtime.addExternalModule("cat.start.firebase.performance",
                    (Class) Class.forName("cat.start.firebase.performance.TiModuleBootstrap"));
        } catch (Throwable e) {
            Log.e(TAG, "Failed to add external module: cat.start.firebase.performance.TiModuleBootstrap");
            throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
        }
        try {
            v8Runtime.addExternalModule("cat.start.nativeutils",
                    (Class) Class.forName("cat.start.nativeutils.TiModuleBootstrap"));
        } catch (Throwable e) {
            Log.e(TAG, "Failed to add external module: cat.start.nativeutils.TiModuleBootstrap");
            throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
        }
        try {
            v8Runtime.addExternalModule("facebook",
                    (Class) Class.forName("facebook.TiModuleBootstrap"));
        } catch (Throwable e) {
            Log.e(TAG, "Failed to add external module: facebook.TiModuleBootstrap");
            throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
        }
        try {
            v8Runtime.addExternalModule("av.imageview",
                    (Class) Class.forName("av.imageview.TiModuleBootstrap"));
        } catch (Throwable e) {
            Log.e(TAG, "Failed to add external module: av.imageview.TiModuleBootstrap");
            throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
        }
        try {
            // Not every bootstrap class is named TiModuleBootstrap: this one and the alarm
            // manager's use their own names. The string must match the class exactly, or startup
            // aborts with ClassNotFoundException.
            v8Runtime.addExternalModule("cat.start.network",
                    (Class) Class.forName("cat.start.network.NetworkBootstrap"));
        } catch (Throwable e) {
            Log.e(TAG, "Failed to add external module: cat.start.network.NetworkBootstrap");
            throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
        }
        try {
            v8Runtime.addExternalModule("dk.napp.drawer",
                    (Class) Class.forName("dk.napp.drawer.TiModuleBootstrap"));
        } catch (Throwable e) {
            Log.e(TAG, "Failed to add external module: dk.napp.drawer.TiModuleBootstrap");
            throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
        }
        try {
            v8Runtime.addExternalModule("bencoding.alarmmanager",
                    (Class) Class.forName("bencoding.alarmmanager.AlarmmanagerBootstrap"));
        } catch (Throwable e) {
            Log.e(TAG, "Failed to add external module: bencoding.alarmmanager.AlarmmanagerBootstrap");
            throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
        }
        // These two use class literals rather than Class.forName, so the providers must be on the
        // compile classpath and no logging catch wraps them. Only these two packages get CommonJS
        // providers, and both are added before KrollRuntime.init.
        v8Runtime.addExternalCommonJsModule("cat.start.firebase.core", cat.start.firebase.core.CommonJsSourceProvider.class);
        v8Runtime.addExternalCommonJsModule("cat.start.firebase.crashlytics", cat.start.firebase.crashlytics.CommonJsSourceProvider.class);
        // Initialisation comes after every addExternalModule and addExternalCommonJsModule call,
        // so the runtime starts with all of them registered.
        KrollRuntime.init(this, v8Runtime);
        // The inherited post-init hooks run after the runtime exists and before any module's
        // onAppCreate is called.
        postAppInfo();
        postOnCreate();
        try {
            // The hook must be a public static onAppCreate(TiApplication), since it is invoked
            // with a null target. A missing method throws NoSuchMethodException, which is wrapped.
            // An instance method called with a null target throws NullPointerException, which is
            // rethrown unchanged.
            Class clazz = Class.forName("cat.start.onesignal.OneSignalModule");
            clazz.getMethod("onAppCreate", TiApplication.class).invoke(null, this);
        } catch (Throwable e) {
            Log.e(TAG, "Error invoking: cat.start.onesignal.OneSignalModule.onAppCreate()");
            // Method.invoke wraps whatever the hook throws in InvocationTargetException.
            // Unwrapping it means the rethrown exception is the module's own: an
            // IllegalStateException from onAppCreate surfaces as is, and an IOException surfaces
            // inside a RuntimeException. If the cause is null, the wrapper itself is rethrown.
            if (e instanceof InvocationTargetException
                    && ((InvocationTargetException) e).getCause() != null) {
                e = ((InvocationTargetException) e).getCause();
            }
            throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
        }
        // Metadata is recorded only after the module's hook returns, because a failing hook throws
        // before this line is reached. The identifier and version strings are passed through
        // exactly as written.
        KrollModule.addCustomModuleInfo(
                new KrollModuleInfo("OneSignal", "cat.start.onesignal", "5d77870d-23b4-41f9-8ddb-90c6a9ce3214",
                        "1.3.0", "OneSignal", "Alex Sample", "Specify your license",
                        "Copyright (c) 2020 by Sample Studio"));
        try {
            Class clazz = Class.forName("cat.start.lottie.LottieModule");
            clazz.getMethod("onAppCreate", TiApplication.class).invoke(null, this);
        } catch (Throwable e) {
            Log.e(TAG, "Error invoking: cat.start.lottie.LottieModule.onAppCreate()");
            if (e instanceof InvocationTargetException
                    && ((InvocationTargetException) e).getCause() != null) {
                e = ((InvocationTargetException) e).getCause();
            }
            throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
        }
        KrollModule.addCustomModuleInfo(
                new KrollModuleInfo("Lottie", "cat.start.lottie", "bddd5d38-3712-4643-91de-9c58aba235bd",
                        "1.1.0", "Lottie", "Alex Sample", "Specify your license", "Copyright (c) 2020 by Sample Studio"));
        // The next four modules get metadata only, with no onAppCreate call. Their bootstrap
        // classes were still registered on the runtime above.
        KrollModule.addCustomModuleInfo(
                new KrollModuleInfo("Firebase.Core", "cat.start.firebase.core", "60189790-c0de-4460-89e5-5fb0ff6aea6c",
                        "2.1.0", "Firebase.Core", "Alex Sample", "Specify your license",
                        "Copyright (c) 2020 by Sample Studio"));
        KrollModule.addCustomModuleInfo(
                new KrollModuleInfo("Firebase.Analytics", "cat.start.firebase.analytics", "a0446b65-2226-44b5-8e1b-1fd0cb519c36",
                        "2.1.0", "Firebase.Analytics", "Alex Sample", "Specify your license",
                        "Copyright (c) 2020 by Sample Studio"));
        KrollModule.addCustomModuleInfo(
                new KrollModuleInfo("Firebase.Crashlytics", "cat.start.firebase.crashlytics",
                        "73ac9ba7-e70d-499e-be08-a50270b0e4dc", "1.3.0", "Firebase.Crashlytics", "Alex Sample",
                        "Specify your license", "Copyright (c) 2020 by Sample Studio"));
        KrollModule.addCustomModuleInfo(
                new KrollModuleInfo("Firebase.Performance", "cat.start.firebase.performance",
                        "fbbd3562-3cfa-4e47-97e5-25754d973872", "1.0.2", "Firebase.Performance", "Alex Sample",
                        "Specify your license", "Copyright (c) 2020 by Sample Studio"));
        try {
            Class clazz = Class.forName("cat.start.nativeutils.UtilsModule");
            clazz.getMethod("onAppCreate", TiApplication.class).invoke(null, this);
        } catch (Throwable e) {
            Log.e(TAG, "Error invoking: cat.start.nativeutils.UtilsModule.onAppCreate()");
            if (e instanceof InvocationTargetException
                    && ((InvocationTargetException) e).getCause() != null) {
                e = ((InvocationTargetException) e).getCause();
            }
            throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
        }
        KrollModule.addCustomModuleInfo(
                new KrollModuleInfo("Utils", "cat.start.nativeutils", "96b3d0e0-dae4-4d5d-9cce-77086674ca46",
                        "1.0.0", "Utils", "Sample Studio", "Specify your license",
                        "Copyright (c) 2020 by Your Company"));
        // The module registered under the package name "facebook" likewise gets metadata but no
        // hook call.
        KrollModule.addCustomModuleInfo(
                new KrollModuleInfo("Facebook", "facebook", "e4f7ac61-1ee7-44c5-bc27-fa6876e2dce9", "11.1.0", "facebook",
                        "Chris Sample and Jordan Sample (Appcelerator)", "Apache License Version 2.0",
                        "Copyright (c) 2014 by Chris Sample, Copyright (c) 2009-present by Axway "
                                + "Inc."));
        try {
            // Same pattern as the other hooks. If this hook fails, the metadata below and every
            // later module's hook and metadata are never reached, since the exception ends
            // onCreate.
            Class clazz = Class.forName("av.imageview.ImageViewModule");
            clazz.getMethod("onAppCreate", TiApplication.class).invoke(null, this);
        } catch (Throwable e) {
            Log.e(TAG, "Error invoking: av.imageview.ImageViewModule.onAppCreate()");
            if (e instanceof InvocationTargetException
                    && ((InvocationTargetException) e).getCause() != null) {
                e = ((InvocationTargetException) e).getCause();
            }
            throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
        }
        KrollModule.addCustomModuleInfo(
                new KrollModuleInfo("av.imageview", "av.imageview", "ec658f35-69c8-45fa-8f7c-6354b4f761b4", "5.0.1",
                        "av.imageview", "Robin Sample", "MIT", "Copyright (c) 2016-present by Robin Sample"));
        try {
            Class clazz = Class.forName("cat.start.network.NetworkModule");
            clazz.getMethod("onAppCreate", TiApplication.class).invoke(null, this);
        } catch (Throwable e) {
            Log.e(TAG, "Error invoking: cat.start.network.NetworkModule.onAppCreate()");
            if (e instanceof InvocationTargetException
                    && ((InvocationTargetException) e).getCause() != null) {
                e = ((InvocationTargetException) e).getCause();
            }
            throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
        }
        KrollModule.addCustomModuleInfo(
                new KrollModuleInfo("Network", "cat.start.network", "f4b76196-72f8-4b27-b203-5ebfd38b647a",
                        "1.2.0", "Network", "Sample Studio", "Specify your license",
                        "Copyright (c) 2017 by Sample Studio"));
        try {
            // This is the last hook call in the sequence. The drawer's metadata below uses
            // "nappslide" as its name while its package is dk.napp.drawer.
            Class clazz = Class.forName("dk.napp.drawer.NappdrawerModule");
            clazz.getMethod("onAppCreate", TiApplication.class).invoke(null, this);
        } catch (Throwable e) {
            Log.e(TAG, "Error invoking: dk.napp.drawer.NappdrawerModule.onAppCreate()");
            if (e instanceof InvocationTargetException
                    && ((InvocationTargetException) e).getCause() != null) {
                e = ((InvocationTargetException) e).getCause();
            }
            throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
        }
        KrollModule.addCustomModuleInfo(
                new KrollModuleInfo("nappslide", "dk.napp.drawer", "0f157d47-db5c-4891-8197-c851e8d329e0", "3.0.0",
                        "Napp Drawer", "Sam Sample", "MIT", "Napp ApS"));
        // This is the final step of onCreate. The alarm manager module was registered with its
        // bootstrap class but has no onAppCreate call, so recording its metadata is all that is
        // left for it.
        KrollModule.addCustomModuleInfo(
                new KrollModuleInfo("alarmmanager", "bencoding.alarmmanager", "40b8ff43-40b3-4491-b718-968b88ee0fbb",
                        "2.0.0", "This module provides Titanium access to Androids Alarm Manager functionality",
                        "Taylor Sample", "See include license file",
                        "Copyright (c) 2013 by Taylor Sample"));
    }

    /**
     * Overridden with an empty body, so the activity passed in is ignored and the superclass's
     * version of this method does not run for this app.
     */
    @Override
    public void verifyCustomModules(TiRootActivity tiRootActivity) {
    }
}
