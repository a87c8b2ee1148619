/*
 * Shows the hidden images as a swipeable pager and lets the user unhide, permanently delete or
 * share the one on screen. Each action goes through checkForPermission. When the storage
 * permissions are held it runs the action at once; otherwise it requests them under the action's
 * own code, so EasyPermissions re-runs the matching annotated method after a grant. The image list
 * loads asynchronously, so files stays null until afterFetched runs. onStop, onResume and
 * onActivityResult together send the user through NoteListActivity for a re-check after the app
 * was left, except while a share started from here is open.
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
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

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
import com.zalvidex.vaultsecrethider.User_Interface.adaptors.note_ImageViewPagerAdaptor;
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

public class note_ImagePreviewActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {

    private static final int NOTE_IMG_UNLOCK_=101, NOTE_IMG_DELETE_=102,
            SHARE_=103, SET_IMAGE_=104, NOTE_IMG_PR_BACK_=105, PR_FOLDER_=106,ON_PAUSE_CHECK=107;
    /**
     * isPause is set by onStop. isActivity marks a leave started by this screen that must not
     * trigger the re-check. isintent marks that leave as a share, so the next onResume clears all
     * three.
     */
    private boolean isPause=false,isActivity=false,isintent=false;
    private note_FileHandlers smartcalFileHandlers;
    /**
     * Index into the reversed list; it starts from the launching intent and then follows the
     * selected page.
     */
    private int currentPosition;
    private ViewPager2 image_pagger;
    /**
     * Null until the asynchronous load finishes; its positions match the pager's items.
     */
    private List<note_DBFile> files;
    private FrameLayout unlock_btn, delete_btn, share_btn;
    private note_ImageViewPagerAdaptor adaptor;
    private Toolbar toolbar;
    private TextView toolbarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_image_preview);

        MobileAds.initialize(this, getString(R.string.app_id));
        AdView mAdView = findViewById(R.id.adView1);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        init();
        Listener();
        // Loading the images is itself a permission-gated action, so on a first launch without
        // storage access the request appears here and getFilesFromDb runs after the grant.
        checkForPermission(SET_IMAGE_);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the raw result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied and, when every permission under the code is granted, the
        // @AfterPermissionGranted method for that code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, note_ImagePreviewActivity.this);
    }

    @Override
    public void onBackPressed() {

        // Back does not call super; it closes the screen only through emptyFolder, after the temp
        // folder is cleaned, and only once storage access is held.
        checkForPermission(NOTE_IMG_PR_BACK_);
    }

    @Override
    protected void onStop() {
        Log.i("CHECK_Call","onStop()"+isActivity);
        // Any stop, such as switching apps, arms the re-check that onResume runs.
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
        // Example: after the user leaves via Home and returns, isPause is true and isActivity
        // false, so NoteListActivity is opened with isPause to check the user before the preview
        // shows again. On the first resume isPause is still false and nothing happens.
        if (!isActivity) {
            if (isPause) {
                Intent returnIntent = new Intent(this, NoteListActivity.class);
                returnIntent.putExtra("isPause", true);
                startActivityForResult(returnIntent, ON_PAUSE_CHECK);
            }
        } else
        {
            // Only a share sets isintent, so only the return from it clears the flags here.
            if (isintent)
            {
                resetFlag();

            }

        }
    }

    /**
     * Clears all three flags, which disarms the re-check until the next onStop.
     */
    private void resetFlag() {
        isPause = false;
        isActivity = false;
        isintent=false;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            case ON_PAUSE_CHECK:
                // data is read only under RESULT_OK. isCorrect false, or any other result code,
                // closes every activity of the task through finishAffinity.
                if (resultCode==RESULT_OK)
                {
                    boolean isCorect = data.getBooleanExtra("isCorrect", false);

                    if (!isCorect) {
                        finishAffinity();
                    }
                    else
                    {
                        resetFlag();
                    }
                }
                else
                {
                    finishAffinity();
                }
                break;
        }
    }

    private void init() {

        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.toolbar_title);

        // The extra is keyed by the file_id string resource and defaults to 0, the first item of
        // the reversed list.
        currentPosition = getIntent().getIntExtra(getResources().getString(R.string.file_id),0);

        WindowUtils.setUpToolbar(note_ImagePreviewActivity.this,toolbar,toolbarTitle,"Preview");

        image_pagger = findViewById(R.id.image_pagger);
        unlock_btn = findViewById(R.id.unlock_btn);
        delete_btn = findViewById(R.id.delete_btn);
        share_btn = findViewById(R.id.share_btn);

        // The handler reports the outcome of deleteFile through isDeleted. On true, the database
        // row of the image now on screen is removed, and onBackPressed then cleans the temp folder
        // and closes the screen.
        smartcalFileHandlers = new note_FileHandlers(this, new note_FileTools() {
            @Override
            public void isDeleted(Boolean deleted) {
                if (deleted) {
                    note_DBFile file = files.get(image_pagger.getCurrentItem());
                    new note_DeleteFileDB(note_ImagePreviewActivity.this, file._id, new note_PermenentDeleteListener() {
                        @Override
                        public void OnPermenentDelete() {
                            onBackPressed();
                        }
                    }).execute();
                }
            }
        });
    }

    private void Listener() {

        // All three buttons share one listener that dispatches on the view id.
        unlock_btn.setOnClickListener(bottomOptionClickListener);
        delete_btn.setOnClickListener(bottomOptionClickListener);
        share_btn.setOnClickListener(bottomOptionClickListener);

        image_pagger.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Keeps currentPosition equal to the shown page so that a reload restores the same
                // position.
                currentPosition = position;
            }
        });
    }

   private final View.OnClickListener bottomOptionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Nothing to act on until the list has loaded.
            if (files == null) return;
            switch (v.getId())
            {
                case R.id.unlock_btn:
                case R.id.unlock_img:
                    // Every action is routed through checkForPermission, so with permission held
                    // the folder is created and isActivity and isintent are set before the action
                    // runs.
                    checkForPermission(NOTE_IMG_UNLOCK_);
                    break;
                case R.id.delete_btn:
                case R.id.delete_img:
                    checkForPermission(NOTE_IMG_DELETE_);
                    break;
                case R.id.share_btn:
                case R.id.share_img:
                    checkForPermission(SHARE_);
                    break;
                default:
                    break;
            }
        }
    };

    @AfterPermissionGranted(NOTE_IMG_PR_BACK_)
    private void emptyFolder() {
        // EasyPermissions also calls this directly after a grant under NOTE_IMG_PR_BACK_, which is
        // why it checks the permission again itself.
        if (hasPermission())
        {
            //create Folder
            note_FileHandlers.checkForFolder(note_ImagePreviewActivity.this);
            //Clean the folder
            note_Folder_paths folderPaths = new note_Folder_paths(note_ImagePreviewActivity.this);
            File root2 = new File(folderPaths.getSd_dir_temp());
            // The temp folder is emptied only when it has content; finish follows either way.
            if (!note_FileHandlers.isFileEmpty(root2)) {
                smartcalFileHandlers.EmptyTheFolder(root2);
            }

            finish();
        }
        else
        {
            // Until the grant, back keeps the user here; a later grant re-runs this method and
            // closes the screen.
            requestEasyPermission("We need this permission to clean the temporary file not in use",NOTE_IMG_PR_BACK_);

        }
    }

    @AfterPermissionGranted(SET_IMAGE_)
    private void getFilesFromDb() {
        if(hasPermission())
        {
            // Fetches only the files of the type named by the TypeI string resource. execute
            // returns at once and the callback fills the pager later.
            new note_GetFiles(getResources().getString(R.string.TypeI), note_ImagePreviewActivity.this, new note_GetFileListener() {
                @Override
                public void afterFetched(List<note_DBFile> file, String type) {
                    // Reversed so the newest file comes first; currentPosition indexes this reversed
                    // order.
                    Collections.reverse(file);
                    files = file;

                    adaptor = new note_ImageViewPagerAdaptor(note_ImagePreviewActivity.this, file);
                    image_pagger.setAdapter(adaptor);
                    // Example: opened with index 2, the pager shows the third image of the
                    // reversed list once the adapter is set.
                    image_pagger.setCurrentItem(currentPosition);
                }
            }).execute();
        }
        else
        {
            requestEasyPermission("We need this permission to show the hidden Image",SET_IMAGE_);
        }

    }


    @AfterPermissionGranted(SHARE_)
    private void shareFile() {

        if(hasPermission()) {
            // Shares the file at its stored CurrentPath as an image. When reached through
            // checkForPermission, the flags set there keep the return from the share target from
            // triggering the re-check.
            note_DBFile file = files.get(image_pagger.getCurrentItem());
            new note_ShareFile(new File(file.CurrentPath), note_ImagePreviewActivity.this, note_FileHandlers.TYPE.IMAGE).execute();
        }
        else
        {
            requestEasyPermission("We need this permission to share the image",SHARE_);
        }

    }

    /**
     * Without permission the request is made under the caller's own code, so EasyPermissions
     * re-runs that action's method after a grant.
     */
    private void checkForPermission(int Caller_id)
    {
        // Example: tapping share with storage access creates the app folder, sets isActivity and
        // isintent, and calls shareFile; without access only the request is made. A Caller_id with
        // no case does nothing beyond creating the folder.
        if (hasPermission())
        {
            //create Folder
            note_FileHandlers.checkForFolder(note_ImagePreviewActivity.this);

            switch (Caller_id)
            {
                case NOTE_IMG_UNLOCK_:
                    // Unlock and delete only show a dialog, which keeps this screen in front, so
                    // the re-lock check stays on.
                    isActivity=false;
                    unLockImage();
                    break;
                case NOTE_IMG_DELETE_:
                    isActivity=false;
                    deleteTheFile();
                    break;
                case SHARE_:
                    isActivity=true;
                    isintent=true;
                    shareFile();
                    break;
                // SET_IMAGE_ and NOTE_IMG_PR_BACK_ leave the flags as they are.
                case SET_IMAGE_:
                    getFilesFromDb();
                    break;
                case NOTE_IMG_PR_BACK_:
                    emptyFolder();
                    break;

            }
        }
        else
        {
            requestEasyPermission("We need this permission to create application folder",Caller_id);

        }
    }

    @AfterPermissionGranted(NOTE_IMG_DELETE_)
    private void deleteTheFile() {

        if(hasPermission()) {
            // The confirm message is handed to deleteFile, and the outcome comes back through the
            // isDeleted callback set up in init.
            note_DBFile file = files.get(image_pagger.getCurrentItem());
            smartcalFileHandlers.deleteFile(file.CurrentPath, "Do you want to permanently delete?");
        }
        else
        {
            requestEasyPermission("We need this Permission to delete the image",NOTE_IMG_DELETE_);
        }
    }

    @AfterPermissionGranted(NOTE_IMG_UNLOCK_)
    private void unLockImage() {
        if (hasPermission())
        {
            // The file is captured when the dialog is built, so YES acts on the image that was on
            // screen when unlock was tapped.
            note_DBFile file = files.get(image_pagger.getCurrentItem());

            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(note_ImagePreviewActivity.this,R.style.MyDialogTheme);
            builder.setMessage("Do you want to unhide?");

            builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Exports from the hidden CurrentPath to the stored Path. The database row is
                    // deleted and the screen closed via onBackPressed only after a successful
                    // export, so a failed export leaves both the entry and the screen as they
                    // were.
                    new note_ExportSingleFile(file.CurrentPath, file.Path, note_ImagePreviewActivity.this, new note_ExportSingleFileListener() {
                        @Override
                        public void onAfterExport(boolean exported) {
                            if (exported) {
                                new note_DeleteFileDB(note_ImagePreviewActivity.this, file._id, new note_PermenentDeleteListener() {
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
            // NO only closes the dialog; nothing is changed.
            builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
        else
        {
            requestEasyPermission("We need this permission to un-hide the image",NOTE_IMG_UNLOCK_);
        }
    }
    private boolean hasPermission() {
        // True only when every permission in STORAGE_PERMISSIONS is granted.
        return EasyPermissions.hasPermissions(this,
                note_Constant.STORAGE_PERMISSIONS);
    }
    private void requestEasyPermission(String message,int REQID) {
        // REQID is the action's own code, which ties the grant to its @AfterPermissionGranted
        // method; EasyPermissions shows message as the rationale when one is needed.
        EasyPermissions.requestPermissions(this,
                message,
               REQID,
                note_Constant.STORAGE_PERMISSIONS);
    }
    /**
     * Nothing to do here; the annotated method for the request code performs the action.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

        // After a denial with "don't ask again", a request can no longer show the system prompt,
        // so the user is offered the app settings dialog instead.
        if (EasyPermissions.somePermissionPermanentlyDenied(note_ImagePreviewActivity.this, perms)) {
            new AppSettingsDialog.Builder(note_ImagePreviewActivity.this)
                    .build()
                    .show();
        }
    }

    @Override
    public void onRationaleAccepted(int requestCode) {

    }

    @Override
    public void onRationaleDenied(int requestCode) {

    }
  }
