package pelnobex.com.socialwiboxsdk;

/**
 * Key names below are shared by the deep-link query, the stored preferences and the server JSON
 * reply, so renaming one changes all three.
 */
class Constants {
    static final String cod_responseArg = "cod_response";
    static final String responseOK = "200";

    static final String tRouterSerialArg = "tRouterSerial";
    static final String tMacAddresArg = "tMacAddres";
    static final String tLinkArg = "tLink";

    /**
     * Substrings searched for in the URL that the WebView navigates to, to end the flow: urlOK
     * ends it as success, urlKO as failure.
     */
    static final String urlOK = "success.php";
    static final String urlKO = "error";

    static final String internetConnectionURL = "www.vendor-es.example";
    static final String noWifiName = "noWifiName";

    // The system property pelnobex.server, when set, points the SDK at another access server.
    static final String externalSociawiBoxServer = System.getProperty("pelnobex.server", "https://dash.vendor.example/app/api01/sdk_acces.php");

    static final String deepLinkURL = "https://login2.vendor.example/loginSDK.php";
}
