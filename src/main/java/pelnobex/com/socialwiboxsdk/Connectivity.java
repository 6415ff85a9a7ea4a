/*
 * Answers two network questions for the SDK: whether the device's active network is a connected
 * Wi-Fi one, and the first non-loopback address found on its interfaces. Both methods are static
 * and keep no state; only the Wi-Fi check needs a Context, to reach ConnectivityManager.
 */
package pelnobex.com.socialwiboxsdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.InetAddress;
import java.net.Inet4Address;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

class Connectivity {

    /**
     * True when the active network is connected and is Wi-Fi.
     */
    static boolean isConnectedWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when no network is active, and the null check turns that
        // into false instead of a crash; a connected mobile network also gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * The first non-loopback address of the device's interfaces, IPv4 when asked; "" when none.
     */
    static String getIPAddress(boolean useIPv4) {
        try {
            for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(intf.getInetAddresses())) {
                    if (!addr.isLoopbackAddress() && (!useIPv4 || addr instanceof Inet4Address)) {
                        return addr.getHostAddress();
                    }
                }
            }
        } catch (SocketException ignore) {
        }
        // A SocketException while listing interfaces is swallowed, so a failed lookup gives the
        // same "" as finding no address.
        return "";
    }
}
