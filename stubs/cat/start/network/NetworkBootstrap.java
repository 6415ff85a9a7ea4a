// Stand-in for the bootstrap of the outside Titanium module Network, whose code is not here. The
// real one loads the module's native library; this one has nothing to start.
package cat.start.network;

import org.appcelerator.kroll.KrollExternalModule;

public class NetworkBootstrap implements KrollExternalModule {

    @Override
    public void bootstrap() {
    }
}
