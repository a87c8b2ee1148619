/*
 * Shows the stored videos of one type in a swipeable pager, with bottom buttons to unhide, share
 * or permanently delete the video on screen. onCreate builds the views, wires the listeners, then
 * loads the list through checkForPermission, the same storage-permission gate every action passes
 * through; each action method is also annotated so EasyPermissions runs it again after a grant.
 * files and currentPosition are the shared state every action reads. Going to the background sets
 * isPause, and the next onResume opens NoteListActivity for a check whose result either clears the
 * flags or closes the whole task; sharing sets isActivity and isintent so one return skips that
 * check.
 */
package com.zalvidex.vaultsecrethider.User_Interface.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import com.appcommanutills.utility.LogUtils;
import com.appcommanutills.utility.WindowUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.zalvidex.vaultsecrethider.Logic_Config.database.ENTITY.note_DBFile;
import com.zalvidex.vaultsecrethider.Logic_Config.module.LockUnlockFiles.ExportFile.note_ExportSingleFile;
import com.zalvidex.vaultsecrethider.Logic_Config.module.LockUnlockFiles.ExportFile.note_ExportSingleFileListener;
import com.zalvidex.vaultsecrethider.Logic_Config.module.LockUnlockFiles.GetFileByType.note_GetFileListener;
import com.zalvidex.vaultsecrethider.Logic_Config.module.LockUnlockFiles.GetFileByType.note_GetFiles;
import com.zalvidex.vaultsecrethider.Logic_Config.module.LockUnlockFiles.PermenentDelete.note_DeleteFileDB;
import com.zalvidex.vaultsecrethider.Logic_Config.module.LockUnlockFiles.PermenentDelete.note_PermenentDeleteListener;
import com.zalvidex.vaultsecrethider.Logic_Config.module.LockUnlockFiles.ShareFiles.note_ShareFile;
import com.zalvidex.vaultsecrethider.R;
import com.zalvidex.vaultsecrethider.User_Interface.adaptors.note_VideoViewPagerAdaptor;
import com.zalvidex.vaultsecrethider.comman_files.note_Constant;
import com.zalvidex.vaultsecrethider.comman_files.note_FileHandlers;
import com.zalvidex.vaultsecrethider.comman_files.note_FileTools;
import com.zalvidex.vaultsecrethider.comman_files.note_Folder_paths;

import java.io.File;
import java.util.Collections;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import tcking.github.com.giraffeplayer2.VideoView;

/**
 * Activity class that include display video from app db
 * unhide single video at a time , hidden create  private folder
 */

