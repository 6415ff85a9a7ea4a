// Stand-in for the Titanium SDK's KrollSourceCodeProvider: what serves a module's CommonJS script.
package org.appcelerator.kroll.common;

public interface KrollSourceCodeProvider {

    String getSourceCode();

    String getSourceCode(String moduleId);
}
