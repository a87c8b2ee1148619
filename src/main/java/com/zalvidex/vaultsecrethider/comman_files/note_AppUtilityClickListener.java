/*
 * Gives activities two static store actions keyed by the app's package name: rateApp opens the
 * store listing, and shareApp shares its web link as text titled with the app name.
 */
package com.zalvidex.vaultsecrethider.comman_files;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.appcommanutills.utility.IntentUtills;
import com.zalvidex.vaultsecrethider.R;

/**
 * The drawer's rate and share items: both point at the app's store page.
 */
public class note_AppUtilityClickListener {

    public static void rateApp(Activity activity) {
        try {
            // The market: scheme needs a store app; without one, ActivityNotFoundException
            // switches to the https link, whose own start is not wrapped in a try, so a failure
            // there reaches the caller.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeLink(activity))));
        }
    }

    public static void shareApp(Activity activity) {
        IntentUtills.shareText(activity, activity.getResources().getString(R.string.app_name), storeLink(activity));
    }

    private static String storeLink(Activity activity) {
        return "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
    }
}
