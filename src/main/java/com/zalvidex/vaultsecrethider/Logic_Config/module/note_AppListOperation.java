/*
 * Keeps three static lists in step: note_VAppListHandler.dbApps holds the locked apps loaded from
 * Room, note_VAppListHandler.smartcalVApps holds every launcher app except this one, and
 * note_AppLaunchedService.lvAppSmartcals holds the launcher apps whose package appears in dbApps.
 * appsList fills all three, so CheckAppByPackageName, isLocked and isThereInL only give meaningful
 * answers after it has run, because they just scan those lists. appsList queries the database
 * directly on the calling thread, so it must be called off the main thread; Room rejects
 * main-thread queries unless the builder allows them, and this builder does not.
 */
package com.zalvidex.vaultsecrethider.Logic_Config.module;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.util.Log;

import androidx.room.Room;

import com.zalvidex.vaultsecrethider.Logic_Config.AppListModel.note_VApp;
import com.zalvidex.vaultsecrethider.Logic_Config.AppListModel.note_VAppListHandler;
import com.zalvidex.vaultsecrethider.Logic_Config.database.DB.note_VaultDb;
import com.zalvidex.vaultsecrethider.Logic_Config.database.ENTITY.note_LockerApps;
import com.zalvidex.vaultsecrethider.Logic_Config.services.note_AppLaunchedService;
import com.zalvidex.vaultsecrethider.R;

import java.util.List;

public class note_AppListOperation {
    private static final String TAG = "AppListOperation";

    /**
     * Linear scan of dbApps by exact package name; the first match returns true, and an empty list
     * gives false.
     */
    public static boolean CheckAppByPackageName(String packageName) {
        Log.d(TAG, "CheckAppByPackageName_searched_for: " + packageName);
        Log.d(TAG, "CheckAppByPackageName_searched_for: size : " + note_VAppListHandler.dbApps.size());
        for (note_LockerApps app : note_VAppListHandler.dbApps) {
            Log.d(TAG, "CheckAppByPackageName_founded: " + app.AppPackage);
            if (app.AppPackage.equals(packageName)) {
                return true;
            }

        }
        return false;
    }

    public static void appsList(Context context) {
        // Builds a new database instance on every call, replaces dbApps with the stored apps and
        // closes it.
        note_VaultDb db = Room.databaseBuilder(context, note_VaultDb.class, context.getResources().getString(R.string.DB)).build();
        // This must happen before the loop, because isLocked reads dbApps for every launcher entry
        // below.
        note_VAppListHandler.dbApps = db.appDao().getAllApps();
        db.close();
        PackageManager pm = context.getPackageManager();
        // MAIN action plus LAUNCHER category selects activities shown in the launcher; a package
        // with several such activities yields several entries, which the checks below collapse to
        // one.
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
        // The count guard also covers a null result from queryIntentActivities.
        int count = list != null ? list.size() : 0;
        if (count > 0) {
            for (int i = 0; i < list.size(); i++) {
                ResolveInfo appInfo = list.get(i);
                String appPackageName = appInfo.activityInfo.packageName;
                String label = appInfo.loadLabel(pm).toString();
                Drawable icon = appInfo.loadIcon(pm);
                // These defaults (locked, first, not unlocked now) only survive for packages not
                // already in smartcalVApps; otherwise the existing object replaces this one.
                note_VApp smartcalApp = new note_VApp();
                smartcalApp.setAppPackage(appPackageName);
                smartcalApp.setAppName(label);
                smartcalApp.setAppIcon(icon);
                smartcalApp.setLock(true);
                smartcalApp.setFirst(true);
                smartcalApp.setUnLockNow(false);
                // Excludes this application itself from both lists.
                if (!appPackageName.equals(context.getPackageName())) {

                    //add app to smartcalVApps unless already present; then the present one is used
                    for (note_VApp app : note_VAppListHandler.smartcalVApps) {
                        if (app.getAppPackage().equals(appPackageName)) {
                            smartcalApp = app;
                        }
                    }
                    // When an existing entry was reused, contains finds it, because equals is
                    // reflexive, so nothing is duplicated across repeated calls.
                    if (!note_VAppListHandler.smartcalVApps.contains(smartcalApp)) {
                        note_VAppListHandler.smartcalVApps.add(smartcalApp);
                    }

                    //add locked apps to lvAppSmartcals
                    if (isLocked(appPackageName)) {

                        // Nulling the local reference only marks the package as already present,
                        // and smartcalVApps is unaffected. If a package is in dbApps and already
                        // in lvAppSmartcals, nothing is added, and a second launcher activity of
                        // the same package also finds the first. An entry that is added is the
                        // same object held in smartcalVApps, so state changed through either list
                        // is seen through both.
                        for (note_VApp app : note_AppLaunchedService.lvAppSmartcals) {
                            if (app.getAppPackage().equals(appPackageName)) {
                                smartcalApp = null;
                            }
                        }
                        if (smartcalApp != null) {
                            note_AppLaunchedService.lvAppSmartcals.add(smartcalApp);
                        }

                    }


                }
            }
        }
    }


    /**
     * Same scan as CheckAppByPackageName, used internally while building lvAppSmartcals.
     */
    private static boolean isLocked(String packageName) {
        for (note_LockerApps app : note_VAppListHandler.dbApps) {
            if (app.AppPackage.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the index in lvAppSmartcals, or note_AppLaunchedService.NOT_FOUND when absent; callers
     * must compare against that value rather than -1.
     */
    public static int isThereInL(String packName) {
        // Returns the index of the first match, e.g. for packages [a, b] and packName b the result
        // is 1.
        for (int i = 0; i < note_AppLaunchedService.lvAppSmartcals.size(); i++) {
            note_VApp app = note_AppLaunchedService.lvAppSmartcals.get(i);
            if (app.getAppPackage().equals(packName)) {
                Log.d(TAG, "isThereInL: package = " + packName + " : note_VApp = " + app.getAppPackage());
                return i;
            }
        }
        return note_AppLaunchedService.NOT_FOUND;
    }
}
