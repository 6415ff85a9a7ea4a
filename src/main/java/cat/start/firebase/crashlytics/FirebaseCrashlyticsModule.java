/*
 * Exposes Crashlytics to JavaScript. Each method fetches a shared FirebaseCrashlytics client,
 * created on first use, and passes its arguments through. init turns collection on. crash throws
 * an uncaught exception, while throwException only records a caught one. User name and email are
 * stored as custom keys.
 */
package cat.start.firebase.crashlytics;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.annotations.Kroll;
import org.appcelerator.kroll.common.TiConfig;

@Kroll.module
public class FirebaseCrashlyticsModule extends KrollModule {

    private static final String LCAT = "FirebaseCrashlyticsModule";
    private static final boolean DBG = TiConfig.LOGD;
    /**
     * Static, so all module instances share one client, which crashlyticsInstance sets on its
     * first call.
     */
    private static FirebaseCrashlytics crashlytics;

    private FirebaseCrashlytics crashlyticsInstance() {
        if (crashlytics == null) {
            crashlytics = FirebaseCrashlytics.getInstance();
        }
        return crashlytics;
    }

    @Kroll.method
    public void init() {
        crashlyticsInstance().setCrashlyticsCollectionEnabled(true);
    }

    @Kroll.method
    public void crash() {
        throw new RuntimeException("Test Crash"); // Force a crash
    }

    @Kroll.method
    public void log(String message) {
        crashlyticsInstance().log(message);
    }

    @Kroll.method
    public void throwException() {
        try {
            throw new RuntimeException("This is a crash");
        } catch (RuntimeException e) {
            crashlyticsInstance().recordException(e);
        }
    }

    @Kroll.method
    public void setUserId(String userId) {
        crashlyticsInstance().setUserId(userId);
    }

    @Kroll.method
    public void setUserName(String userName) {
        // Stored under the fixed key "name", so setCustomKey("name", ...) overwrites it;
        // setUserEmail uses "email" the same way.
        crashlyticsInstance().setCustomKey("name", userName);
    }

    @Kroll.method
    public void setUserEmail(String userEmail) {
        crashlyticsInstance().setCustomKey("email", userEmail);
    }

    @Kroll.method
    public void setCustomKey(String key, String value) {
        crashlyticsInstance().setCustomKey(key, value);
    }
}
