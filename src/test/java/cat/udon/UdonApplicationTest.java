/*
 * Starts the app under Robolectric and checks what its startup registered: the app's id and name
 * in the log, the external modules on the V8 runtime, the CommonJS source providers, the custom
 * module infos and the order in which module onAppCreate hooks ran. The second test builds a
 * registered source provider by reflection and asks it for scripts.
 */
package cat.udon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.KrollModuleInfo;
import org.appcelerator.kroll.KrollRuntime;
import org.appcelerator.kroll.common.KrollSourceCodeProvider;
import org.appcelerator.kroll.runtime.v8.V8Runtime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UdonApplicationTest {

    /**
     * Maps are compared as ordered lists of keys, so the order in which startup registers modules
     * is part of what is checked; the same list must match both the runtime's modules and the
     * custom module infos.
     */
    private static final List<String> MODULE_IDS = List.of("cat.start.onesignal", "cat.start.lottie",
            "cat.start.firebase.core", "cat.start.firebase.analytics", "cat.start.firebase.crashlytics",
            "cat.start.firebase.performance", "cat.start.nativeutils", "facebook", "av.imageview",
            "cat.start.network", "dk.napp.drawer", "bencoding.alarmmanager");

    @Test
    public void startsTheApp() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof UdonApplication);
        // The first TiApplication log line must name the app by its id followed by its name in
        // parentheses.
        assertTrue(ShadowLog.getLogsForTag("TiApplication").get(0).msg.contains("cat.udon (Udon)"));

        // The cast holds only if startup handed KrollRuntime.init a V8Runtime.
        V8Runtime runtime = (V8Runtime) KrollRuntime.getInstance();
        assertEquals(MODULE_IDS, new ArrayList<>(runtime.getExternalModules().keySet()));
        // assertSame checks the exact class, so the network module must be registered with its own
        // bootstrap class rather than a TiModuleBootstrap.
        assertSame(cat.start.network.NetworkBootstrap.class, runtime.getExternalModules().get("cat.start.network"));
        assertEquals(List.of("cat.start.firebase.core", "cat.start.firebase.crashlytics"),
                new ArrayList<>(runtime.getExternalCommonJsModules().keySet()));
        assertEquals(MODULE_IDS, KrollModule.getCustomModuleInfoList().stream()
                .map(KrollModuleInfo::getId).collect(Collectors.toList()));

        // Each hook logs the same message under its own tag, so collecting tags in log order gives
        // the order the hooks ran; only six of the twelve modules are expected to have one.
        List<String> hooks = ShadowLog.getLogs().stream().filter(log -> log.msg.equals("onAppCreate ran"))
                .map(log -> log.tag).collect(Collectors.toList());
        assertEquals(List.of("OneSignalModule", "LottieModule", "UtilsModule", "ImageViewModule", "NetworkModule",
                "NappdrawerModule"), hooks);
    }

    @Test
    public void registeredProviderServesTheModuleScript() throws Exception {
        V8Runtime runtime = (V8Runtime) KrollRuntime.getInstance();
        // The runtime keeps provider classes, not instances, so one is built here through its
        // no-argument constructor.
        KrollSourceCodeProvider provider = runtime.getExternalCommonJsModules().get("cat.start.firebase.core")
                .getDeclaredConstructor().newInstance();

        assertTrue(provider.getSourceCode("cat.start.firebase.core").contains("module.exports"));
        // An unknown id must give null rather than throw.
        assertNull(provider.getSourceCode("no-such-script"));
    }
}
