// Stand-in for the Titanium SDK's ITiAppInfo: the app's id and name.
package org.appcelerator.titanium;

public interface ITiAppInfo {

    String getId();

    String getName();
}
