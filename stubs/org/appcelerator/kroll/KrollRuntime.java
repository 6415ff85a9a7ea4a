// Stand-in for the Titanium SDK's KrollRuntime: init keeps the runtime it is given.
package org.appcelerator.kroll;

import android.content.Context;
import android.util.Log;

public abstract class KrollRuntime {

    private static KrollRuntime instance;

    public static void init(Context context, KrollRuntime runtime) {
        instance = runtime;
        Log.i("KrollRuntime", "Runtime started for " + context.getPackageName());
    }

    public static KrollRuntime getInstance() {
        return instance;
    }
}
