/*
 * Shows the vault's home screen: a navigation drawer plus four content cards, each of which opens
 * a private file list once storage permission is confirmed and a file count is fetched. Three
 * flags (isPause, isActivity, isintent) are shared across lifecycle callbacks and click handlers.
 * They decide whether returning to this screen must first go through NoteListActivity, started
 * with an "isPause" extra. Results from that screen, and from the password, info and privacy
 * screens, come back through onActivityResult, which either clears the flags or closes the whole
 * task with finishAffinity. The drawer also offers rating, sharing and a device-administrator
 * request for uninstall protection.
 */
package com.zalvidex.vaultsecrethider.User_Interface.activity;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.appcommanutills.utility.LogUtils;
import com.appcommanutills.utility.MainExitDialog;
import com.appcommanutills.utility.OnSingleClickListener;
import com.google.android.material.navigation.NavigationView;
import com.zalvidex.vaultsecrethider.Logic_Config.brodcast_reciver.note_AdminReceiver;
import com.zalvidex.vaultsecrethider.Logic_Config.interfaces.note_onCountListener;
import com.zalvidex.vaultsecrethider.Logic_Config.module.note_GetFilesCount;
import com.zalvidex.vaultsecrethider.R;
import com.zalvidex.vaultsecrethider.comman_files.note_AppUtilityClickListener;
import com.zalvidex.vaultsecrethider.comman_files.note_Constant;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class Note_MainActivity extends note_BaseApp implements EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks{

    private static final int NOTE_CAL_INTENT_PR_I = 241;
    private static final int NOTE_CAL_INTENT_PR_V = 242;
    private static final int NOTE_CAL_INTENT_PR_A = 243;
    private static final int NOTE_CAL_INTENT_PR_D = 244;
    /**
     * Request codes for screens started for a result, which onActivityResult branches on.
     * ON_PAUSE_CHECK marks the re-check after the app was left; the other three mark screens whose
     * "isStop" result can trigger that same re-check.
     */
    private static final int ON_PAUSE_CHECK = 101;
    private static final int CHNAGE_PASSWORD = 548;
    private static final int INFO_CHECK = 549;
    private static final int PRIVACY_CHECK = 684;
    private DrawerLayout drawer;
    private NavigationView navigation;
    private CardView photo_card, video_card, audio_card, doc_card;
    /**
     * isPause is set when the activity stops, isActivity marks a stop caused by opening one of
     * this app's own screens, and isintent marks a stop that followed a drawer item or card tap;
     * resetFlag clears all three together.
     */
    private boolean isPause = false, isActivity = false, isintent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_main);
        init();
        Listener();
    }

    @Override
    protected void onPause() {
        // Closing the drawer here means the home screen comes back with the drawer shut, whether
        // the user returns from another screen or from the lock check.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        Log.i("CHECK_Call", "onStop()" + isActivity);
        // Every stop marks the screen as paused, including one caused by launching another screen;
        // onResume then uses isActivity to tell whether a check is needed.
        isPause = true;
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Worked cases: tapping the photo card sets isintent and isActivity, the stop sets
        // isPause, and on return the else branch clears all flags without a check. Choosing Rate
        // sets isActivity false, so on return isPause is true and NoteListActivity is started for
        // ON_PAUSE_CHECK. On first launch isPause is false, so nothing is started.
        if (!isActivity) {
            if (isPause) {
                Intent i = new Intent(Note_MainActivity.this, NoteListActivity.class);
                i.putExtra("isPause", true);
                startActivityForResult(i, ON_PAUSE_CHECK);

            }
        } else {
            if (isintent) {
                resetFlag();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            MainExitDialog.ShowDailogeMsg(this);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Android delivers this result before onResume, so clearing the flags here keeps onResume
        // from starting the check again right after a correct answer.
        if (requestCode == ON_PAUSE_CHECK) {
            Log.i("CHECK_PASS", "onActivityResult: requestCode if");
            if (resultCode == RESULT_OK) {
                Log.i("CHECK_PASS", "onActivityResult: resultcode if");
                boolean isCorrrect = data.getBooleanExtra("isCorrect", false);
                // A wrong answer, or any result other than RESULT_OK such as backing out of the
                // check, closes this activity and every activity below it in the task.
                if (!isCorrrect) {
                    Log.i("CHECK_PASS", "onActivityResult: iscorrect if");
                    finishAffinity();
                } else {
                    Log.i("CHECK_PASS", "onActivityResult: iscorrect else");
                    resetFlag();
                }
            } else {
                Log.i("CHECK_PASS", "onActivityResult: resultcode else");
                finishAffinity();
            }
        } else if (requestCode == CHNAGE_PASSWORD || requestCode == INFO_CHECK || requestCode == PRIVACY_CHECK) {
            if (data.getBooleanExtra("isStop", false)) {
                Intent i = new Intent(Note_MainActivity.this, NoteListActivity.class);
                i.putExtra("isPause", true);
                startActivityForResult(i, ON_PAUSE_CHECK);
            }
        }
    }

    /**
     * Returns the flags to their just-created state, so the next stop and resume are judged
     * afresh.
     */
    private void resetFlag() {
        isPause = false;
        isActivity = false;
        isintent = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system result to EasyPermissions, which then calls the callbacks below and
        // any @AfterPermissionGranted method whose request code matches.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        LogUtils.logd("PERMISSION_CHECK", "onPermissionsGranted()");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The system settings dialog is shown only when the user has chosen never to be asked
        // again, because a normal request can no longer display the prompt; an ordinary denial is
        // left silent.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
            LogUtils.logd("PERMISSION_CHECK", "onPermissionsDenied()" + requestCode);
        }
    }

    @Override
    public void onRationaleAccepted(int requestCode) {
        LogUtils.logd("PERMISSION_CHECK", "onRationaleAccepted()");
    }

    @Override
    public void onRationaleDenied(int requestCode) {
        LogUtils.logd("PERMISSION_CHECK", "onRationaleDenied()");
    }


    private void init() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.vault_name));
        setSupportActionBar(toolbar);
        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.nav_app_bar_open_drawer_description, R.string.nav_app_bar_navigate_up_description);
        // The default drawer indicator is turned off and replaced by a custom icon, so the toolbar
        // click listener below is what opens the drawer.
        toggle.setDrawerIndicatorEnabled(false);
        toggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer.openDrawer(GravityCompat.START);
            }
        });
        toggle.setHomeAsUpIndicator(R.drawable.ic_app_bar_icon);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigation = findViewById(R.id.nav_view);
        photo_card = findViewById(R.id.photo_card);
        video_card = findViewById(R.id.video_card);
        audio_card = findViewById(R.id.audio_card);
        doc_card = findViewById(R.id.doc_card);
    }

    private void Listener() {
        navigation.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {

                // isintent is set before the switch, so it is true even for an unknown item id
                // that returns false.
                isintent = true;

                switch (menuItem.getItemId()) {
                    // Items that open this app's own screens set isActivity true, so returning
                    // from them skips the lock check. Rate, share and uninstall protection leave
                    // the app or open system screens and set it false, so the check runs on
                    // return.
                    case R.id.nav_app_locker:
                        isActivity = true;
                        Intent permission = new Intent(Note_MainActivity.this, note_PermissionActivity.class);
                        startActivity(permission);
                        return true;
                    case R.id.nav_change_password:
                        isActivity = true;
                        changePassword();
                        return true;
                    case R.id.nav_info:
                        isActivity = true;
                        Intent infoIntent = new Intent(Note_MainActivity.this, note_IntroPaggerActivity.class);
                        infoIntent.putExtra("isMain", true);
                        startActivityForResult(infoIntent, INFO_CHECK);
                        return true;
                    case R.id.nav_privacy_policy:
                        isActivity = true;
                        Intent i = new Intent(Note_MainActivity.this, note_PrivacyPolicyActivity.class);
                        startActivityForResult(i, PRIVACY_CHECK);
                        return true;
                    case R.id.nav_rate:
                        isActivity = false;
                        note_AppUtilityClickListener.rateApp(Note_MainActivity.this);
                        return true;
                    case R.id.nav_share:
                        isActivity = false;
                        note_AppUtilityClickListener.shareApp(Note_MainActivity.this);
                        return true;
                    case R.id.nav_uninstall_protection:
                        isActivity = false;
                        uninstallProtection();
                        return true;
                    default:
                        return false;
                }
            }
        });
        photo_card.setOnClickListener(ContentItemClickListener);
        video_card.setOnClickListener(ContentItemClickListener);
        audio_card.setOnClickListener(ContentItemClickListener);
        doc_card.setOnClickListener(ContentItemClickListener);

    }

    /**
     * OnSingleClickListener delivers repeated quick taps on a card as one click, and every card
     * tap counts as an in-app navigation for the flags.
     */
    private View.OnClickListener ContentItemClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            isintent = true;
            isActivity = true;
            // An id outside the four cards does nothing here, but the flags set above stay until
            // the next resume clears them.
            switch (view.getId()) {
                case R.id.photo_card:
                    startIntentByTypeI();
                    break;
                case R.id.video_card:
                    startIntentByTypeV();
                    break;
                case R.id.audio_card:
                    startIntentByTypeA();
                    break;
                case R.id.doc_card:
                    startIntentByTypeD();
                    break;
            }
        }
    };


    /**
     * Checks every permission in note_Constant.STORAGE_PERMISSIONS at once; a card proceeds only
     * when all of them are held.
     */
    private boolean hasPermission() {
        return EasyPermissions.hasPermissions(this, note_Constant.STORAGE_PERMISSIONS);
    }

    // request easy storage permission
    private void requestEasyPermission(String msg, int code) {
        EasyPermissions.requestPermissions(this, msg,
                code, note_Constant.STORAGE_PERMISSIONS);
    }

    @AfterPermissionGranted(NOTE_CAL_INTENT_PR_I)
    private void startIntentByTypeI() {
        if (hasPermission()) {
            // The count reported through onCount is passed on with the list type, both under keys
            // read from string resources, so the list screen receives them as extras.
            new note_GetFilesCount(this, getResources().getString(R.string.TypeI), new note_onCountListener() {
                @Override
                public void onCount(int count) {
                    Intent CI = new Intent(Note_MainActivity.this, note_PrivateListActivity.class);
                    CI.putExtra(getResources().getString(R.string.listType), getResources().getString(R.string.TypeI));
                    CI.putExtra(getResources().getString(R.string.fileCount), count);
                    startActivity(CI);
                }
            }).execute();
        } else {
            // Without permission, the request carries this method's own code, so a later grant
            // re-runs this method and the user need not tap the card again.
            requestEasyPermission(getResources().getString(R.string.hidden_storage_pr), NOTE_CAL_INTENT_PR_I);
        }
    }

    /**
     * Same flow as the photo card, with the TypeV list type and its own request code.
     */
    @AfterPermissionGranted(NOTE_CAL_INTENT_PR_V)
    private void startIntentByTypeV() {
        if (hasPermission()) {
            new note_GetFilesCount(this, getResources().getString(R.string.TypeV), new note_onCountListener() {
                @Override
                public void onCount(int count) {
                    Intent CV = new Intent(Note_MainActivity.this, note_PrivateListActivity.class);
                    CV.putExtra(getResources().getString(R.string.listType), getResources().getString(R.string.TypeV));
                    CV.putExtra(getResources().getString(R.string.fileCount), count);
                    startActivity(CV);
                }
            }).execute();
        } else {
            requestEasyPermission(getResources().getString(R.string.hidden_storage_pr), NOTE_CAL_INTENT_PR_V);
        }
    }

    @AfterPermissionGranted(NOTE_CAL_INTENT_PR_A)
    private void startIntentByTypeA() {
        if (hasPermission()) {
            new note_GetFilesCount(this, getResources().getString(R.string.TypeA), new note_onCountListener() {
                @Override
                public void onCount(int count) {
                    Intent CA = new Intent(Note_MainActivity.this, note_PrivateListActivity.class);
                    CA.putExtra(getResources().getString(R.string.listType), getResources().getString(R.string.TypeA));
                    CA.putExtra(getResources().getString(R.string.fileCount), count);
                    startActivity(CA);
                }
            }).execute();
        } else {
            requestEasyPermission(getResources().getString(R.string.hidden_storage_pr), NOTE_CAL_INTENT_PR_A);
        }
    }

    /**
     * Same flow as the photo card, with the TypeD list type and NOTE_CAL_INTENT_PR_D, so a grant
     * re-runs this method rather than another card's.
     */
    @AfterPermissionGranted(NOTE_CAL_INTENT_PR_D)
    private void startIntentByTypeD() {
        if (hasPermission()) {
            new note_GetFilesCount(this, getResources().getString(R.string.TypeD), new note_onCountListener() {
                @Override
                public void onCount(int count) {
                    Intent CD = new Intent(Note_MainActivity.this, note_PrivateListActivity.class);
                    CD.putExtra(getResources().getString(R.string.listType), getResources().getString(R.string.TypeD));
                    CD.putExtra(getResources().getString(R.string.fileCount), count);
                    startActivity(CD);
                }
            }).execute();
        } else {
            requestEasyPermission(getResources().getString(R.string.hidden_storage_pr), NOTE_CAL_INTENT_PR_D);
        }
    }

    /**
     * Opens NoteListActivity with the password key set true and waits under CHNAGE_PASSWORD;
     * onActivityResult then reads "isStop" from its result.
     */
    private void changePassword() {
        Intent pass = new Intent(this, NoteListActivity.class);
        pass.putExtra(getResources().getString(R.string.password_key), true);
        startActivityForResult(pass, CHNAGE_PASSWORD);
    }

    private void uninstallProtection() {
        // Names this app's admin receiver so the settings screen can show or activate it.
        ComponentName devAdminReceiver = new ComponentName(this, note_AdminReceiver.class);
        try {
            Intent intent = new Intent();
            // The first attempt targets the system Settings device-admin list directly by
            // component name. If startActivity throws, for example because that component is
            // absent, the standard ACTION_ADD_DEVICE_ADMIN request for the same receiver is tried
            // instead.
            intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.DeviceAdminSettings"));
            intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, devAdminReceiver);
            intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, "you need to activate Device Administrator to ask before uninstalling the app");
            startActivity(intent);
        } catch (Exception e) {
            LogUtils.logd("Exception_DEVICE_ADMIN", e.toString());
            try {
                Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, devAdminReceiver);
                intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, "you need to activate Device Administrator to ask before uninstalling the app");
                startActivity(intent);
            } catch (Exception ee) {
                // When neither screen can be started, a toast tells the user where to enable it by
                // hand.
                Toast.makeText(this, "to enable device administrators go to setting>device administrators", Toast.LENGTH_SHORT).show();
            }
        }

    }
}
