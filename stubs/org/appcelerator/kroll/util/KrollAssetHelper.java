// Stand-in for the Titanium SDK's KrollAssetHelper: reads a script through the asset crypt, else
// from the app's asset file.
package org.appcelerator.kroll.util;

import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class KrollAssetHelper {

    public interface AssetCrypt {

        String readAsset(String path);
    }

    private static AssetCrypt assetCrypt;
    private static AssetManager assetManager;

    public static void setAssetCrypt(AssetCrypt crypt) {
        assetCrypt = crypt;
    }

    static void setAssetManager(AssetManager manager) {
        assetManager = manager;
    }

    /**
     * The asset's text, or null when there is no such asset.
     */
    public static String readAsset(String path) {
        if (assetCrypt != null) {
            String source = assetCrypt.readAsset(path);
            if (source != null) {
                return source;
            }
        }
        try (InputStream in = assetManager.open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
