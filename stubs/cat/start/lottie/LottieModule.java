// Stand-in for the outside Titanium module Lottie, whose code is not here: its onAppCreate hook only
// logs that it ran.
package cat.start.lottie;

import android.util.Log;

import org.appcelerator.titanium.TiApplication;

public class LottieModule {

    public static void onAppCreate(TiApplication app) {
        Log.i("LottieModule", "onAppCreate ran");
    }
}
