// Stand-in for the outside Titanium module Network, whose code is not here: its onAppCreate hook only
// logs that it ran.
package cat.start.network;

import android.util.Log;

import org.appcelerator.titanium.TiApplication;

public class NetworkModule {

    public static void onAppCreate(TiApplication app) {
        Log.i("NetworkModule", "onAppCreate ran");
    }
}
