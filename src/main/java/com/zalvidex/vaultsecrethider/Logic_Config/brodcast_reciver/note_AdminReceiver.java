package com.zalvidex.vaultsecrethider.Logic_Config.brodcast_reciver;

import android.app.admin.DeviceAdminReceiver;

/**
 * The device-admin receiver that uninstall protection activates: while it is an active admin,
 * the app cannot be uninstalled until it is deactivated.
 */
public class note_AdminReceiver extends DeviceAdminReceiver {
}
