// Stand-in for the outside Titanium module Napp Drawer, whose code is not here: its onAppCreate hook only
// logs that it ran.
package dk.napp.drawer;

import android.util.Log;

import org.appcelerator.titanium.TiApplication;

public class NappdrawerModule {

    public static void onAppCreate(TiApplication app) {
        Log.i("NappdrawerModule", "onAppCreate ran");
    }
}
