// Stand-in for the Titanium SDK's V8Runtime: keeps, in order, the external modules and CommonJS
// source providers added to it. It runs no JavaScript and loads no native library, so it calls no
// bootstrap().
package org.appcelerator.kroll.runtime.v8;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

import org.appcelerator.kroll.KrollExternalModule;
import org.appcelerator.kroll.KrollRuntime;
import org.appcelerator.kroll.common.KrollSourceCodeProvider;

public final class V8Runtime extends KrollRuntime {

    private static final String TAG = "V8Runtime";

    private final Map<String, Class<? extends KrollExternalModule>> externalModules = new LinkedHashMap<>();
    private final Map<String, Class<? extends KrollSourceCodeProvider>> commonJsModules = new LinkedHashMap<>();

    public void addExternalModule(String libName, Class<? extends KrollExternalModule> moduleClass) {
        externalModules.put(libName, moduleClass);
        Log.i(TAG, "External module: " + libName + " -> " + moduleClass.getName());
    }

    public void addExternalCommonJsModule(String id, Class<? extends KrollSourceCodeProvider> sourceClass) {
        commonJsModules.put(id, sourceClass);
        Log.i(TAG, "CommonJS module: " + id + " -> " + sourceClass.getName());
    }

    public Map<String, Class<? extends KrollExternalModule>> getExternalModules() {
        return externalModules;
    }

    public Map<String, Class<? extends KrollSourceCodeProvider>> getExternalCommonJsModules() {
        return commonJsModules;
    }
}
