// Stand-in for the bootstrap of the outside Titanium module Utils, whose code is not here. The
// real one loads the module's native library; this one has nothing to start.
package cat.start.nativeutils;

import org.appcelerator.kroll.KrollExternalModule;

public class TiModuleBootstrap implements KrollExternalModule {

    @Override
    public void bootstrap() {
    }
}
