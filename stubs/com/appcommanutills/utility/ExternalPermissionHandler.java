// Stand-in for the app maker's utility library (com.appcommanutills.utility): written from the app's calls.
package com.appcommanutills.utility;

import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;

/**
 * Checks for permissions that are granted in the system settings rather than at run time.
 */
public class ExternalPermissionHandler {

    /**
     * True when the service's component is in the ':'-separated list of enabled accessibility
     * services, written either in full or in short form.
     */
    public static boolean isAccessibilityServiceEnabled(Context context, Class<?> service) {
        String enabled = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (enabled == null) {
            return false;
        }
        ComponentName component = new ComponentName(context, service);
        String longName = component.flattenToString();
        String shortName = component.flattenToShortString();
        for (String name : enabled.split(":")) {
            if (name.equals(longName) || name.equals(shortName)) {
                return true;
            }
        }
        return false;
    }
}
