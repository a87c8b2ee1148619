/*
 * Shares two static lists across the app: dbApps stays null until something assigns it, while
 * smartcalVApps starts as an empty ArrayList.
 */
package com.zalvidex.vaultsecrethider.Logic_Config.AppListModel;

import com.zalvidex.vaultsecrethider.Logic_Config.database.ENTITY.note_LockerApps;

import java.util.ArrayList;
import java.util.List;

public class note_VAppListHandler {
    public static List<note_LockerApps> dbApps;
    public static List<note_VApp> smartcalVApps=new ArrayList<>();
}
