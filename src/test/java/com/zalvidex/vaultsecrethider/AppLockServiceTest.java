/*
 * Drives the app's accessibility service with window-state events and checks which lock screen, if
 * any, it starts for each package. Every case begins as a fresh process: static lists are cleared,
 * three fake launcher apps are added, mail and bank are saved as locked rows, and the service is
 * connected and awaited until its static list holds both. windowOf and backFromForgot each fire
 * one event and take the next started activity, so each call sees only what that event started.
 * PIN and pattern input, the user row and preferences come from AppLockTest's static helpers.
 */
package com.zalvidex.vaultsecrethider;

import android.accessibilityservice.AccessibilityService;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;

import com.zalvidex.vaultsecrethider.Logic_Config.AppListModel.note_VAppListHandler;
import com.zalvidex.vaultsecrethider.Logic_Config.database.DB.note_VaultDb;
import com.zalvidex.vaultsecrethider.Logic_Config.database.ENTITY.note_LockerApps;
import com.zalvidex.vaultsecrethider.Logic_Config.database.note_DBUtility;
import com.zalvidex.vaultsecrethider.Logic_Config.module.note_AppListOperation;
import com.zalvidex.vaultsecrethider.Logic_Config.services.note_AppLaunchedService;
import com.zalvidex.vaultsecrethider.User_Interface.activity.Note_SecurityQaActivity;
import com.zalvidex.vaultsecrethider.User_Interface.activity.note_AppPatternLockActivity;
import com.zalvidex.vaultsecrethider.User_Interface.activity.note_AppPinLockActivity;
import com.zalvidex.vaultsecrethider.comman_files.note_Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import static com.zalvidex.vaultsecrethider.AppLockTest.addLauncherApp;
import static com.zalvidex.vaultsecrethider.AppLockTest.addUser;
import static com.zalvidex.vaultsecrethider.AppLockTest.drawPattern;
import static com.zalvidex.vaultsecrethider.AppLockTest.prefs;
import static com.zalvidex.vaultsecrethider.AppLockTest.typePin;
import static com.zalvidex.vaultsecrethider.AppLockTest.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The accessibility service puts the PIN or pattern screen before a locked app. */
@RunWith(RobolectricTestRunner.class)
public class AppLockServiceTest extends TestSupport {
    private final Context app = RuntimeEnvironment.getApplication();
    private note_AppLaunchedService service;

