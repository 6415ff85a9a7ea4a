// Stand-in for the bootstrap of the outside Titanium module alarmmanager, whose code is not here. The
// real one loads the module's native library; this one has nothing to start.
package bencoding.alarmmanager;

import org.appcelerator.kroll.KrollExternalModule;

public class AlarmmanagerBootstrap implements KrollExternalModule {

    @Override
    public void bootstrap() {
    }
}
