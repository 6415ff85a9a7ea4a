// Stand-in for the outside Titanium module OneSignal, whose code is not here: its onAppCreate hook only
// logs that it ran.
package cat.start.onesignal;

import android.util.Log;

import org.appcelerator.titanium.TiApplication;

public class OneSignalModule {

    public static void onAppCreate(TiApplication app) {
        Log.i("OneSignalModule", "onAppCreate ran");
    }
}
