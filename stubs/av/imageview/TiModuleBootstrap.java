// Stand-in for the bootstrap of the outside Titanium module av.imageview, whose code is not here. The
// real one loads the module's native library; this one has nothing to start.
package av.imageview;

import org.appcelerator.kroll.KrollExternalModule;

public class TiModuleBootstrap implements KrollExternalModule {

    @Override
    public void bootstrap() {
    }
}