public class note_VideoPlayerActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks,
        EasyPermissions.RationaleCallbacks {
    /**
     * Each code is both the key in the checkForPermission switch and the EasyPermissions request
     * code, so a grant reaches the method annotated with the same value; ON_PAUSE_CHECK is only
     * used with startActivityForResult. All values must stay distinct.
     */
    private static final int NOTE_UNLOCK_ = 101;
    private static final int NOTE_DELETE_ = 102;
    private static final int NOTE_SHARE_ = 103;
    private static final int NOTE_SET_VIDEO_ = 104;
    private static final int NOTE_PR_FOLDER_ = 105;
    private static final int PR_BACK_ = 106;
    private static final int ON_PAUSE_CHECK = 107;
    /**
     * Its isDeleted callback, set up in init, removes the database record of the video on screen
     * once the file itself is gone.
     */
    private note_FileHandlers smartcalFileHandlers;
    private FrameLayout share_btn, delete_btn, unlock_btn;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private int currentPosition;


    //flag
    private boolean isPause = false,
            isActivity = false, isintent = false;
    private ViewPager2 video_pagger;
    /**
     * Null until a fetch returns at least one video; when set, it holds the fetched list in
     * reversed order, matching the pager positions.
     */
    private List<note_DBFile> files;
    private note_VideoViewPagerAdaptor adaptor;
    private note_Folder_paths paths;

    /**
     * init must run before Listener, because Listener attaches to views that init looks up; the
     * list is loaded last, and only once permission is held.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_video_player);
        MobileAds.initialize(note_VideoPlayerActivity.this, getString(R.string.app_id));
        AdView adView = findViewById(R.id.adView1);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        init();
        Listener();
        checkForPermission(NOTE_SET_VIDEO_);
    }

    /**
     * Any stop, including another activity covering this one, sets isPause, so the next onResume
     * asks for the lock check unless the share flags are set.
     */
    @Override
    protected void onStop() {
        Log.i("CHECK_Call", "onStop()" + isActivity);
        isPause = true;
        super.onStop();
    }

    /**
     * Traces: first launch has isPause false, so nothing opens; after a stop with isActivity
     * false, NoteListActivity is started with isPause true; after sharing, isActivity and isintent
     * are true, so the flags are cleared instead and the next stop triggers the check again. On
     * every resume the video on screen is paused.
     */
    @Override
    protected void onResume() {

        super.onResume();
        if (!isActivity) {
            if (isPause) {
                Intent intent = new Intent(note_VideoPlayerActivity.this, NoteListActivity.class);
                intent.putExtra("isPause", true);
                startActivityForResult(intent, ON_PAUSE_CHECK);
            }
        } else {
            if (isintent) {
                resetFlag();
            }
        }
        LogUtils.logi("ONPUASE_CHECK", "RESUME");
        checkForPlaying();
    }

    /**
     * Clears all three flags so the next trip to the background asks for the check again.
     */
    private void resetFlag() {
        isPause = false;
        isActivity = false;
        isintent = false;
    }

    /**
     * Only the lock-check result is handled here: RESULT_OK with isCorrect true clears the flags;
     * isCorrect false or absent, or any other result code such as a cancel, calls finishAffinity
     * and closes the task.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ON_PAUSE_CHECK) {
            if (resultCode == RESULT_OK) {
                if (!data.getBooleanExtra("isCorrect", false)) {
                    finishAffinity();
                } else {
                    resetFlag();
                }
            } else {
                finishAffinity();
            }
        }
    }

    //call when back button pressed
    @Override
    public void onBackPressed() {
        // Back goes through the PR_BACK_ gate, so the temp folder is emptied before the activity
        // finishes; finish is only called inside emptyFolder, so without the permission a request
        // is shown instead of closing. Successful unhide and delete also end here.
        checkForPermission(PR_BACK_);
    }

    @Override
    protected void onDestroy() {
        LogUtils.logi("ACTIVITY_LIFECYCLE", "onDestroy()");
        super.onDestroy();
    }

    /**
     * this is all the overridden methods and interface related
     * to the EasyPermission library
     */


    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    /**
     * A plain denial does nothing, so the requested action is not run; only a permanent denial
     * shows the settings dialog.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

        //send the user to the app settings when a permission was permanently denied
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onRationaleAccepted(int requestCode) {

    }

    /**
     * Declining the rationale takes no further action; the action that asked simply does not run.
     */
    @Override
    public void onRationaleDenied(int requestCode) {

    }


    public interface ViewHolderListener {
        void onBindView(android.widget.VideoView view);
    }

    /**
     * Looks up the toolbar, pager and buttons, reads the starting index from the intent,
     * defaulting to 0, and creates the path helper and file handler that the actions use.
     */
    private void init() {
        paths = new note_Folder_paths(this);
        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.toolbar_title);
        WindowUtils.setUpToolbar(this, toolbar, toolbarTitle, "Preview");
        // currentPosition starts as the index of the video that was opened. After that it follows
        // the selected page. It is used both as an index into files and as the tag that finds the
        // page view, so both must use the same order.
        currentPosition = this.getIntent().getIntExtra(getResources().getString(R.string.file_id), 0);
        video_pagger = findViewById(R.id.video_pagger);
        unlock_btn = findViewById(R.id.unlock_btn);
        delete_btn = findViewById(R.id.delete_btn);
        share_btn = findViewById(R.id.share_btn);
        smartcalFileHandlers = new note_FileHandlers(this, new note_FileTools() {
            @Override
            public void isDeleted(Boolean done) {
                if (done) {
                    // files.get(currentPosition) is read when deletion finishes, so the record
                    // removed is that of the page shown at that moment.
                    new note_DeleteFileDB(note_VideoPlayerActivity.this, files.get(currentPosition)._id ,new note_PermenentDeleteListener() {
                        @Override
                        public void OnPermenentDelete() {
                            // After the record is removed, leaving goes through the back path,
                            // which empties the temp folder and finishes.
                            onBackPressed();
                        }
                    }).execute();
                }
            }
        });
    }


    /**
     * All three buttons share one listener that dispatches on the view id.
     */
    private void Listener() {
        unlock_btn.setOnClickListener(bottomOptionClickListener);
        delete_btn.setOnClickListener(bottomOptionClickListener);
        share_btn.setOnClickListener(bottomOptionClickListener);
        video_pagger.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // currentPosition must be updated before checkForPlaying runs, so that the newly
                // selected page is the one looked up.
                currentPosition = position;
                if (adaptor != null) {
                    // The adapter is null until the list loads, and this callback can fire before
                    // that.
                    adaptor.resetUI();
                }
                checkForPlaying();
            }
        });
    }

    /**
     * Fetches records of the video type asynchronously. With a null or empty result, no adapter is
     * set and files stays null, so the buttons do nothing. setCurrentItem must follow setAdapter;
     * for example, index 2 in a list of five shows the third item of the reversed list.
     */
    @AfterPermissionGranted(NOTE_SET_VIDEO_)
    private void getFilesFromDb() {
        if (hasPermission()) {
            new note_GetFiles(getResources().getString(R.string.TypeV), this, new note_GetFileListener() {
                @Override
                public void afterFetched(List<note_DBFile> smartcalDBFiles, String type) {
                    if (smartcalDBFiles != null && smartcalDBFiles.size() > 0) {
                        // The list is reversed before the adapter gets it, so the positions in the
                        // pager and the index passed in currentPosition refer to this reversed
                        // order.
                        Collections.reverse(smartcalDBFiles);
                        files = smartcalDBFiles;
                        adaptor = new note_VideoViewPagerAdaptor(note_VideoPlayerActivity.this, files);
                        video_pagger.setAdapter(adaptor);
                        video_pagger.setCurrentItem(currentPosition);
                    }
                }
            }).execute();
        } else {
            requestEasyPermission("We need this permission to show the hidden video", NOTE_SET_VIDEO_);
        }
    }

    //clean cache
    @AfterPermissionGranted(PR_BACK_)
    private void emptyFolder() {

        // Ensures the app folder exists, empties the temp directory only when it has content, then
        // finishes whether or not anything was removed.
        if (hasPermission()) {
            note_FileHandlers.checkForFolder(this);
            if (!note_FileHandlers.isFileEmpty(new File(paths.getSd_dir_temp()))) {
                smartcalFileHandlers.EmptyTheFolder(new File(paths.getSd_dir_temp()));
            }
            finish();
        } else {
            requestEasyPermission("We need this permission to clean the temporary file not in use", PR_BACK_);
        }
    }

    @AfterPermissionGranted(NOTE_SHARE_)
    private void shareFile() {
        // Pauses playback before the share starts.
        checkForPlaying();
        if (hasPermission()) {
            note_DBFile smartcalDBFile = files.get(currentPosition);
            // Shares the stored copy at CurrentPath, not the original Path, tagged as a video.
            new note_ShareFile(new File(smartcalDBFile.CurrentPath), this, note_FileHandlers.TYPE.VIDEO).execute();
        } else {
            requestEasyPermission("We need this permission to share the video", NOTE_SHARE_);
        }
    }

    private void checkForPermission(int callerId) {
        // Every action first makes sure the app folder exists. If permission is missing, the
        // request is made under the action's own code, so EasyPermissions re-runs the action's
        // method after a grant.
        if (hasPermission()) {
            note_FileHandlers.checkForFolder(this);
            // Codes without a case here, such as ON_PAUSE_CHECK, do nothing. Each action method
            // checks the permission again itself, because EasyPermissions can also call it
            // directly after a grant.
            switch (callerId) {
                case NOTE_UNLOCK_:
                    unLockVideo();
                    break;
                case NOTE_DELETE_:
                    deleteTheFile();
                    break;
                case NOTE_SHARE_:
                    shareFile();
                    break;
                case NOTE_SET_VIDEO_:
                    getFilesFromDb();
                    break;
                case PR_BACK_:
                    emptyFolder();
                    break;
            }
        } else {
            requestEasyPermission("We need this permission to create application folder", callerId);
        }
    }

    @AfterPermissionGranted(NOTE_DELETE_)
    private void deleteTheFile() {
        checkForPlaying();
        if (hasPermission()) {
            note_DBFile file = files.get(currentPosition);
            smartcalFileHandlers.deleteFile(file.CurrentPath, "Do you want to permanently delete?");
        } else {
            requestEasyPermission("We need this Permission to delete the video", NOTE_DELETE_);
        }
    }

    private void checkForPlaying() {
        if (video_pagger != null) {
            // This depends on the adapter tagging each page view with its position as an Integer
            // equal to currentPosition. If no view has that tag, for example before the adapter is
            // set, nothing is paused.
            View view = video_pagger.findViewWithTag(currentPosition);
            LogUtils.logd("VIEW_CHECK", "out _ID : " + currentPosition);
            if (view != null) {
                VideoView video_view = view.findViewById(R.id.video_view);
                LogUtils.logd("VIEW_CHECK1", "if _ID : " + currentPosition);
                if (video_view != null) {
                    LogUtils.logd("VIEW_CHECK2", "if _ID : " + currentPosition);
                    // Pauses only a player that is running, so a page that is already stopped is
                    // left as it is.
                    if (video_view.getPlayer().isPlaying()) {
                        LogUtils.logd("VIEW_CHECK3", "if _ID : " + currentPosition);
                        video_view.getPlayer().pause();
                    }
                }
            } else {
                LogUtils.logd("VIEW_CHECK", "else _ID : " + currentPosition);
            }
        }
    }

    /**
     * The record is read when the dialog is built and held in a final local, so swiping while the
     * dialog is open does not change which video is unhidden.
     */
    @AfterPermissionGranted(NOTE_UNLOCK_)
    private void unLockVideo() {
        if (hasPermission()) {
            checkForPlaying();
            final note_DBFile dbFile = files.get(currentPosition);
            MaterialAlertDialogBuilder notifyDialog = new MaterialAlertDialogBuilder(note_VideoPlayerActivity.this,
                    R.style.MyDialogTheme);
            notifyDialog.setMessage("Do you want to unhide?");
            notifyDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    // Copies the stored file from CurrentPath back to its recorded Path; only when
                    // that reports success is the record deleted and the screen left. On failure,
                    // nothing further happens.
                    new note_ExportSingleFile(dbFile.CurrentPath, dbFile.Path, note_VideoPlayerActivity.this, new
                            note_ExportSingleFileListener() {
                                @Override
                                public void onAfterExport(boolean done) {
                                    if (done) {
                                        new note_DeleteFileDB(note_VideoPlayerActivity.this, dbFile._id,
                                                new note_PermenentDeleteListener() {
                                                    @Override
                                                    public void OnPermenentDelete() {
                                                        onBackPressed();
                                                    }
                                                }).execute();
                                    }
                                }
                            }).execute();

                }
            });
            notifyDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            notifyDialog.show();
        } else {
            requestEasyPermission("We need this permission to un-hide the Video", NOTE_UNLOCK_);
        }
    }

    /**
     * True only when every permission in STORAGE_PERMISSIONS is held.
     */
    private boolean hasPermission() {
        return EasyPermissions.hasPermissions(this, note_Constant.STORAGE_PERMISSIONS);
    }

    /**
     * The request code chosen here decides which annotated method runs after a grant.
     */
    private void requestEasyPermission(String rationale, int request) {
        EasyPermissions.requestPermissions(this, rationale, request, note_Constant.STORAGE_PERMISSIONS);

    }


    private View.OnClickListener bottomOptionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Nothing to act on until the list has loaded; it stays null when no video comes back.
            if (files == null) return;
            switch (v.getId()) {
                case R.id.unlock_btn:
                    // Unhide asks for confirmation before doing anything.
                    checkForPermission(NOTE_UNLOCK_);
                    break;
                case R.id.share_btn:
                    // sharing leaves the activity, so skip the lock check on return
                    isActivity = true;
                    isintent = true;
                    checkForPermission(NOTE_SHARE_);
                    break;
                // Delete hands off to the file handler, which reports back through isDeleted.
                case R.id.delete_btn:
                    checkForPermission(NOTE_DELETE_);
                    break;
            }
        }
    };
}
