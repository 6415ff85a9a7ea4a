/*
 * Helpers for PelnoBex's connectivity and server check. They produce the UTC day string and the
 * hex HMAC-SHA1 signature for the signed request, send that request as a POST that returns the
 * body or an empty string, test reachability by running the system ping, and provide a logging
 * method whose body is empty.
 */
package pelnobex.com.socialwiboxsdk;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

class Utils {

    /**
     *
     * @return UTCDate
     */
    static String getUTCFormateDate() throws Exception {

        // Eight digits with no separators. UTC makes devices in different time zones produce the
        // same day.
        SimpleDateFormat utcDateFormat = new SimpleDateFormat("yyyyMMdd");
        utcDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return utcDateFormat.format(new Date());
    }

    /**
     *
     * @param data
     * @param key
     * @return Hmac
     * @throws java.io.UnsupportedEncodingException
     * @throws java.security.NoSuchAlgorithmException
     * @throws java.security.InvalidKeyException
     */
    static String hmacSha1(String data, String key) throws UnsupportedEncodingException, NoSuchAlgorithmException, InvalidKeyException {

        Mac sha1_HMAC = null;
        // getBytes uses the platform default charset, which is UTF-8 on Android, for both the key
        // and the data.
        SecretKeySpec secret_key = new SecretKeySpec(key.getBytes(), "HmacSHA1");

        sha1_HMAC = Mac.getInstance("HmacSHA1");
        sha1_HMAC.init(secret_key);

        // SHA-1 gives 20 bytes, which bytesToHex turns into 40 characters.
        return bytesToHex(sha1_HMAC.doFinal(data.getBytes()));
    }

    /**
     *
     * @param bytes
     * @return String converted as Hex
     */
    private static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            // The mask turns a signed byte into 0 to 255. For example, byte 0x3C gives v=60, so
            // the characters are hexArray[3]='3' and hexArray[12]='c'. Without the mask, a
            // negative byte such as -1 would shift to a huge index.
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Lowercase digits, so the signature is all lowercase hex.
     */
    private final static char[] hexArray = "0123456789abcdef".toCharArray();


    /**
     *
     * @param url
     * @param msg
     * @return  String response
     */
    static String performPostCall(String url, String msg) {

        String response = "";
        try {

            URL obj = new URL(url);
            // The connection is wrapped by Firebase Performance Monitoring so the request is
            // traced as a network call.
            HttpURLConnection con = (HttpURLConnection) FirebasePerfUrlConnection.instrument(obj.openConnection());

            //add reuqest header
            con.setRequestMethod("POST");
            con.setDoOutput(true);

            Utils.Escriure("pLIB SDK utils performPostCall");

            // Add parameters POST
            OutputStream os = con.getOutputStream();
            // The body is written as UTF-8 exactly as given; no Content-Type header is set here.
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(msg);
            writer.flush();
            writer.close();
            os.close();

            int responseCode = con.getResponseCode();
            // Only status 200 reads the body. Its lines are concatenated without newlines, which
            // does not affect JSON. Any other status returns "".
            if(responseCode==200){

                String newLine;
                BufferedReader in=new BufferedReader(new InputStreamReader(con.getInputStream()));
                while ((newLine = in.readLine()) != null) {
                    response = response + newLine;
                }
                in.close();
            }
            con.disconnect();

        }catch (Exception ex){
            // Every exception is swallowed, so callers see the same "" as for a non-200 response.
            ex.printStackTrace();
        }
        return response;
    }

    public static final String USER_AGENT = "Mozilla/5.0";

    /**
     *
     * @param link
     * @return true if Internet connection to URL
     */
    static boolean ping(String link) {

        try {

            Utils.Escriure("pLIB SDK abans ping");
            // "-c 3" sends three echo requests. The exit code is 0 only when a reply comes back,
            // and an unresolvable host name gives a nonzero code.
            String cmd = "/system/bin/ping -c 3 " + link;

            Process proc = Runtime.getRuntime().exec(cmd);
            Utils.Escriure("pLIB SDK dspres ping");

            // waitFor blocks until ping exits, so the caller waits for all three requests or for
            // ping to give up.
            int mExitValue = proc.waitFor();
            Utils.Escriure("pLIB SDK dspres ping despres WaitFor. ExitValue:" + mExitValue);

            return (mExitValue == 0);

        } catch (InterruptedException ignore) {
            ignore.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // An interrupt or a failure to start the process counts as unreachable, which PelnoBex
        // treats as needing the login flow.
        return false;
    }


    // Debug logging, disabled
    static void Escriure(String msg){
    }
}
