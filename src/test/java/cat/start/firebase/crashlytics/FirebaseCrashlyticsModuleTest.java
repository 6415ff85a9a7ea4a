/*
 * Checks that each JavaScript-facing method of FirebaseCrashlyticsModule reaches the Crashlytics
 * client, by reading back the entries the client writes under the log tag FirebaseCrashlytics.
 * Robolectric's ShadowLog captures those Log calls.
 */
package cat.start.firebase.crashlytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FirebaseCrashlyticsModuleTest {

    @Test
    public void eachJavaScriptCallReachesCrashlytics() {
        FirebaseCrashlyticsModule module = new FirebaseCrashlyticsModule();
        // The expected list starts with collection being enabled, so init is what turns collection
        // on and must come first.
        module.init();
        module.log("opened the menu");
        module.setUserId("user-7");
        module.setUserName("Ann");
        module.setUserEmail("ann@udon.example");
        module.setCustomKey("plan", "free");
        module.throwException();

        // Only messages are kept and compared as an ordered list, so a missing, extra or reordered
        // call under this tag fails the test.
        List<String> calls = ShadowLog.getLogsForTag("FirebaseCrashlytics").stream()
                .map(log -> log.msg).collect(Collectors.toList());
        // setUserName and setUserEmail are expected as custom keys named name and email, not as
        // calls of their own; throwException is expected to record its RuntimeException rather
        // than throw it.
        assertEquals(List.of("setCrashlyticsCollectionEnabled true", "log opened the menu", "setUserId user-7",
                "setCustomKey name=Ann", "setCustomKey email=ann@udon.example", "setCustomKey plan=free",
                "recordException java.lang.RuntimeException: This is a crash"), calls);

        // crash, unlike throwException, must throw to the caller, with the message Test Crash.
        assertEquals("Test Crash", assertThrows(RuntimeException.class, module::crash).getMessage());
    }
}
