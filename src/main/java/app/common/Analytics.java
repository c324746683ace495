/*
 * Forwards a named event and its value map to the shared AppsFlyer SDK instance.
 */
package app.common;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;

import java.util.Map;

public class Analytics {
    public static void logEvent(Context context, Map<String, Object> eventValues, String event) {
        AppsFlyerLib.getInstance().logEvent(context, event, eventValues);
    }
}
