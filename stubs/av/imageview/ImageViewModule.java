// Stand-in for the outside Titanium module av.imageview, whose code is not here: its onAppCreate hook only
// logs that it ran.
package av.imageview;

import android.util.Log;

import org.appcelerator.titanium.TiApplication;

public class ImageViewModule {

    public static void onAppCreate(TiApplication app) {
        Log.i("ImageViewModule", "onAppCreate ran");
    }
}
