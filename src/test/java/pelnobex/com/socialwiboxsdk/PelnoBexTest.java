/*
 * Drives the SDK's Wi-Fi login flow under Robolectric. A deep link stores router credentials in
 * shared preferences; checkPelnoBexConnection then shows a dialog and posts a login form in a
 * WebView, and the page that WebView reaches next decides whether the listener hears success or
 * failed. With an API key and no stored credentials, the credentials come from a local access
 * server whose address is put in the pelnobex.server system property. AsyncTask work runs inline
 * and the network is Wi-Fi unless a test changes it.
 */
package pelnobex.com.socialwiboxsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import accessserver.AccessServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PelnoBexTest.RecordingWebView.class)
public class PelnoBexTest {

    /**
     * LOGIN is the form body expected from LINK's values: mac and link renamed from tMacAddres and
     * tLink, with the serial last.
     */
    private static final String LINK =
            "udon://wifi?tRouterSerial=SN-1&tMacAddres=AA:BB:CC:00:11:22&tLink=https://venue.example/welcome";
    private static final String LOGIN = "mac=AA:BB:CC:00:11:22&link=https://venue.example/welcome&tRouterSerial=SN-1";

    /**
     * Static because one server serves the whole class, started before the first test and stopped
     * after the last.
     */
    private static HttpServer server;

    private Application app;
    private SharedPreferences preferences;
    /**
     * Callbacks are appended in order, so tests check both which one came and how many.
     */
    private final List<String> results = new ArrayList<>();
    private final PelnoBex.PelnoBexEvent listener = new PelnoBex.PelnoBexEvent() {
        @Override
        public void failedResultPelnoBex() {
            results.add("failed");
        }

        @Override
        public void successResultPelnoBex() {
            results.add("success");
        }
    };

    /** Robolectric's WebView keeps no record of postUrl; this one does. */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        /**
         * Static so the test can reach what the shadow saw; each postUrl overwrites them, so they
         * describe only the latest post.
         */
        static WebView webView;
        static String postedUrl;
        static String postedData;

