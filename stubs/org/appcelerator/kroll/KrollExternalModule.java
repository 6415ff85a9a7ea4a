// Stand-in for the Titanium SDK's KrollExternalModule: a module's native bootstrap.
package org.appcelerator.kroll;

public interface KrollExternalModule {

    void bootstrap();
}
