// Stand-in for the Titanium SDK's Kroll annotations, which mark a module and its JavaScript methods.
package org.appcelerator.kroll.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public @interface Kroll {

    @Retention(RetentionPolicy.RUNTIME)
    @interface module {
    }

    @Retention(RetentionPolicy.RUNTIME)
    @interface method {
    }
}