    /** A new process: empty lists, two apps locked in the database, then the system connects the service. */
    @Before
    public void lockMailAndBankAndConnect() throws Exception {
        // Runs first because the lists are static: apps loaded by an earlier test would otherwise
        // still be there.
        AppLockTest.clearLists();
        addLauncherApp(app, "com.example.chat", "Chat");
        addLauncherApp(app, "com.example.mail", "Mail");
        addLauncherApp(app, "com.example.bank", "Bank");
        offMain(new Callable<Void>() {
            @Override
            public Void call() {
                note_VaultDb db = note_DBUtility.getDb(app);
                // Chat stays unlocked and serves as the other app that mail and bank are left for.
                for (String pkg : new String[] {"com.example.mail", "com.example.bank"}) {
                    note_LockerApps row = new note_LockerApps();
                    row.AppPackage = pkg;
                    db.appDao().addApp(row);
                }
                db.close();
                return null;
            }
        });
        service = Robolectric.setupService(note_AppLaunchedService.class);
        // onServiceConnected is protected in AccessibilityService, so it is invoked by reflection,
        // as the system would after binding.
        Method connected = AccessibilityService.class.getDeclaredMethod("onServiceConnected");
        connected.setAccessible(true);
        connected.invoke(service);
        // Polls rather than checking once, so a load that finishes after onServiceConnected
        // returns is still awaited.
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return note_AppLaunchedService.lvAppSmartcals.size() == 2; }
        });
    }

    /** The screen the service starts when a window of this package comes up, or null. */
    private Activity windowOf(String pkg, Class<? extends Activity> screen) {
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName(pkg);
        service.onAccessibilityEvent(event);
        // getNextStartedActivity removes the intent from the queue, so a null here means this
        // event started nothing.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (screen == null) {
            assertNull(intent);
            return null;
        }
        Activity started = start(intent, screen);
        // The screen must be opened to check the stored password (CHECK_PASS under the l_p key),
        // not to set a new one; -1 stands for an absent extra.
        assertEquals(note_Constant.CHECK_PASS, intent.getIntExtra(app.getString(R.string.l_p), -1));
        return started;
    }

    /**
     * PIN 1357 is refused and the screen stays; 2468 finishes it. Mail's next window then passes,
     * chat starts nothing, and returning to mail from chat asks again.
     */
    @Test
    public void pinLetsLockedAppThroughAndLocksAgainAfterLeaving() throws Exception {
        addUser(app, "2468");
        prefs(app).putString("AppLocker", "Pin");
        Activity pin = windowOf("com.example.mail", note_AppPinLockActivity.class);
        typePin(pin, "1357");
        waitText(pin, R.id.msg_text, "Wrong Password");
        assertFalse(pin.isFinishing());
        typePin(pin, "2468");
        waitFinished(pin);
        windowOf("com.example.mail", null);
        windowOf("com.example.chat", null);
        windowOf("com.example.mail", note_AppPinLockActivity.class);
        assertEquals("com.example.chat", note_VAppListHandler.smartcalVApps.get(0).getAppPackage());
    }

    /**
     * Mail and bank are unlocked in turn; moving to bank counts as leaving mail, so mail's next
     * window asks again.
     */
    @Test
    public void leavingAnUnlockedAppForAnotherLockedAppLocksItAgain() throws Exception {
        addUser(app, "2580");
        prefs(app).putString("AppLocker", "Pin");
        for (String pkg : new String[] {"com.example.mail", "com.example.bank"}) {
            Activity pin = windowOf(pkg, note_AppPinLockActivity.class);
            typePin(pin, "2580");
            waitFinished(pin);
            windowOf(pkg, null);
        }
        windowOf("com.example.mail", note_AppPinLockActivity.class);
    }

    /**
     * The same digit string serves as a pattern: dots are numbered row * 3 + column, so 0, 3, 6, 7
     * runs down the left column and then to the bottom middle, read as 0367.
     */
    @Test
    public void patternLetsLockedAppThrough() throws Exception {
        addUser(app, "0367");
        prefs(app).putString("AppLocker", "Pattern");
        // Chat's window comes first, to show that an unlocked app in between starts no screen and
        // changes nothing for mail.
        windowOf("com.example.chat", null);
        Activity pattern = windowOf("com.example.mail", note_AppPatternLockActivity.class);
        drawPattern(pattern, 0, 1, 2, 5);
        waitText(pattern, R.id.msg_txt, "Wrong Pattern");
        assertFalse(pattern.isFinishing());
        drawPattern(pattern, 0, 3, 6, 7);
        waitFinished(pattern);
        windowOf("com.example.mail", null);
    }

    /** The check screen of this locked app, once its forgot link has run the security question and returned. */
    private <T extends Activity> T backFromForgot(String pkg, Class<T> screen) {
        // Pausing and stopping the controller stands for the security question covering the
        // screen; the screen must not finish then, and after RESULT_OK it restarts and resumes,
        // ready for input.
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName(pkg);
        service.onAccessibilityEvent(event);
        ActivityController<T> c = Robolectric.buildActivity(screen,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        c.get().findViewById(R.id.forgotPass).performClick();
        Intent qa = shadowOf(c.get()).getNextStartedActivityForResult().intent;
        assertEquals(Note_SecurityQaActivity.class.getName(), qa.getComponent().getClassName());
        c.pause().stop();
        assertFalse(c.get().isFinishing());
        shadowOf(c.get()).receiveResult(qa, Activity.RESULT_OK, null);
        c.restart().resume();
        return c.get();
    }

    /** The PIN and pattern check screens stay for the security question their forgot link opens, and unlock after it. */
    @Test
    public void checkScreensWaitForTheirForgotLink() throws Exception {
        addUser(app, "2468");
        prefs(app).putString("AppLocker", "Pin");
        Activity pin = backFromForgot("com.example.mail", note_AppPinLockActivity.class);
        typePin(pin, "2468");
        waitFinished(pin);
        prefs(app).putString("AppLocker", "Pattern");
        Activity pattern = backFromForgot("com.example.bank", note_AppPatternLockActivity.class);
        // The stored 2468 drawn as a pattern: top right, centre, bottom left, bottom right.
        drawPattern(pattern, 2, 4, 6, 8);
        waitFinished(pattern);
    }

    /** Loading the locked apps again, as the app list does, takes in an app locked since. */
    @Test
    public void reloadTakesInAnAppLockedSince() throws Exception {
        // Chat is locked only after the service has connected; appsList reloads the locked apps,
        // after which chat's window brings up the PIN screen.
        offMain(new Callable<Void>() {
            @Override
            public Void call() {
                note_VaultDb db = note_DBUtility.getDb(app);
                note_LockerApps row = new note_LockerApps();
                row.AppPackage = "com.example.chat";
                db.appDao().addApp(row);
                db.close();
                note_AppListOperation.appsList(app);
                return null;
            }
        });
        windowOf("com.example.chat", note_AppPinLockActivity.class);
    }
}
