// Stand-in for the Titanium SDK's KrollAssetCache: hands KrollAssetHelper the app's assets.
package org.appcelerator.kroll.util;

import android.content.Context;

public final class KrollAssetCache {

    public static void init(Context context) {
        KrollAssetHelper.setAssetManager(context.getAssets());
    }
}
