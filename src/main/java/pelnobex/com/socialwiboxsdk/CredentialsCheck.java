/*
 * Stores and reads back the three router credentials (serial, MAC address and link) in a private
 * SharedPreferences file. The keys are the same names the deep-link parser and the server response
 * use, so a value read from either source is stored under a matching key.
 */
package pelnobex.com.socialwiboxsdk;

import android.content.Context;
import android.content.SharedPreferences;

class CredentialsCheck {

    static final String TAG_CREDENTIALS = "PELNOBEX_SDK";

    static String[] loadPreferences(Context context){
        SharedPreferences preferences = context.getSharedPreferences(TAG_CREDENTIALS, Context.MODE_PRIVATE);

        // The array always has three slots and keeps the order serial, MAC, link. If any one
        // stored value is missing, all three slots stay null, so callers get either all or none.
        String dic[] = new String[3];
        String tRouterSerial = preferences.getString(Constants.tRouterSerialArg, null);
        String tMacAddres =  preferences.getString(Constants.tMacAddresArg, null);
        String tLink = preferences.getString(Constants.tLinkArg, null);

        if (tRouterSerial !=null && tMacAddres != null && tLink !=null) {
            dic[0] = tRouterSerial;
            dic[1] = tMacAddres;
            dic[2] = tLink;
        }

        return dic;
    }

    static void saveRouterSerial(Context context, String tRouterSerial, String tMacAddres, String tLink){
        SharedPreferences preferences = context.getSharedPreferences(TAG_CREDENTIALS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(Constants.tRouterSerialArg, tRouterSerial);
        editor.putString(Constants.tMacAddresArg, tMacAddres);
        editor.putString(Constants.tLinkArg, tLink);

        // commit writes synchronously and its result is not checked. Saving three empty strings is
        // how PelnoBex clears the credentials after using them once.
        editor.commit();
    }
}
