package cat.udon;

import org.appcelerator.kroll.util.KrollAssetHelper;

/**
 * This build encrypts no script: readAsset answers null, so KrollAssetHelper reads the plain asset
 * file.
 */
public final class AssetCryptImpl implements KrollAssetHelper.AssetCrypt {

    @Override
    public String readAsset(String path) {
        return null;
    }
}
