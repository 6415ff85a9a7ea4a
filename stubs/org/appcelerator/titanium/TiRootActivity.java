// Stand-in for the Titanium SDK's TiRootActivity, the app's first activity.
package org.appcelerator.titanium;

import android.app.Activity;

public class TiRootActivity extends Activity {
}
