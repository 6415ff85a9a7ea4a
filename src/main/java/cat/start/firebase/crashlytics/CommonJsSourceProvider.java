/*
 * Finds a CommonJS module's .js file in this module's Resources folder and returns its text; the
 * no-argument form reads the main file.
 */
package cat.start.firebase.crashlytics;

import org.appcelerator.kroll.common.KrollSourceCodeProvider;
import org.appcelerator.kroll.util.KrollAssetHelper;

public class CommonJsSourceProvider implements KrollSourceCodeProvider {

    @Override
    public String getSourceCode() {
        return getSourceCode("cat.start.firebase.crashlytics");
    }

    @Override
    public String getSourceCode(final String moduleId) {
        // The literal placeholder-prefixed id maps to the main file; any other id, such as
        // "helpers", becomes helpers.js.
        final String assetFilename = "Resources/cat.start.firebase.crashlytics/" + (moduleId.equals("${moduleid}/cat.start.firebase.crashlytics") ? "cat.start.firebase.crashlytics" : moduleId) + ".js";
        return KrollAssetHelper.readAsset(assetFilename);
    }
}
