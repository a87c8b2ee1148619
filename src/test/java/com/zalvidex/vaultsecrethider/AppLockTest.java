/*
 * Tests the app-lock screens under Robolectric and supplies the static helpers that
 * AppLockServiceTest imports. The helpers reset the static lists that outlive an activity and
 * register fake launcher apps with the shadow package manager. They also read and write user and
 * locked-app rows through the app's DAOs, set preferences, and drive the PIN keypad and pattern
 * view with clicks and synthetic touches. The tests cover the permission screen, toggling and
 * saving apps, the first save asking for a PIN, the settings sheet, an unsaved move discarded on
 * reopen, and setting a password when none is stored. Entries are checked through message texts
 * and the value read back from the database.
 */
package com.zalvidex.vaultsecrethider;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.appcommanutills.utility.SharePreferenceUtils;
import com.zalvidex.vaultsecrethider.Logic_Config.AppListModel.note_VAppListHandler;
import com.zalvidex.vaultsecrethider.Logic_Config.database.DB.note_VaultDb;
import com.zalvidex.vaultsecrethider.Logic_Config.database.ENTITY.note_LockerApps;
import com.zalvidex.vaultsecrethider.Logic_Config.database.ENTITY.note_UserDetails;
import com.zalvidex.vaultsecrethider.Logic_Config.database.note_DBUtility;
import com.zalvidex.vaultsecrethider.Logic_Config.services.note_AppLaunchedService;
import com.zalvidex.vaultsecrethider.User_Interface.activity.Note_SecurityQaActivity;
import com.zalvidex.vaultsecrethider.User_Interface.activity.note_AppLockActivity;
import com.zalvidex.vaultsecrethider.User_Interface.activity.note_AppPatternLockActivity;
import com.zalvidex.vaultsecrethider.User_Interface.activity.note_AppPinLockActivity;
import com.zalvidex.vaultsecrethider.User_Interface.activity.note_PermissionActivity;
import com.zalvidex.vaultsecrethider.comman_files.note_Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app lock screens (the service is AppLockServiceTest). */
@RunWith(RobolectricTestRunner.class)
public class AppLockTest extends TestSupport {
    private final Context app = RuntimeEnvironment.getApplication();

    /** The app's lists are static: a new process starts with them empty. */
    @Before
    public void freshProcess() {
        clearLists();
    }

    /**
     * Gives every static list a new empty instance and puts the service's previous position back
     * to NOT_FOUND; static state added to these classes has to be reset here too, or one test's
     * apps carry into the next.
     */
    static void clearLists() {
        note_AppLockActivity.list = new ArrayList<>();
        note_AppLockActivity.list1 = new ArrayList<>();
        note_AppLockActivity.initList = new ArrayList<>();
        note_AppLockActivity.initList1 = new ArrayList<>();
        note_VAppListHandler.smartcalVApps = new ArrayList<>();
        note_VAppListHandler.dbApps = null;
        note_AppLaunchedService.lvAppSmartcals = new ArrayList<>();
        note_AppLaunchedService.previous_pos = note_AppLaunchedService.NOT_FOUND;
    }

