package cat.udon;

import org.appcelerator.titanium.ITiAppInfo;
import org.appcelerator.titanium.TiApplication;

/**
 * The app's id and name, answered from the app itself: its package name and its manifest label.
 */
public final class UdonAppInfo implements ITiAppInfo {

    private final TiApplication app;

    public UdonAppInfo(TiApplication app) {
        this.app = app;
    }

    @Override
    public String getId() {
        return app.getPackageName();
    }

    @Override
    public String getName() {
        return app.getApplicationInfo().loadLabel(app.getPackageManager()).toString();
    }
}
