// Stand-in for the outside Titanium module Utils, whose code is not here: its onAppCreate hook only
// logs that it ran.
package cat.start.nativeutils;

import android.util.Log;

import org.appcelerator.titanium.TiApplication;

public class UtilsModule {

    public static void onAppCreate(TiApplication app) {
        Log.i("UtilsModule", "onAppCreate ran");
    }
}
