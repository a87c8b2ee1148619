/*
 * Shows the apps from note_VAppListHandler.smartcalVApps in two recyclers and lets the user move
 * entries between them, then save the result. A background task fills the static working lists:
 * list1 gets packages for which note_AppListOperation.CheckAppByPackageName is true, and list gets
 * the rest. It also fills the snapshot lists initList and initList1. Each toggle from an adapter
 * moves the model between list and list1 and opens a save action bar. Saving first asks for a new
 * PIN if none is stored, then copies both lists into the snapshots and runs lockTheAppsTask on
 * list1 and then on list. onStop, onResume and three flags make a return to this screen pass a
 * check in NoteListActivity, unless the forgot-password flow has set the flags to skip it.
 */
package com.zalvidex.vaultsecrethider.User_Interface.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import com.appcommanutills.utility.LogUtils;
import com.appcommanutills.utility.SharePreferenceUtils;
import com.appcommanutills.utility.WindowUtils;
import com.appcommanutills.utility.mProgressDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.zalvidex.vaultsecrethider.Logic_Config.AppListModel.note_AppListModel;
import com.zalvidex.vaultsecrethider.Logic_Config.AppListModel.note_VApp;
import com.zalvidex.vaultsecrethider.Logic_Config.AppListModel.note_VAppListHandler;
import com.zalvidex.vaultsecrethider.Logic_Config.database.DB.note_VaultDb;
import com.zalvidex.vaultsecrethider.Logic_Config.database.ENTITY.note_LockerApps;
import com.zalvidex.vaultsecrethider.Logic_Config.module.note_AppListOperation;
import com.zalvidex.vaultsecrethider.Logic_Config.services.note_AppLaunchedService;
import com.zalvidex.vaultsecrethider.R;
import com.zalvidex.vaultsecrethider.User_Interface.RecyclerViewItemDecoretor.note_AppListDecoretor;
import com.zalvidex.vaultsecrethider.User_Interface.adaptors.note_AppListAdaptor;
import com.zalvidex.vaultsecrethider.User_Interface.adaptors.note_AppListAdaptor_checked;
import com.zalvidex.vaultsecrethider.comman_files.note_Constant;

import java.util.ArrayList;

