/*
 * Runs a login-page flow on Wi-Fi networks that have no open Internet access.
 * checkPelnoBexConnection checks Wi-Fi and stores the settings, then pings a fixed host; only when
 * the ping fails does it look for router credentials. These come from preferences, saved earlier
 * from a deep link and cleared after one use, or else from the access server through an
 * HMAC-signed background request. The credentials are posted to a login page in a shared static
 * WebView while a non-cancelable overlay dialog shows. A success or error URL, a load or SSL
 * error, or a 12-second timer ends the flow in close, which notifies the listener and dismisses
 * the dialog.
 */
package pelnobex.com.socialwiboxsdk;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class PelnoBex {

    /**
     * The callbacks can arrive on the main thread (WebView client, AsyncTask) or on the Timer's
     * own thread when the timeout fires.
     */
    public interface PelnoBexEvent {

        void failedResultPelnoBex();

        void successResultPelnoBex();
    }

    /**
     * May be null; every call site checks it before calling back.
     */
    private PelnoBexEvent mListener;
    String apiKeyValue;
    String messageText;
    int colorLoading;
    int backColor;

    /**
     * Set to the same instance that initApiKey returns, once the Wi-Fi check has passed.
     */
    static PelnoBex pelnoBexView;


    /**
     * Replaced each time a WebView flow opens, because a cancelled Timer cannot schedule new
     * tasks.
     */
    private Timer timer = new Timer();

    private static WebView webView = null;
    private Dialog dialog;

    //region Deep link Manager

    // Parses the router credentials from the query string of a deep link
    // and saves them only when all three of them are present.
    public static void saveDeepLinkPelnoBexData(Context context, String uri) {

        // A null or empty URI is ignored and nothing is saved.
        if (uri != null && !uri.equals("")) {

            String tRouterSerial = "";
            String tMacAddres = "";
            String tLink = "";
            String[] args = null;


            String queryString = uri;
            if (uri.contains("?")) {
                queryString = uri.substring(uri.indexOf("?") + 1);
            }

            args = queryString.split("&");

            // With fewer than three pairs, the three credentials cannot all be present, so nothing
            // is parsed.
            if (args.length >= 3) {
                for (String arg : args) {
                    // Pairs are matched by substring and the "name=" prefix is stripped, so
                    // "tLink=C" yields "C". Values are not URL-decoded.
                    if (arg.contains(Constants.tRouterSerialArg)) {

                        tRouterSerial = arg.replace(Constants.tRouterSerialArg + "=", "");
                    } else if (arg.contains(Constants.tMacAddresArg)) {

                        tMacAddres = arg.replace(Constants.tMacAddresArg + "=", "");
                    } else if (arg.contains(Constants.tLinkArg)) {

                        tLink = arg.replace(Constants.tLinkArg + "=", "");
                    }
                }
                // If any value is missing, the credentials already stored are left untouched.
                if (!tRouterSerial.equals("") && !tMacAddres.equals("") && !tLink.equals("")) {

                    CredentialsCheck.saveRouterSerial(context, tRouterSerial,tMacAddres,tLink);
                }
            }
        }
    }


    /**
     * When the check reports no Wi-Fi, this returns without calling either listener method.
     */
    public void checkPelnoBexConnection(Context context, String apiKey, String message, int colorLoading, int backColor, PelnoBexEvent mListener) {

        //validamos que estamos conectados por wifi, sino no continuamos
        if (!Connectivity.isConnectedWifi(context)) {
            return;
        }

        pelnoBexView = initApiKey(context, apiKey, message, colorLoading, backColor, mListener);
    }
    //endregion

    //region Manejamos el API Key
    private PelnoBex initApiKey(Context context, String apiKey, String message, int colorLoading, int backColor, PelnoBexEvent mListener) {

        this.mListener = mListener;
        this.apiKeyValue = apiKey;

        this.messageText = message;
        this.colorLoading = colorLoading;
        this.backColor = backColor;

        // This runs synchronously on the caller's thread, including the ping, which blocks until
        // the ping process exits.
        validateInternetConnection(context);

        return this;
    }
    //endregion

    //region Validamos la conexion a Internet
    private void validateInternetConnection(Context context) {

        boolean isConnected = Utils.ping(Constants.internetConnectionURL);
        // A successful ping means the host is reachable, and the flow stops there with neither
        // listener method called.
        if (!isConnected) {
            checkInfoToServer(context);
        }
    }
    //endregion

    //region validateOfferwithServer
    private void checkInfoToServer(Context context) {

        Utils.Escriure("pLIB SDK checkInfoToServer");

        // Gives nulls unless all three values are stored. Empty strings left by an earlier clear
        // are returned as they are and fail the emptiness checks below.
        String dic[] = CredentialsCheck.loadPreferences(context);
        String tRouterSerial = dic[0];
        String tMacAddres = dic[1];
        String tLink = dic[2];

        Utils.Escriure("pLIB SDK del diccionario: ");
        Utils.Escriure("pLIB SDK dic " + Constants.tRouterSerialArg + ": " + tRouterSerial);
        Utils.Escriure("pLIB SDK dic " + Constants.tMacAddresArg + ": " + tMacAddres);
        Utils.Escriure("pLIB SDK dic " + Constants.tLinkArg + ": " + tLink);

        if (tRouterSerial != null && !tRouterSerial.equals("") && tMacAddres != null &&
                !tMacAddres.equals("") && tLink != null && !tLink.equals("")) {

            openWebViewWithArguments(context, tRouterSerial, tMacAddres, tLink);

            // Credentials from a deep link are used once: they are overwritten with empty strings,
            // so the next check asks the server instead.
            CredentialsCheck.saveRouterSerial(context, "","","");

        } else {

            Utils.Escriure("pLIB SDK checkInfoToServer 2");
            // Si no tenemos credenciales guardadas, las pedimos al servidor
            if (apiKeyValue != null && !apiKeyValue.equals("")) {

                Utils.Escriure("pLIB SDK checkInfoToServer apiKeyValue: " + apiKeyValue);
                // A new task is needed per request, because an AsyncTask can be executed only
                // once. execute must be called on the main thread. Without an API key, nothing
                // runs and no callback fires.
                new CheckInfoToServerTask(context).execute();
            }
        }
    }

    /**
     * The credential fields start empty, and any failure leaves them empty, which
     * openWebViewWithArguments reports as a failure.
     */
    private class CheckInfoToServerTask extends AsyncTask<Void, Integer, Void> {

        Context context;
        String tRouterSerial;
        String tMacAddres;
        String tLink;

        private CheckInfoToServerTask(Context context) {

            this.context = context;
            this.tRouterSerial = "";
            this.tMacAddres = "";
            this.tLink = "";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            Utils.Escriure("pLIB SDK CheckInfoToServerTask onPreExecute: ");
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            String dataServer;
            try {

                // 1.- Obtenemos los datos necesarios
                String currentdate = Utils.getUTCFormateDate();
                String ipPrivate = Connectivity.getIPAddress(true);
                // The signed message is the private IP and the UTC day ("yyyyMMdd") joined by ';'.
                // The day itself is never sent; it only enters the signature.
                String messageTXT = String.format("%s;%s", ipPrivate, currentdate);

                // Signs with the API key as the HMAC-SHA1 key, which gives 40 lowercase hex
                // characters.
                String hMac = Utils.hmacSha1(messageTXT, apiKeyValue);
                // The body carries only the IP and the signature, as form-style pairs.
                String postParams = String.format("IpPrivada=%s&t=%s", ipPrivate, hMac);


                Utils.Escriure("pLIB SDK CheckInfoToServerTask doInBackground: currentdate:" + currentdate);
                Utils.Escriure("pLIB SDK CheckInfoToServerTask doInBackground: ipPrivate:" + ipPrivate);
                Utils.Escriure("pLIB SDK CheckInfoToServerTask doInBackground: messageTXT:" + messageTXT);
                Utils.Escriure("pLIB SDK CheckInfoToServerTask doInBackground: hMac:" + hMac);
                Utils.Escriure("pLIB SDK CheckInfoToServerTask doInBackground: postParams:" + postParams);

                // 2.- LLamada a Servidor para retornar información campaña Access
                dataServer = Utils.performPostCall(Constants.externalSociawiBoxServer, postParams);
                // performPostCall returns an empty string on a non-200 response or any exception,
                // so that case skips parsing.
                if (null != dataServer && !dataServer.equals("")) {
                    Utils.Escriure("pLIB SDK CheckInfoToServerTask doInBackground result: " + dataServer);

                    JSONArray arrayJSON = new JSONArray(dataServer);
                    if (arrayJSON.length() > 0) {
                        JSONObject rootJsonObject = arrayJSON.getJSONObject(0);
                        if (rootJsonObject.optString(Constants.cod_responseArg) != null) {
                            // Only the first array element is read, and only a cod_response of
                            // exactly "200" fills the credentials. optString returns "" for any
                            // missing key, so a partial answer leaves empty fields.
                            if (rootJsonObject.optString(Constants.cod_responseArg).equals(Constants.responseOK)) {

                                tRouterSerial = rootJsonObject.optString(Constants.tRouterSerialArg);
                                tMacAddres = rootJsonObject.optString(Constants.tMacAddresArg);
                                tLink = rootJsonObject.optString(Constants.tLinkArg);
                            }
                        }
                    }
                }

                Utils.Escriure("pLIB SDK CheckInfoToServerTask doInBackground END");
            } catch (Exception err) {
                // Any exception, from the HMAC, the network or the JSON, resets all three values,
                // so a failure is never passed on as a partial result.
                tRouterSerial = "";
                tMacAddres = "";
                tLink = "";
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            Utils.Escriure("pLIB SDK CheckInfoToServerTask onPostExecute tRouterSerial:" + tRouterSerial);
            Utils.Escriure("pLIB SDK CheckInfoToServerTask onPostExecute tMacAddres:" + tMacAddres);
            Utils.Escriure("pLIB SDK CheckInfoToServerTask onPostExecute tLink:" + tLink);

            // Runs on the main thread, so the dialog and WebView below are created there.
            openWebViewWithArguments(context, tRouterSerial, tMacAddres, tLink);
        }
    }

    private void openWebViewWithArguments(Context context, String tRouterSerial, String tMacAddres, String tLink) {

        // If any credential is null or empty, this reports a failure, and no WebView or dialog is
        // created.
        if (tRouterSerial == null || tMacAddres == null || tLink == null || tRouterSerial.equals("") || tMacAddres.equals("") || tLink.equals("")) {
            if (null != mListener) {

                mListener.failedResultPelnoBex();
            }
            return;
        }

        if (context != null) {
            Utils.Escriure("pLIB SDK context " + context.toString());
        } else {
            Utils.Escriure("pLIB SDK context is null ");
        }

        // For example, serial A, MAC B and link C give "mac=B&link=C&tRouterSerial=A".
        String messageWeb = String.format("mac=%s&link=%s&tRouterSerial=%s", tMacAddres, tLink, tRouterSerial);
        Utils.Escriure("pLIB SDK WebViewDialog messageWeb:" + messageWeb);


        // The WebView is static and reused across instances, so it holds the application context,
        // not the caller's; its settings and client are set again on every call.
        if (null == webView) {

            webView = new WebView(context.getApplicationContext());
        }
        webView.getSettings().setJavaScriptEnabled(true);
        // postUrl loads the login page with this string as the POST body.
        webView.postUrl(Constants.deepLinkURL, EncodingUtils.getBytes(messageWeb, "base64"));

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                Utils.Escriure("pLIB SDK shouldOverrideUrlLoading 1 url: " + url);
                Utils.Escriure("pLIB SDK shouldOverrideUrlLoading 1 view.url: " + view.getUrl().toString());

                // Tests the navigation target. Returning true blocks the navigation; on a match it
                // returns false and lets it load.
                return sniffer(url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                Utils.Escriure("pLIB SDK shouldOverrideUrlLoading 2 uri: " + request.getUrl().toString());
                Utils.Escriure("pLIB SDK shouldOverrideUrlLoading 2 webView uri: " + view.getUrl().toString());

                return sniffer(request.getUrl().toString());
            }

            // Example: a URL containing "success.php" calls close(true) and is allowed to load. A
            // URL containing "error" calls close(false). Any other URL returns true and is not
            // loaded. A URL with both substrings counts as a success.
            public boolean sniffer(String uri) {

                Utils.Escriure("pLIB SDK WebViewDialog sniffer: " + uri);

                if (uri.contains(Constants.urlOK) || uri.contains(Constants.urlKO)) {

                    close(uri.contains(Constants.urlOK));
                    return false;
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {

            }

            // This overload also fires for failed subresources, so any failed resource ends the
            // flow as a failure.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

                close(false);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

                // An SSL error on any page ends the flow as a failure.
                close(false);
            }
        });

        // Unlike the WebView, the dialog uses the caller's context. TYPE_SYSTEM_ALERT needs the
        // system-alert-window permission for show() to succeed.
        dialog = new Dialog(context, android.R.style.Theme_NoTitleBar);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        // The dialog's only content is the overlay; the WebView is never added to it, so the page
        // loads out of sight.
        MyPantalla loadingOverlay = new MyPantalla(context, this.colorLoading, this.backColor, this.messageText);
        dialog.setContentView(loadingOverlay);
        // Not cancelable, so the Back key cannot dismiss it; only close does.
        dialog.setCancelable(false);
        dialog.show();

        // Cancelling first stops a timeout left over from an earlier flow from closing this one.
        timer.cancel();
        timer = new Timer();
        // The first run comes after 12000 ms, and later runs every 100 ms. close cancels this
        // timer as its first step, so the timeout fires only once.
        timer.scheduleAtFixedRate(new TimerTask() {

            @Override
            public void run() {

                Utils.Escriure("pLIB SDK WebViewDialog TIMEOUT");
                close(false);
            }

        }, 12000, 100);
    }
    //endregion

    private void close(boolean success) {

        // Cancelled before the callback, so a pending timeout cannot report a second result after
        // a success or an error.
        timer.cancel();
        if (!success) {
            if (null != mListener) {

                mListener.failedResultPelnoBex();
            }
        } else {

            if (null != mListener) {

                mListener.successResultPelnoBex();
            }
        }

        if (null != dialog) {

            // The isShowing check skips dismiss when the dialog is already gone, for example on a
            // second close.
            if (dialog.isShowing()) {

                dialog.dismiss();
            }
        }
    }

    /**
     * A package-private forward to the listener; it does nothing when the listener is null.
     */
    void failedResultPelnoBex() {

        if (null != mListener) {

            mListener.failedResultPelnoBex();
        }
    }

    void successResultPelnoBex() {

        if (null != mListener) {

            mListener.successResultPelnoBex();
        }
    }
}
