/*
 * Implements the external-module bootstrap by handing the call to a native method, with no
 * Java-side work.
 */
package cat.start.firebase.analytics;

import org.appcelerator.kroll.KrollExternalModule;

public class TiModuleBootstrap implements KrollExternalModule {

    @Override
    public void bootstrap() {
        // Throws UnsatisfiedLinkError unless the native library holding this method was loaded
        // first.
        nativeBootstrap();
    }

    /**
     * Implemented in native code.
     */
    private native void nativeBootstrap();
}
