// Stand-in for the app maker's utility library (com.appcommanutills.utility): written from the app's calls.
package com.appcommanutills.utility;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.view.Window;

/**
 * Counts calls in the "app_rater" preferences and, when due, shows the given layout as a rating
 * dialog. The first call only records the first and last launch time with a count of 1. Each
 * later call adds one to the count and stores the time as the last launch; the dialog is due
 * when the count is at least 2, a day has passed since the first launch, and "never" was not
 * chosen. The buttons: never adds one to never_count, remind me restarts the count and the first
 * launch time, rate now adds one to rate_count and opens the store page. backNav is called when
 * the dialog closes, or right away when it is not due.
 */
public class AppRater {
    private static final String PREF_NAME = "app_rater";
    private static final String KEY_LAUNCH_COUNT = "total_launch_count";
    private static final String KEY_NEVER_COUNT = "never_count";
    private static final String KEY_RATE_COUNT = "rate_count";
    private static final String KEY_FIRST_LAUNCH = "first_launch_date_time";
    private static final String KEY_LAST_LAUNCH = "launch_date_time";
    private static final int LAUNCHES_UNTIL_PROMPT = 2;
    private static final long ONE_DAY = 86400000L;

    public static void app_launched(final Activity activity, int layoutId, int neverId, int remindId, int rateId,
                                    final BackButton backButton) {
        final SharedPreferences prefs = activity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        long firstLaunch = prefs.getLong(KEY_FIRST_LAUNCH, 0);
        if (firstLaunch == 0) {
            prefs.edit().putLong(KEY_FIRST_LAUNCH, now)
                    .putLong(KEY_LAST_LAUNCH, now)
                    .putInt(KEY_LAUNCH_COUNT, 1)
                    .apply();
            backButton.backNav();
            return;
        }
        int launchCount = prefs.getInt(KEY_LAUNCH_COUNT, 1) + 1;
        prefs.edit().putInt(KEY_LAUNCH_COUNT, launchCount)
                .putLong(KEY_LAST_LAUNCH, now)
                .apply();
        if (launchCount < LAUNCHES_UNTIL_PROMPT || now < firstLaunch + ONE_DAY
                || prefs.getInt(KEY_NEVER_COUNT, 1) > 1) {
            backButton.backNav();
            return;
        }

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutId);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                backButton.backNav();
            }
        });
        dialog.findViewById(neverId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefs.edit().putInt(KEY_NEVER_COUNT, prefs.getInt(KEY_NEVER_COUNT, 1) + 1).apply();
                dialog.dismiss();
            }
        });
        dialog.findViewById(remindId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long time = System.currentTimeMillis();
                prefs.edit().putInt(KEY_LAUNCH_COUNT, 1)
                        .putLong(KEY_FIRST_LAUNCH, time)
                        .putLong(KEY_LAST_LAUNCH, time)
                        .apply();
                dialog.dismiss();
            }
        });
        dialog.findViewById(rateId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefs.edit().putInt(KEY_RATE_COUNT, prefs.getInt(KEY_RATE_COUNT, 1) + 1).apply();
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + activity.getPackageName())));
                } catch (ActivityNotFoundException e) {
                    LogUtils.loge("AppRater", "No store app: " + e.getMessage());
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
