/*
 * Watches window-state changes and uses the foreground package to decide whether to open a PIN or
 * pattern lock screen. The state is static and kept in lvAppSmartcals, a list of apps with lock,
 * first and unLockNow flags. easy_curren_pos and previous_pos are indices into that list.
 * note_AppListOperation.isThereInL maps a package to its index or to NOT_FOUND. On connect,
 * note_AppListOperation.appsList runs on a new thread. A switch to an unlisted package relocks the
 * last unlocked app, while the three package names checked in CheckStatus keep it unlocked.
 */
package com.zalvidex.vaultsecrethider.Logic_Config.services;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;

import com.appcommanutills.utility.LogUtils;
import com.appcommanutills.utility.SharePreferenceUtils;
import com.zalvidex.vaultsecrethider.Logic_Config.AppListModel.note_VApp;
import com.zalvidex.vaultsecrethider.Logic_Config.module.note_AppListOperation;
import com.zalvidex.vaultsecrethider.R;
import com.zalvidex.vaultsecrethider.User_Interface.activity.note_AppPatternLockActivity;
import com.zalvidex.vaultsecrethider.User_Interface.activity.note_AppPinLockActivity;
import com.zalvidex.vaultsecrethider.comman_files.note_Constant;

import java.util.ArrayList;
import java.util.List;


public class note_AppLaunchedService extends AccessibilityService {

    /**
     * Sentinel meaning "no position", used for both index fields and compared against isThereInL's
     * result.
     */
    public static final int NOT_FOUND = 10101010;
    public static int easy_curren_pos = NOT_FOUND;
    public static int previous_pos = NOT_FOUND;
    /**
     * Static, so its indices stay valid only while the order of entries is unchanged; both
     * position fields point into it.
     */
    public static List<note_VApp> lvAppSmartcals = new ArrayList<note_VApp>();

    @Override
    protected boolean onGesture(int gestureId) {
        return super.onGesture(gestureId);
    }

    @Override
    public void onCreate() {
        LogUtils.logi("SERVICE_CHECK", "onCreate()");
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        AccessibilityServiceInfo info = new AccessibilityServiceInfo();
        // Only window state changes are delivered, which is the type checked in
        // onAccessibilityEvent.
        info.eventTypes = AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED;
        info.feedbackType = AccessibilityServiceInfo.FEEDBACK_GENERIC;
        info.flags = AccessibilityServiceInfo.FLAG_INCLUDE_NOT_IMPORTANT_VIEWS;
        // A zero timeout sends each window change at once, without waiting to batch events.
        info.notificationTimeout = 0;
        this.setServiceInfo(info);
        // The locked apps are loaded from the database off the main thread, as Room requires.
        new Thread(new Runnable() {
            @Override
            public void run() {
                note_AppListOperation.appsList(note_AppLaunchedService.this);
            }
        }).start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.logi("SERVICE_CHECK", "onStartCommand()");
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {

        // getPackageName can be null, and the resulting NullPointerException is swallowed, so such
        // events are ignored.
        try {
            if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
                String app_pkg_name = event.getPackageName().toString();
                LogUtils.logi("ACCESSIBILITY_EVENT", "PACKAGE_NAME : " + app_pkg_name);

                CheckStatus(app_pkg_name);

            }
        } catch (NullPointerException e) {
        }

    }

    @Override
    public void onInterrupt() {
        LogUtils.logi("SERVICE_CHECK", "onInterrupt()");
    }

    private void CheckStatus(String appPkg) {

        // Stored before any branch, so easy_curren_pos also becomes NOT_FOUND for unlisted
        // packages.
        int pos = note_AppListOperation.isThereInL(appPkg);
        easy_curren_pos = pos;
        if (pos != NOT_FOUND) {
            note_VApp curObj = lvAppSmartcals.get(pos);
            // Guards against the entry at pos holding a different package than the one reported.
            if (appPkg.equals(curObj.getAppPackage())) {
                if (curObj.isLock()) {
                    LogUtils.logi("APP_LOCK_STATE", "LOCKER_OPEN");
                    // Leaving an unlocked app for this locked one locks that app again first.
                    relockPrevious();
                    // Remembered so that a later switch to another package can relock this entry.
                    previous_pos = easy_curren_pos;
                    // The lock screen opens only while first is true; lockApp sets it back to
                    // true.
                    if (curObj.isFirst()) {

                        SharePreferenceUtils sharePreferenceUtils=new SharePreferenceUtils(getApplicationContext(),getResources().getString(R.string.app_pref));

                        // Any stored value other than "Pin" opens the pattern screen, while a
                        // missing value (null) falls to the PIN screen.
                        if (sharePreferenceUtils.getString("AppLocker")!=null&&!sharePreferenceUtils.getString("AppLocker").equals("Pin")){
                            Intent intent = new Intent(getApplicationContext(), note_AppPatternLockActivity.class);
                            // NEW_TASK is required to start an activity from a service context,
                            // and NO_HISTORY keeps the lock screen off the back stack.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.putExtra(getResources().getString(R.string.l_p), note_Constant.CHECK_PASS);
                            startActivity(intent);
                        }else {
                            Intent intent = new Intent(getApplicationContext(), note_AppPinLockActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.putExtra(getResources().getString(R.string.l_p), note_Constant.CHECK_PASS);
                            startActivity(intent);
                        }

                    }
                } else {
                    LogUtils.logi("APP_LOCK_STATE", "UNLOCK");
                    // An app whose lock flag is off is marked unLockNow and written back at its
                    // index.
                    curObj.setUnLockNow(true);
                    lvAppSmartcals.set(easy_curren_pos, curObj);
                }

            }
        } else {
            // For these three package names the previously opened app is not relocked; it stays
            // marked unLockNow if its lock flag is off.
            if (appPkg.equals("") || appPkg.equals("android") || appPkg.equals("clock.vault.clockvault")) {
                LogUtils.logi("APP_LOCK_STATE", "OTHER_APP_NOT_FOUND" + appPkg);

                int prePos = previous_pos;
                if (prePos != NOT_FOUND) {
                    try {
                        note_VApp prevObj = lvAppSmartcals.get(previous_pos);
                        if (!prevObj.isLock()) {
                            prevObj.setUnLockNow(true);
                            lvAppSmartcals.set(previous_pos, prevObj);
                        }
                    } catch (Exception e) {
                    }
                }
            } else {
                // Any other unlisted package counts as leaving the app, so the previous entry is
                // relocked.
                LogUtils.logi("APP_LOCK_STATE", "OTHER_APP_FOUND" + appPkg);
                relockPrevious();
            }
        }
    }

    /**
     * Switching to any other package re-locks the previously unlocked app, so it asks again on its
     * next launch. previous_pos may be out of range once an app is unlocked in the app list; any
     * exception is swallowed.
     */
    private void relockPrevious() {
        int prePos = previous_pos;
        if (prePos != NOT_FOUND) {
            try {
                note_VApp prevObj = lvAppSmartcals.get(previous_pos);
                if (!prevObj.isLock()) {
                    lockApp(previous_pos);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Resets an app to locked and first-launch state, writing it back at its index in
     * lvAppSmartcals.
     */
    private void lockApp(int pos) {
        note_VApp curObj = lvAppSmartcals.get(pos);
        curObj.setLock(true);
        curObj.setFirst(true);
        curObj.setUnLockNow(false);
        lvAppSmartcals.set(pos, curObj);
    }
}
