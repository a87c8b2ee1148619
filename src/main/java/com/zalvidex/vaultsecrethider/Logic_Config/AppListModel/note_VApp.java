/*
 * Holds an installed app's package name, display name and icon together with three boolean flags,
 * each with its own setter. Nothing is computed or validated, so nulls pass straight through, and
 * every flag reads false until its setter runs.
 */
package com.zalvidex.vaultsecrethider.Logic_Config.AppListModel;

import android.graphics.drawable.Drawable;

public class note_VApp
{
    private  String AppPackage;
    private String AppName;
    private Drawable AppIcon;
    private boolean IsLock;
    private boolean IsFirst;
    private boolean UnLockNow;

    public String getAppPackage() {
        return AppPackage;
    }

    public void setAppPackage(String appPackage) {
        AppPackage = appPackage;
    }

    public String getAppName() {
        return AppName;
    }

    public void setAppName(String appName) {
        AppName = appName;
    }

    public Drawable getAppIcon() {
        return AppIcon;
    }

    public void setAppIcon(Drawable appIcon) {
        AppIcon = appIcon;
    }

    public boolean isLock() {
        return IsLock;
    }

    public void setLock(boolean lock) {
        IsLock = lock;
    }

    public boolean isFirst() {
        return IsFirst;
    }

    public void setFirst(boolean first) {
        IsFirst = first;
    }

    public void setUnLockNow(boolean unLockNow) {
        UnLockNow = unLockNow;
    }

}
