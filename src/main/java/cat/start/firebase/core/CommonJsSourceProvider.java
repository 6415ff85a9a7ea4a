/*
 * Finds a CommonJS module's .js file in this module's Resources folder and returns its text.
 */
package cat.start.firebase.core;

import org.appcelerator.kroll.common.KrollSourceCodeProvider;
import org.appcelerator.kroll.util.KrollAssetHelper;

public class CommonJsSourceProvider implements KrollSourceCodeProvider {

    @Override
    public String getSourceCode() {
        return getSourceCode("cat.start.firebase.core");
    }

    @Override
    public String getSourceCode(final String moduleId) {
        // The literal placeholder-prefixed id maps to the main file; any other id, such as
        // "utils", becomes utils.js.
        final String assetFilename = "Resources/cat.start.firebase.core/" + (moduleId.equals("${moduleid}/cat.start.firebase.core") ? "cat.start.firebase.core" : moduleId) + ".js";
        return KrollAssetHelper.readAsset(assetFilename);
    }
}
