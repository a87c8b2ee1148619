/*
 * Serves as a base activity that, on every resume, starts note_AppLaunchedService when its
 * accessibility service is enabled but the service is not running. It logs the running state
 * before and after the start request.
 */
package com.zalvidex.vaultsecrethider.User_Interface.activity;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.appcommanutills.utility.ExternalPermissionHandler;
import com.appcommanutills.utility.LogUtils;
import com.appcommanutills.utility.ServiceUtills;
import com.zalvidex.vaultsecrethider.Logic_Config.services.note_AppLaunchedService;

public abstract class note_BaseApp extends AppCompatActivity {
    @Override
    protected void onResume() {
        super.onResume();
        if (ExternalPermissionHandler.isAccessibilityServiceEnabled(getBaseContext(), note_AppLaunchedService.class)) {
            LogUtils.logd("ISSERVICE", "" + ServiceUtills.isMyServiceRunning(getBaseContext(), note_AppLaunchedService.class));
            // startService returns before the service is created, so the second log line can still
            // report false.
            if (!ServiceUtills.isMyServiceRunning(getBaseContext(), note_AppLaunchedService.class))
                startService(new Intent(getBaseContext(), note_AppLaunchedService.class));
            LogUtils.logd("ISSERVICE", "" + ServiceUtills.isMyServiceRunning(getBaseContext(), note_AppLaunchedService.class));
        }
    }
}
