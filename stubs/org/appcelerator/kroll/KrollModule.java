// Stand-in for the Titanium SDK's KrollModule: the base of a module, and the registry of the app's
// custom module infos. The registry is keyed by module id in the order first added, so an app
// started again in the same process keeps one entry a module, in the same order.
package org.appcelerator.kroll;

import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class KrollModule {

    private static final Map<String, KrollModuleInfo> customModuleInfos = new LinkedHashMap<>();

    public KrollModule() {
    }

    public static void addCustomModuleInfo(KrollModuleInfo info) {
        customModuleInfos.put(info.getId(), info);
        Log.i("KrollModule", "Module info: " + info.getName() + " (" + info.getId() + ")");
    }

    public static List<KrollModuleInfo> getCustomModuleInfoList() {
        return new ArrayList<>(customModuleInfos.values());
    }
}