    static void addLauncherApp(Context context, String pkg, String label) {
        // Registered against an ACTION_MAIN intent with CATEGORY_LAUNCHER, so a launcher query
        // through the package manager returns it; nonLocalizedLabel supplies the label without any
        // resource.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Main";
        info.nonLocalizedLabel = label;
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info);
    }

    /**
     * Package names of all locked rows in getAllApps order; tests compare the list's toString,
     * such as "[com.example.mail]" or "[]".
     */
    static List<String> lockedRows(final Context context) throws Exception {
        return offMain(new Callable<List<String>>() {
            @Override
            public List<String> call() {
                List<String> packages = new ArrayList<>();
                note_VaultDb db = note_DBUtility.getDb(context);
                for (note_LockerApps row : db.appDao().getAllApps()) packages.add(row.AppPackage);
                db.close();
                return packages;
            }
        });
    }

    /** Save of the action mode that a toggle opens. */
    static void clickSave(Activity a) {
        a.findViewById(R.id.menu_save).performClick();
    }

    /** True once the save is done and its action mode closed. */
    static boolean saved(Activity a) {
        View save = a.findViewById(R.id.menu_save);
        return save == null || !save.isShown();
    }

    /** A user row as the note password setup leaves it, with this app password; its id under uId. */
    static void addUser(final Context context, final String appPassword) throws Exception {
        // Password is always "abcd"; a null appPassword leaves AppPassword NULL, the unset state
        // that firstSaveAsksForAppPin and the last test rely on. The returned id, not a fixed one,
        // is stored under uId, so a second call points later reads at the newer row.
        long id = offMain(new Callable<Long>() {
            @Override
            public Long call() {
                note_VaultDb db = note_DBUtility.getDb(context);
                note_UserDetails user = new note_UserDetails();
                user.Password = "abcd";
                user.AppPassword = appPassword;
                long id = db.userDaoDao().addUserPassword(user);
                db.close();
                return id;
            }
        });
        prefs(context).putLong(context.getString(R.string.uId), id);
    }

    static String appPassword(final Context context) throws Exception {
        return offMain(new Callable<String>() {
            @Override
            public String call() {
                note_VaultDb db = note_DBUtility.getDb(context);
                // Null when the row's AppPassword is NULL or when no row has the stored id.
                String password = db.userDaoDao().getAppPassword(prefs(context).getLong(context.getString(R.string.uId)));
                db.close();
                return password;
            }
        });
    }

    static SharePreferenceUtils prefs(Context context) {
        // A new wrapper on each call over the preferences named by R.string.app_pref.
        return new SharePreferenceUtils(context, context.getString(R.string.app_pref));
    }

    /** Clicks the PIN screen's digit keys. */
    static void typePin(Activity a, String pin) {
        for (char digit : pin.toCharArray()) {
            // Each digit d clicks the view whose id is named "num" + d, found by name at run time;
            // the main looper is idled once after all keys so that posted work runs.
            a.findViewById(a.getResources().getIdentifier("num" + digit, "id", a.getPackageName())).performClick();
        }
        ShadowLooper.idleMainLooper();
    }

    /** Draws through the dots (numbered row * 3 + column) of the screen's pattern view with touches. */
    static void drawPattern(Activity a, int... dots) {
        View view = a.findViewById(R.id.patter_lock_view);
        long start = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            // The first dot is ACTION_DOWN, the last ACTION_UP and those between ACTION_MOVE, one
            // millisecond apart; with a single dot only ACTION_DOWN is sent, since the first check
            // wins.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == dots.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Dot d lies in column d % 3 and row d / 3, and the touch lands at the centre of that
            // ninth of the view: for dot 7, column 1 and row 2, x = width * 3 / 6 and y = height *
            // 5 / 6.
            MotionEvent event = MotionEvent.obtain(start, start + i, action,
                    view.getWidth() * (2 * (dots[i] % 3) + 1) / 6f, view.getHeight() * (2 * (dots[i] / 3) + 1) / 6f, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        ShadowLooper.idleMainLooper();
    }

    static void waitText(final Activity a, int id, final String text) throws Exception {
        final TextView view = a.findViewById(id);
        // Polls until the view's text equals this string exactly.
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return view.getText().toString().equals(text); }
        });
    }

    /** Runs the screen that the activity started for a result, checking its class and purpose. */
    static Activity runStarted(Activity from, Class<? extends Activity> screen, int purpose) {
        // Takes the intent off the queue; the purpose is read under the l_p key, and the -1 for an
        // absent extra fails the comparison.
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        Activity started = start(intent, screen);
        assertEquals(purpose, intent.getIntExtra(from.getString(R.string.l_p), -1));
        return started;
    }

    /** The permission screen opens the accessibility settings; once enabled, it starts the service and the app list. */
    @Test
    public void permissionScreenStartsServiceAndAppList() {
        ActivityController<note_PermissionActivity> c = Robolectric.buildActivity(note_PermissionActivity.class,
                new Intent(app, note_PermissionActivity.class)).setup();
        Activity a = c.get();
        a.findViewById(R.id.GrantPermissionBtn).performClick();
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, settings.getAction());
        c.pause().stop();
        // Enabling is simulated by writing the service's flattened component into the secure
        // setting while the screen is stopped; the result comes back RESULT_CANCELED, so only the
        // setting can tell the screen that the permission is on.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(app, note_AppLaunchedService.class).flattenToString());
        shadowOf(a).receiveResult(settings, Activity.RESULT_CANCELED, null);
        c.restart().resume();
        assertEquals(note_AppLaunchedService.class.getName(),
                shadowOf(a).getNextStartedService().getComponent().getClassName());
        // The app list starts, and the permission screen finishes itself.
        assertStarted(a, note_AppLockActivity.class);
        assertTrue(a.isFinishing());
    }

    /** The app list shows the launcher apps but this one; toggling and saving inserts, then removes, the row. */
    @Test
    public void appListTogglesLockerRows() throws Exception {
        addLauncherApp(app, "com.example.mail", "Mail");
        addLauncherApp(app, "com.example.chat", "Chat");
        prefs(app).putString("AppLocker", "Pin");
        final Activity a = Robolectric.buildActivity(note_AppLockActivity.class,
                new Intent(app, note_AppLockActivity.class)).setup().get();
        final RecyclerView others = a.findViewById(R.id.RV_App_list_unchecked);
        final RecyclerView locked = a.findViewById(R.id.RV_App_list_checked);
        // Polls for the two rows rather than counting at once; this app itself is not registered
        // as a launcher app here.
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return others.getChildCount() == 2; }
        });
        assertEquals(0, locked.getAdapter().getItemCount());
        // Toggling only moves the row on screen and opens the save mode; the database row changes
        // on save.
        others.getChildAt(0).findViewById(R.id.vapp_lock_bnt).performClick();
        ShadowLooper.idleMainLooper();
        clickSave(a);
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return saved(a) && locked.getChildCount() == 1; }
        });
        // Child 0 was mail: its package is the one row now stored.
        assertEquals("[com.example.mail]", lockedRows(app).toString());
        locked.getChildAt(0).findViewById(R.id.vapp_lock_bnt).performClick();
        ShadowLooper.idleMainLooper();
        clickSave(a);
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return saved(a) && locked.getChildCount() == 0; }
        });
        assertEquals("[]", lockedRows(app).toString());
    }

    /** The first save asks for a new app PIN, entered and confirmed, and then locks the app. */
    @Test
    public void firstSaveAsksForAppPin() throws Exception {
        addLauncherApp(app, "com.example.mail", "Mail");
        // No app password yet, so the save asks for one before storing the row.
        addUser(app, null);
        final Activity a = Robolectric.buildActivity(note_AppLockActivity.class,
                new Intent(app, note_AppLockActivity.class)).setup().get();
        final RecyclerView others = a.findViewById(R.id.RV_App_list_unchecked);
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return others.getChildCount() == 1; }
        });
        others.getChildAt(0).findViewById(R.id.vapp_lock_bnt).performClick();
        ShadowLooper.idleMainLooper();
        clickSave(a);
        // peek leaves the intent queued for runStarted to take; the copy kept here is the one the
        // result is delivered to.
        Intent asked = shadowOf(a).peekNextStartedActivityForResult().intent;
        Activity pin = runStarted(a, note_AppPinLockActivity.class, note_Constant.NEW_PASS);
        // The first entry, then the confirmation of the same PIN.
        typePin(pin, "2468");
        typePin(pin, "2468");
        waitFinished(pin);
        assertEquals("2468", appPassword(app));
        assertEquals("Pin", prefs(app).getString("AppLocker"));
        // The list screen stores the row only after this result comes back, so the result is
        // delivered by hand.
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK, null);
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return saved(a); }
        });
        assertEquals("[com.example.mail]", lockedRows(app).toString());
    }

    /** The settings sheet switches to a pattern, changes it, and resets it through the security question. */
    @Test
    public void settingsSheetSwitchesChangesAndResets() throws Exception {
        addUser(app, "2468");
        prefs(app).putString("AppLocker", "Pin");
        // The saved security answer: question index 0 with answer "Rex"; the lowercase "rex" typed
        // later is accepted.
        prefs(app).putString(app.getString(R.string.qa_), "{\"Pos\":0,\"ans\":\"Rex\"}");
        Activity a = Robolectric.buildActivity(note_AppLockActivity.class,
                new Intent(app, note_AppLockActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        MenuItem settings = ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_setting);
        assertTrue(a.onOptionsItemSelected(settings));
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        // Choosing the pattern radio opens the pattern screen to set a new pattern, drawn and
        // confirmed; 0, 3, 6, 7 is stored as "0367", and the locker preference becomes Pattern.
        sheet.findViewById(R.id.PatternLockRadio).performClick();
        Activity pattern = runStarted(a, note_AppPatternLockActivity.class, note_Constant.NEW_PASS);
        drawPattern(pattern, 0, 3, 6, 7);
        drawPattern(pattern, 0, 3, 6, 7);
        waitFinished(pattern);
        assertEquals("0367", appPassword(app));
        assertEquals("Pattern", prefs(app).getString("AppLocker"));

        sheet.findViewById(R.id.changeAppPassword_tab).performClick();
        // Changing opens the screen with FORGOT_PASS: the current pattern first, then the prompt
        // for a new one, drawn twice.
        pattern = runStarted(a, note_AppPatternLockActivity.class, note_Constant.FORGOT_PASS);
        drawPattern(pattern, 0, 3, 6, 7);
        final TextView message = pattern.findViewById(R.id.msg_txt);
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return message.getText().toString().equals("Enter New Pattern"); }
        });
        drawPattern(pattern, 0, 1, 2, 5);
        drawPattern(pattern, 0, 1, 2, 5);
        waitFinished(pattern);
        assertEquals("0125", appPassword(app));

        sheet.findViewById(R.id._forgotPassword_tab).performClick();
        Intent intent = shadowOf(a).getNextStartedActivityForResult().intent;
        // The flag is the string "True", not a boolean extra.
        assertEquals("True", intent.getStringExtra("IsPattern"));
        Activity qa = Robolectric.buildActivity(Note_SecurityQaActivity.class, intent).setup().get();
        ((EditText) qa.findViewById(R.id.security_answer)).setText("rex");
        qa.findViewById(R.id.doneBtn).performClick();
        // A correct answer opens the pattern screen to set a new pattern; drawn twice, it replaces
        // "0125" with "2468".
        pattern = runStarted(qa, note_AppPatternLockActivity.class, note_Constant.NEW_PASS);
        drawPattern(pattern, 2, 4, 6, 8);
        drawPattern(pattern, 2, 4, 6, 8);
        waitFinished(pattern);
        assertEquals("2468", appPassword(app));
    }

    /** A move left unsaved when the app list goes away is gone when it is opened again. */
    @Test
    public void unsavedMoveIsGoneOnReopen() throws Exception {
        addLauncherApp(app, "com.example.mail", "Mail");
        addLauncherApp(app, "com.example.chat", "Chat");
        prefs(app).putString("AppLocker", "Pin");
        ActivityController<note_AppLockActivity> c = Robolectric.buildActivity(note_AppLockActivity.class,
                new Intent(app, note_AppLockActivity.class)).setup();
        final RecyclerView first = c.get().findViewById(R.id.RV_App_list_unchecked);
        waitFor(() -> first.getChildCount() == 2);
        first.getChildAt(0).findViewById(R.id.vapp_lock_bnt).performClick();
        ShadowLooper.idleMainLooper();
        // The list is destroyed with mail toggled but unsaved; the static lists are not cleared
        // before the new activity, yet both apps must show as unlocked again.
        c.pause().stop().destroy();
        Activity a = Robolectric.buildActivity(note_AppLockActivity.class,
                new Intent(app, note_AppLockActivity.class)).setup().get();
        final RecyclerView others = a.findViewById(R.id.RV_App_list_unchecked);
        waitFor(() -> others.getChildCount() == 2);
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.RV_App_list_checked)).getAdapter().getItemCount());
        assertEquals(2, others.getAdapter().getItemCount());
    }

    /** An app password never set takes a new one twice; enter on a short PIN and a different second entry are refused. */
    @Test
    public void changeWithoutStoredPasswordWantsTheSameEntryTwice() throws Exception {
        addUser(app, null);
        Activity pin = Robolectric.buildActivity(note_AppPinLockActivity.class, new Intent(app, note_AppPinLockActivity.class)
                .putExtra(app.getString(R.string.l_p), note_Constant.FORGOT_PASS)).setup().get();
        // A two-digit entry followed by enter is refused, and the screen stays open.
        typePin(pin, "11");
        pin.findViewById(R.id.num_enter).performClick();
        settle();
        assertFalse(pin.isFinishing());
        typePin(pin, "11");
        waitText(pin, R.id.msg_text, "Confirm The Password");
        // A different confirmation gives the mismatch message and starts over, so 1357 must then
        // be entered twice.
        typePin(pin, "2222");
        waitText(pin, R.id.msg_text, "Password Doesn't Match");
        typePin(pin, "1357");
        waitText(pin, R.id.msg_text, "Confirm The Password");
        typePin(pin, "1357");
        waitFinished(pin);
        assertEquals("1357", appPassword(app));

        // A second user row with no app password; uId now points at it, so the pattern part starts
        // unset.
        addUser(app, null);
        Activity pattern = Robolectric.buildActivity(note_AppPatternLockActivity.class, new Intent(app, note_AppPatternLockActivity.class)
                .putExtra(app.getString(R.string.l_p), note_Constant.FORGOT_PASS)).setup().get();
        drawPattern(pattern, 0, 3, 6, 7);
        waitText(pattern, R.id.msg_txt, "Confirm The Pattern");
        // The mismatched second pattern stores nothing, so AppPassword stays NULL.
        drawPattern(pattern, 0, 1, 2, 5);
        waitText(pattern, R.id.msg_txt, "Pattern Doesn't Match");
        assertNull(appPassword(app));
    }
}