public class note_AppLockActivity extends note_BaseApp {
    /**
     * Request codes for startActivityForResult. onActivityResult switches on them, so each must
     * stay distinct.
     */
    private static final int FIRST_NEW = 845;
    private static final int NOTE_CHANGE_APP_PASS = 648;
    private static final int RADIO_NEW = 543;
    private static final int CAL_CHANGE_PASS = 542;
    private static final int CAL_ON_PAUSE_NOTE_CHECK = 1011;
    private RecyclerView RV_App_list, RV_App_list1;
    private LinearLayout EmptyLayout;
    private BottomSheetDialog settingBottomSheet;
    private CardView ChangeAppPassword, ForgotAppPassword;
    private Toolbar toolbar;
    private RadioGroup ChangeLockerRG;
    private MaterialRadioButton PatternRadio, PinRadio;
    private String title,emptyHeader,emptyContent;
    private TextView toolbarTitle, EmptyHeaderTV, EmptyContentTV;
    /**
     * Non-null only while the save action bar is shown. actionMode() relies on this to avoid
     * starting a second bar, and onDestroyActionMode sets it back to null.
     */
    private ActionMode mActionMode = null;
    /**
     * These lists are static, so they outlive this activity instance and are shared with the
     * adapters and other code. The working lists are made anew on each fill, so a move left
     * unsaved does not outlive the screen; every other fill and copy below skips a package that is
     * already present.
     */
    public static ArrayList<note_AppListModel> initList = new ArrayList<>();
    public static ArrayList<note_AppListModel> initList1 = new ArrayList<>();
    public static ArrayList<note_AppListModel> list = new ArrayList<>();
    public static ArrayList<note_AppListModel> list1 = new ArrayList<>();
    /**
     * isPause is set by onStop and makes the next onResume open the NoteListActivity check.
     * isActivity and isintent are set together only by the forgot-password tab, so the next
     * onResume skips that check and clears all three flags through resetFlag.
     */
    private boolean isPause = false, isActivity = false, isintent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_app_lock);
        MobileAds.initialize(this, getString(R.string.app_id));
        AdView mAdView = findViewById(R.id.adView1);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // init must run before the list task starts, because onPostExecute uses the recyclers that
        // init finds.
        init();
        new getApplist().execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.app_list_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.menu_setting:
                showSettingDialog();
                return true;
        }
        // Returning false leaves any other menu item to further handling.
        return false;
    }

    @Override
    protected void onStop() {
        // Any stop marks the screen, including one caused by this screen opening a PIN, pattern or
        // security screen for result. On return, onResume then asks for the check unless
        // isActivity is set.
        isPause = true;
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Example: the user opens the PIN screen from the settings sheet, so onStop sets isPause.
        // On return isActivity is false, so NoteListActivity is opened for
        // CAL_ON_PAUSE_NOTE_CHECK. After the forgot-password tab, isActivity and isintent are
        // true, so the flags are only cleared.
        if (!isActivity) {
            if (isPause) {
                Intent intent = new Intent(this, NoteListActivity.class);
                intent.putExtra("isPause", true);
                startActivityForResult(intent, CAL_ON_PAUSE_NOTE_CHECK);
            }
        } else {
            if (isintent) {
                resetFlag();
            }
        }
    }

    /**
     * Clears all three lock flags, so the next onResume opens no check until onStop runs again.
     */
    private void resetFlag() {
        isPause = false;
        isActivity = false;
        isintent = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On return, onActivityResult runs before onResume. A correct check therefore clears
        // isPause in time, and the following onResume does not reopen NoteListActivity.
        switch (requestCode) {
            case CAL_CHANGE_PASS: {
                if (resultCode == RESULT_OK) {
                    // The security-question screen reports through isStop whether the check must
                    // still be run. Only a RESULT_OK with isStop true opens NoteListActivity here.
                    boolean isStop = data.getBooleanExtra("isStop", false);

                    if (isStop) {
                        Intent intent = new Intent(this, NoteListActivity.class);
                        intent.putExtra("isPause", true);
                        startActivityForResult(intent, CAL_ON_PAUSE_NOTE_CHECK);
                    }
                }
            }
            break;
            case CAL_ON_PAUSE_NOTE_CHECK: {
                if (resultCode == RESULT_OK) {
                    boolean isCorrect = data.getBooleanExtra("isCorrect", false);

                    // A wrong answer, a missing flag or any non-OK result calls finishAffinity,
                    // which closes this activity and those below it in the task.
                    if (isCorrect) {
                        resetFlag();
                    } else {
                        finishAffinity();
                    }
                } else {
                    finishAffinity();
                }
            }
            break;

            case FIRST_NEW: {
                if (resultCode == RESULT_OK) {
                    // A PIN was just created for the first save, so the same steps as a normal
                    // save run here. Both snapshots are rebuilt from the current lists before the
                    // lock tasks run.
                    initList1 = new ArrayList<>();
                    copyList(list1, initList1);

                    initList = new ArrayList<>();
                    copyList(list, initList);

                    // list1 is processed first. When its task ends, the second task processes
                    // list, and only then is the save bar closed. afterLock already runs on the
                    // main thread here.
                    new lockTheAppsTask(new lockTheAppsListener() {
                        @Override
                        public void afterLock() {
                            new lockTheAppsTask(new lockTheAppsListener() {
                                @Override
                                public void afterLock() {
                                    mActionMode.finish();
                                }
                            }, list).execute();
                        }
                    }, list1).execute();
                }
            }
            break;
            case NOTE_CHANGE_APP_PASS:
            case RADIO_NEW:
                if (resultCode == RESULT_OK) {
                    // Both the change-password and the new-locker flows only show a toast on
                    // success. A cancel shows nothing and leaves the radio as the user set it.
                    Toast.makeText(this, "App lock is set successfully", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void init() {
         toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.toolbar_title);

        emptyHeader = getResources().getString(R.string.application_header);
        emptyContent = getResources().getString(R.string.application_content);
        title = "Application Vault";


        WindowUtils.setUpToolbar(this, toolbar, toolbarTitle, title==null?"":title);

        EmptyLayout = findViewById(R.id.EmptyState);
        EmptyHeaderTV = findViewById(R.id.emptyHeader);
        EmptyContentTV = findViewById(R.id.emptyContent);

        // RV_App_list1 shows list1 (the checked side) and RV_App_list shows list. Note that the
        // second recycler's id is the unchecked one.
        RV_App_list1 = findViewById(R.id.RV_App_list_checked);
        RV_App_list = findViewById(R.id.RV_App_list_unchecked);

    }


    private void showSettingDialog() {
        // A new sheet and new view references are made on every open, so the listeners below are
        // attached to that sheet's views only.
        settingBottomSheet = new BottomSheetDialog(this);
        settingBottomSheet.setContentView(R.layout.note_setting_menu);
        settingBottomSheet.show();

        ChangeAppPassword = settingBottomSheet.findViewById(R.id.changeAppPassword_tab);
        ForgotAppPassword = settingBottomSheet.findViewById(R.id._forgotPassword_tab);
        ChangeLockerRG = settingBottomSheet.findViewById(R.id.LockRG);

        PinRadio = settingBottomSheet.findViewById(R.id.PinLockRadio);
        PatternRadio = settingBottomSheet.findViewById(R.id.PatternLockRadio);

        String pref = getResources().getString(R.string.app_pref);
        SharePreferenceUtils sharePreferenceUtils = new SharePreferenceUtils(getApplicationContext(), pref);

        // No stored "AppLocker" value counts as Pin. Only a stored value other than "Pin" selects
        // the pattern radio.
        if (sharePreferenceUtils.getString("AppLocker") == null ||
                sharePreferenceUtils.getString("AppLocker").equals("Pin"))
            PinRadio.setChecked(true);
        else
            PatternRadio.setChecked(true);

        // The listener is attached after the initial radio is checked, so that preselection does
        // not open a lock screen. Only a change the user makes does.
        ChangeLockerRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                LogUtils.logd("CHECK_RADIO", "Change");
                // Picking a radio opens the matching screen in NEW_PASS mode. A RESULT_OK for
                // RADIO_NEW only shows a toast in onActivityResult.
                if (group.getCheckedRadioButtonId() == R.id.PinLockRadio) {
                    Intent intent = new Intent(note_AppLockActivity.this, note_AppPinLockActivity.class);
                    intent.putExtra(getResources().getString(R.string.l_p), note_Constant.NEW_PASS);
                    startActivityForResult(intent, RADIO_NEW);
                } else if (group.getCheckedRadioButtonId() == R.id.PatternLockRadio) {
                    Intent intent = new Intent(note_AppLockActivity.this, note_AppPatternLockActivity.class);
                    intent.putExtra(getResources().getString(R.string.l_p), note_Constant.NEW_PASS);
                    startActivityForResult(intent, RADIO_NEW);
                }
            }
        });

        ChangeAppPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String pref = getResources().getString(R.string.app_pref);
                SharePreferenceUtils sharePreferenceUtils = new SharePreferenceUtils(getApplicationContext(), pref);

                // This follows the stored "AppLocker" value, not the radio the user may have just
                // changed. Both branches pass FORGOT_PASS under NOTE_CHANGE_APP_PASS.
                if (sharePreferenceUtils.getString("AppLocker") == null ||
                        sharePreferenceUtils.getString("AppLocker").equals("Pin")) {
                    Intent intent = new Intent(note_AppLockActivity.this, note_AppPinLockActivity.class);
                    intent.putExtra(getResources().getString(R.string.l_p), note_Constant.FORGOT_PASS);
                    startActivityForResult(intent, NOTE_CHANGE_APP_PASS);
                } else {
                    Intent intent = new Intent(note_AppLockActivity.this, note_AppPatternLockActivity.class);
                    intent.putExtra(getResources().getString(R.string.l_p), note_Constant.FORGOT_PASS);
                    startActivityForResult(intent, NOTE_CHANGE_APP_PASS);
                }
            }
        });

        ForgotAppPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting both flags makes the onResume after the security screen skip the
                // NoteListActivity check and call resetFlag.
                isActivity = true;
                isintent = true;
                Intent intent = new Intent(note_AppLockActivity.this, Note_SecurityQaActivity.class);
                intent.putExtra("IsCheck", true);
                // IsPattern is sent as the string "True" or "False", taken from the radio
                // currently checked in the sheet rather than from the stored preference.
                if (ChangeLockerRG.getCheckedRadioButtonId() == R.id.PatternLockRadio)
                    intent.putExtra("IsPattern", "True");
                else
                    intent.putExtra("IsPattern", "False");
                startActivityForResult(intent, CAL_CHANGE_PASS);
            }
        });

    }

    /**
     * Builds the working and snapshot lists off the main thread behind a modal progress dialog,
     * then sets up both recyclers on the main thread.
     */
    private class getApplist extends AsyncTask<Void, Void, ArrayList<note_AppListModel>> {
        private ProgressDialog dialog;

        @Override
        protected ArrayList<note_AppListModel> doInBackground(Void... voids) {
            note_AppListOperation.appsList(note_AppLockActivity.this);

            // The working lists start empty on each fill. The snapshots are only created when
            // null, so entries already in them stay, and checkForIsthere keeps a package from
            // being added twice.
            list = new ArrayList<>();

            if (initList == null)
                initList = new ArrayList<>();

            list1 = new ArrayList<>();

            if (initList1 == null)
                initList1 = new ArrayList<>();

            note_AppListModel appListModel;
            LogUtils.loge("LIST_SIZE", " " + note_VAppListHandler.smartcalVApps.size());

            for (note_VApp smartcalVApp : note_VAppListHandler.smartcalVApps) {
                // One lookup per app decides which side it goes to. true sends it to list1 and the
                // snapshot initList1; false sends it to list and the snapshot initList.
                boolean isThere = note_AppListOperation.CheckAppByPackageName(smartcalVApp.getAppPackage());

                appListModel = new note_AppListModel();
                appListModel.setSmartcalVApp(smartcalVApp);
                appListModel.setThere(isThere);

                if (appListModel.isThere()) {
                    if (!checkForIsthere(list1, appListModel.getSmartcalVApp())) {
                        list1.add(appListModel);
                    }
                } else {
                    if (!checkForIsthere(list, appListModel.getSmartcalVApp())) {
                        list.add(appListModel);
                    }
                }

                //Copy
                appListModel = new note_AppListModel();
                // A second model object is used, so the snapshot entry is not the same instance as
                // the working one. A later change to a working model's flag does not reach
                // initList or initList1.
                appListModel.setSmartcalVApp(smartcalVApp);
                appListModel.setThere(isThere);

                if (appListModel.isThere()) {
                    if (!checkForIsthere(initList1, appListModel.getSmartcalVApp())) {
                        initList1.add(appListModel);
                    }
                } else {
                    if (!checkForIsthere(initList, appListModel.getSmartcalVApp())) {
                        initList.add(appListModel);
                    }
                }
            }

            LogUtils.loge("LIST_SIZE", " " + list.size());
            // The returned list is passed to onPostExecute but is not read there.
            return list;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Not cancelable, so the user cannot interact with the screen until onPostExecute
            // dismisses the dialog.
            dialog = new ProgressDialog(note_AppLockActivity.this);
            dialog.setMessage("Wait for a While");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected void onPostExecute(ArrayList<note_AppListModel> appListModels) {
            super.onPostExecute(appListModels);
            dialog.dismiss();

            // A null source list counts as zero apps. In that case neither recycler gets an
            // adapter.
            int smartcalAppCount = note_VAppListHandler.smartcalVApps != null ? note_VAppListHandler.smartcalVApps.size() : 0;

            if (smartcalAppCount > 0) {

                setVisibilityOfRv(true);

                //Only Checked List
                AppListListener appListListener1 = new AppListListener() {
                    @Override
                    public void onChange(boolean ischecked, note_AppListModel smartcalAppListModel) {

                        // Adapters call onChange for a toggled entry. ischecked is not used,
                        // because checkForList finds the entry's current side by package name.
                        checkForList(smartcalAppListModel);

                        // After every move, a broadcast with the R.string.notify action is sent,
                        // and the save bar is opened if it is not already showing.
                        sendBroadcast(new Intent(getResources().getString(R.string.notify)));

                        actionMode();
                    }

                    @Override
                    public void onEquals() {
                        // onEquals closes the save bar if one is showing. finish also triggers
                        // onDestroyActionMode, which sends the check_changes broadcast.
                        if (mActionMode != null) {
                            mActionMode.finish();
                            mActionMode = null;
                        }
                    }
                };

                note_AppListAdaptor_checked adaptor1 = new note_AppListAdaptor_checked(appListListener1, note_AppLockActivity.this);
                RV_App_list1.setLayoutManager(new LinearLayoutManager(note_AppLockActivity.this, RecyclerView.VERTICAL, false));
                RV_App_list1.setItemAnimator(new DefaultItemAnimator());
                // Each recycler gets its own decoration created with 10. Since getApplist runs
                // only from onCreate, a decoration is added only once per recycler.
                RV_App_list1.addItemDecoration(new note_AppListDecoretor(note_AppLockActivity.this, 10));
                RV_App_list1.setAdapter(adaptor1);


                //Only Unchecked List
                AppListListener appListListener = new AppListListener() {
                    @Override
                    public void onChange(boolean ischecked, note_AppListModel smartcalAppListModel) {

                        checkForList(smartcalAppListModel);

                        sendBroadcast(new Intent(getResources().getString(R.string.notify)));

                        actionMode();
                    }

                    @Override
                    public void onEquals() {
                        if (mActionMode != null) {
                            mActionMode.finish();
                            mActionMode = null;
                        }
                    }
                };

                note_AppListAdaptor adaptor = new note_AppListAdaptor(appListListener, note_AppLockActivity.this);
                RV_App_list.setLayoutManager(new LinearLayoutManager(note_AppLockActivity.this, RecyclerView.VERTICAL, false));
                RV_App_list.setItemAnimator(new DefaultItemAnimator());
                RV_App_list.addItemDecoration(new note_AppListDecoretor(note_AppLockActivity.this, 10));
                RV_App_list.setAdapter(adaptor);
            }
        }

        /**
         * Only RV_App_list and the empty layout are toggled. RV_App_list1 keeps its visibility in
         * both cases.
         */
        private void setVisibilityOfRv(boolean state) {
            if (state) {
                RV_App_list.setVisibility(View.VISIBLE);
                EmptyLayout.setVisibility(View.GONE);
            } else {
                RV_App_list.setVisibility(View.GONE);
                EmptyLayout.setVisibility(View.VISIBLE);
                EmptyHeaderTV.setText(emptyHeader);
                EmptyContentTV.setText(emptyContent);
            }
        }
    }

    /**
     * Decides per model by its isThere flag, not by which list holds it. true inserts the package
     * when the lookup says it is absent and adds the app to
     * note_AppLaunchedService.lvAppSmartcals. false deletes the package when present and removes
     * the app from lvAppSmartcals. Runs inside lockTheAppsTask's background step.
     */
    private void lockTheApps(ArrayList<note_AppListModel> list) {

        LogUtils.logd("EVENT_METHOD", "lockTheApps : " + list.size());

        for (note_AppListModel model : list) {
            if (model.isThere()) {
                // Each insert or delete runs as its own lockunlockApp task and is not awaited
                // here, so afterLock can fire before those tasks finish.
                if (!note_AppListOperation.CheckAppByPackageName(model.getSmartcalVApp().getAppPackage()))
                    new lockunlockApp(model.getSmartcalVApp().getAppPackage(), note_AppListAdaptor.dbOperation.INSERT).execute();

                // contains and remove use note_VApp.equals, so the service's list holds each equal
                // app at most once through this method.
                if (!note_AppLaunchedService.lvAppSmartcals.contains(model.getSmartcalVApp())) {
                    note_AppLaunchedService.lvAppSmartcals.add(model.getSmartcalVApp());
                }
            } else {
                if (note_AppListOperation.CheckAppByPackageName(model.getSmartcalVApp().getAppPackage()))
                    new lockunlockApp(model.getSmartcalVApp().getAppPackage(), note_AppListAdaptor.dbOperation.DELETE).execute();

                if (note_AppLaunchedService.lvAppSmartcals.contains(model.getSmartcalVApp())) {
                    note_AppLaunchedService.lvAppSmartcals.remove(model.getSmartcalVApp());
                }
            }
        }
    }

    /**
     * Runs lockTheApps on one list behind a modal dialog, then calls the listener. Chaining two
     * tasks through afterLock is what orders the two lists.
     */
    private class lockTheAppsTask extends AsyncTask<Void, Void, Void> {

        private ArrayList<note_AppListModel> list;
        private mProgressDialog dialog;
        private lockTheAppsListener listener;

        public lockTheAppsTask(lockTheAppsListener listener, ArrayList<note_AppListModel> list) {
            this.listener = listener;
            this.list = list;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // onPreExecute already runs on the main thread, so runOnUiThread runs this at once.
            // The dialog therefore exists before doInBackground starts and before onPostExecute
            // dismisses it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog = new mProgressDialog(note_AppLockActivity.this, "Wait for a while!");
                    dialog.setCancelable(false);
                    dialog.show();
                }
            });
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);

            note_AppLockActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                }
            });

            // Called on the main thread after the dialog is dismissed. The save flows use it
            // either to start the second task or to close the save bar.
            listener.afterLock();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            lockTheApps(list);

            return null;
        }
    }

    /**
     * Adds or removes one package in the Room table and keeps note_VAppListHandler.dbApps in step
     * with it. The database is opened with the name held in R.string.DB on each run, and closed.
     */
    private class lockunlockApp extends AsyncTask<Void, Void, Void> {

        private String Package;
        private note_AppListAdaptor.dbOperation operation;


        public lockunlockApp(String Package, note_AppListAdaptor.dbOperation operation) {
            this.operation = operation;
            this.Package = Package;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // A Room database is built with the name from R.string.DB for each single-package
            // change and closed at the end of the run.
            note_VaultDb smartcalLockerDb = Room.databaseBuilder(note_AppLockActivity.this, note_VaultDb.class, getResources().getString(R.string.DB)).build();

            if (operation.equals(note_AppListAdaptor.dbOperation.INSERT)) {
                note_LockerApps lockerApps = new note_LockerApps();
                lockerApps.AppPackage = Package;

                // The insert is skipped when note_VAppListHandler.dbApps already has the package.
                // The table is not queried, so this check depends on dbApps matching the table.
                for (note_LockerApps apps : note_VAppListHandler.dbApps) {
                    if (apps.AppPackage.equals(Package)) {
                        lockerApps = null;
                    }
                }

                if (lockerApps != null) {
                    smartcalLockerDb.appDao().addApp(lockerApps);
                    note_VAppListHandler.dbApps.add(lockerApps);
                    LogUtils.logd("DB_OPERATION", "INSERT");
                } else {
                    LogUtils.logd("DB_OPERATION", "INSERT null");
                }
            } else if (operation.equals(note_AppListAdaptor.dbOperation.DELETE)) {
                // The row is removed by package whether or not dbApps lists it. The loop then
                // drops the last matching dbApps entry, so with two matches one remains.
                smartcalLockerDb.appDao().removeAppByPackage(Package);
                LogUtils.logd("DB_OPERATION", "DELETE");

                note_LockerApps lockerApp1 = null;
                for (note_LockerApps dbApp : note_VAppListHandler.dbApps) {
                    if (dbApp.AppPackage.equals(Package)) {
                        lockerApp1 = dbApp;
                    }
                }

                if (lockerApp1 != null)
                    note_VAppListHandler.dbApps.remove(lockerApp1);
            }
            smartcalLockerDb.close();
            return null;
        }
    }

    /**
     * Linear scan comparing package names, logging each pair. The fill loop calls it once per app
     * per list, so the cost grows with the square of the app count.
     */
    private boolean checkForIsthere(ArrayList<note_AppListModel> list, note_VApp smartcalVApp) {
        for (note_AppListModel aList : list) {
            LogUtils.loge("Package_Check", "ap : " + aList.getSmartcalVApp().getAppPackage()
                    + " package : " + smartcalVApp.getAppPackage());
            if (aList.getSmartcalVApp().getAppPackage().equals(smartcalVApp.getAppPackage())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Moves the model to the side it is not on, by package. Found only in list: it is added to
     * list1 and removed from list. Found in list1, or in neither list: it is added to list and
     * removed from list1. Removal uses note_AppListModel.equals on the passed model.
     */
    private void checkForList(note_AppListModel smartcalAppListModel) {
        boolean isToBeAdded = false;
        for (note_AppListModel aList : list) {
            if (aList.getSmartcalVApp().getAppPackage().equals(smartcalAppListModel.getSmartcalVApp().getAppPackage())) {
                isToBeAdded = true;
            }
        }

        for (note_AppListModel aList : list1) {
            if (aList.getSmartcalVApp().getAppPackage().equals(smartcalAppListModel.getSmartcalVApp().getAppPackage())) {
                isToBeAdded = false;
            }
        }

        if (isToBeAdded) {
            list1.add(smartcalAppListModel);
            list.remove(smartcalAppListModel);
        } else {
            list.add(smartcalAppListModel);
            list1.remove(smartcalAppListModel);
        }
    }

    /**
     * Opens the save bar only when none is showing. Repeated toggles reuse the same bar until it
     * is saved or closed.
     */
    private void actionMode() {
        if (mActionMode == null) {
            mActionMode = startSupportActionMode(new ActionMode.Callback() {
                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    mode.setTitle("Save The Changes");
                    mode.getMenuInflater().inflate(R.menu.applocak_menu, menu);
                    return true;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    // Returning false tells the framework the menu was not changed after creation.
                    return false;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    int id = item.getItemId();
                    if (id == R.id.menu_save) {
                        String pref = getResources().getString(R.string.app_pref);
                        SharePreferenceUtils sharePreferenceUtils = new SharePreferenceUtils(note_AppLockActivity.this, pref);

                        // No stored locker type means no password exists yet. The user must create
                        // a PIN first, and the save continues in onActivityResult under FIRST_NEW.
                        if (sharePreferenceUtils.getString("AppLocker") == null) {
                            // First Time Check For Password
                            Intent intent = new Intent(note_AppLockActivity.this, note_AppPinLockActivity.class);
                            intent.putExtra(getResources().getString(R.string.l_p), note_Constant.NEW_PASS);
                            startActivityForResult(intent, FIRST_NEW);
                        } else {
                            // The snapshots are replaced with fresh copies of the current lists,
                            // so they describe the saved state from here on.
                            initList1 = new ArrayList<>();
                            copyList(list1, initList1);

                            initList = new ArrayList<>();
                            copyList(list, initList);

                            // Same chain as in the FIRST_NEW result: list1 is locked first, then
                            // list, and the bar is closed after the second task's afterLock.
                            new lockTheAppsTask(new lockTheAppsListener() {
                                @Override
                                public void afterLock() {
                                    new lockTheAppsTask(new lockTheAppsListener() {
                                        @Override
                                        public void afterLock() {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // Closing the bar runs onDestroyActionMode, which
                                                            // sends check_changes and clears mActionMode.
                                                            mActionMode.finish();
                                                        }
                                                    });
                                                }
                                            });
                                        }
                                    }, list).execute();
                                }
                            }, list1).execute();
                        }
                        return true;
                    }
                    return false;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {
                    LogUtils.logd("EVENT_METHOD", "onDestroyActionMode");
                    // The check_changes broadcast is sent whenever the bar closes: after a save,
                    // after onEquals, or when the user dismisses it.
                    sendBroadcast(new Intent(getResources().getString(R.string.check_changes)));
                    mActionMode = null;
                }
            });
        }
    }

    /**
     * Appends a fresh model for each input entry, copying its app and isThere flag. An entry is
     * skipped when outList already holds an equal app. Both call sites pass a new empty outList,
     * so only repeats within inList are dropped.
     */
    private void copyList(ArrayList<note_AppListModel> inList, ArrayList<note_AppListModel> outList) {
        for (note_AppListModel model : inList) {
            // add only if value differ from other
            note_AppListModel appListModel = new note_AppListModel();
            appListModel.setSmartcalVApp(model.getSmartcalVApp());
            appListModel.setThere(model.isThere());
            //check
            for (int j = 0; j < outList.size(); j++) {
                // Duplicates are detected by note_VApp.equals here, whereas checkForIsthere
                // compares package strings.
                if (outList.get(j).getSmartcalVApp().equals(appListModel.getSmartcalVApp())) {
                    appListModel = null;
                }
            }

            if (appListModel != null) {
                outList.add(appListModel);
            }
        }
    }

    /**
     * Implemented by both recycler listeners in this activity. onChange moves an entry and opens
     * the save bar, and onEquals closes the bar.
     */
    public interface AppListListener {
        void onChange(boolean ischecked, note_AppListModel smartcalAppListModel);

        void onEquals();
    }

    /**
     * Called once from lockTheAppsTask.onPostExecute on the main thread after its list has been
     * processed.
     */
    public interface lockTheAppsListener {
        void afterLock();
    }
}