        @RealObject
        WebView realObject;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            webView = realObject;
            // Loading the URL as well keeps the shadow's record of the current page in step with
            // the post.
            loadUrl(url);
            postedUrl = url;
            // The bytes are decoded with the platform charset, which matches the ASCII form used
            // here.
            postedData = new String(postData);
        }
    }

    @BeforeClass
    public static void startAccessServer() throws Exception {
        // Port 0 takes a free port; venue-key maps to the same serial, MAC and link as LINK, so
        // both routes must yield the same LOGIN.
        server = AccessServer.start(0, Map.of("venue-key",
                new String[] {"SN-1", "AA:BB:CC:00:11:22", "https://venue.example/welcome"}));
        // Built from the port actually bound, and set before any test runs a check.
        System.setProperty("pelnobex.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/sdk_acces.php");
    }

    @AfterClass
    public static void stopAccessServer() {
        server.stop(0);
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Read through CredentialsCheck.TAG_CREDENTIALS so assertions see the same preferences
        // file the SDK writes; Robolectric starts each test with a fresh application, so it begins
        // empty.
        preferences = app.getSharedPreferences(CredentialsCheck.TAG_CREDENTIALS, 0);
        // Only the URL is cleared; the WebView and posted data from an earlier post stay.
        RecordingWebView.postedUrl = null;
        network(ConnectivityManager.TYPE_WIFI);
        // Background tasks run on the calling thread, so they finish before the check returns;
        // work they post to the main looper still needs idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private void network(int type) {
        // Sets the active network as connected with the given type, which is what the Wi-Fi check
        // reads: TYPE_WIFI passes, TYPE_MOBILE does not.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The login page, still the WebView's current page, navigates to the given page. */
    private void reachPage(String url) {
        WebView webView = RecordingWebView.webView;
        // Calls the client's navigation hook directly as a real page change would; before any
        // post, webView is null and this throws.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
    }

    @Test
    public void deepLinkStoresTheRouterCredentialsOnlyWhenAllThreeAreThere() {
        // The first link lacks tLink and the second lacks tMacAddres, so neither may store
        // anything.
        PelnoBex.saveDeepLinkPelnoBexData(app, "udon://wifi?tRouterSerial=SN-1&tMacAddres=AA:BB&x=1");
        PelnoBex.saveDeepLinkPelnoBexData(app, "udon://wifi?tRouterSerial=SN-1&tLink=https://venue.example");
        assertTrue(preferences.getAll().isEmpty());

        PelnoBex.saveDeepLinkPelnoBexData(app, LINK);
        assertEquals("SN-1", preferences.getString("tRouterSerial", null));
        assertEquals("AA:BB:CC:00:11:22", preferences.getString("tMacAddres", null));
        assertEquals("https://venue.example/welcome", preferences.getString("tLink", null));
    }

    @Test
    public void storedCredentialsOpenTheLoginWhosePageEndsTheFlow() {
        PelnoBex.saveDeepLinkPelnoBexData(app, LINK);
        // An empty key means the stored deep-link credentials are used.
        new PelnoBex().checkPelnoBexConnection(app, "", "Conectando", Color.RED, Color.BLUE, listener);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(R.id.txtMessage);
        assertEquals("Conectando", message.getText().toString());
        assertEquals(Color.RED, message.getCurrentTextColor());
        assertEquals(Color.BLUE, ((ColorDrawable) dialog.findViewById(R.id.pantalla_interior).getBackground()).getColor());
        assertEquals(Constants.deepLinkURL, RecordingWebView.postedUrl);
        assertEquals(LOGIN, RecordingWebView.postedData);
        // After use the serial is overwritten with "" rather than removed, so the null default
        // does not appear, and a second run needs a fresh deep link.
        assertEquals("", preferences.getString("tRouterSerial", null));

        reachPage("https://login2.vendor.example/success.php");
        // The success page ends the flow with success and dismisses the dialog.
        assertEquals(List.of("success"), results);
        assertFalse(dialog.isShowing());

        PelnoBex.saveDeepLinkPelnoBexData(app, LINK);
        new PelnoBex().checkPelnoBexConnection(app, "", "Conectando", Color.RED, Color.BLUE, listener);
        // The error page gives failed and also dismisses the dialog.
        reachPage("https://login2.vendor.example/error.php");
        assertEquals(List.of("success", "failed"), results);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void accessServerAnswersTheVenueOfTheKeyThatSigned() {
        // No credentials are stored, so the key goes to the access server; idle() runs the
        // main-looper work that follows its reply.
        new PelnoBex().checkPelnoBexConnection(app, "venue-key", "", Color.WHITE, Color.BLACK, listener);
        shadowOf(Looper.getMainLooper()).idle();

        // Same body as the deep-link route, because the server's venue matches LINK.
        assertEquals(LOGIN, RecordingWebView.postedData);
        // An empty message keeps the layout's own text.
        TextView layoutText = View.inflate(app, R.layout.pantalla, null).findViewById(R.id.txtMessage);
        // The layout is inflated afresh so the test needs no knowledge of its text.
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.txtMessage);
        assertEquals(layoutText.getText().toString(), message.getText().toString());
        reachPage("https://login2.vendor.example/success.php");

        // An unknown key signs nothing the server knows, so it answers 401 and only failed must be
        // added.
        new PelnoBex().checkPelnoBexConnection(app, "unknown-key", "", Color.WHITE, Color.BLACK, listener);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("success", "failed"), results);
    }

    @Test
    public void offWifiNothingHappens() {
        // Off Wi-Fi no dialog appears, no callback comes and the stored serial stays SN-1.
        network(ConnectivityManager.TYPE_MOBILE);
        PelnoBex.saveDeepLinkPelnoBexData(app, LINK);
        new PelnoBex().checkPelnoBexConnection(app, "venue-key", "", Color.WHITE, Color.BLACK, listener);
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(results.isEmpty());
        assertEquals("SN-1", preferences.getString("tRouterSerial", null));
    }
}
