// Stand-in for Firebase Performance, which Maven Central does not serve: the connection comes back
// untraced.
package com.google.firebase.perf.network;

public class FirebasePerfUrlConnection {

    public static Object instrument(Object connection) {
        return connection;
    }
}
