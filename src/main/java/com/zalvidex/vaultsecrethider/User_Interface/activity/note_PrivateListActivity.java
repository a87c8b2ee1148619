/*
 * Shows one category of hidden files (photos, videos, audio or documents), chosen by an intent
 * extra, and handles importing, opening, playing, sharing, unhiding and deleting them. Every user
 * action goes through checkForResources, which sets the lock flags and then calls a method gated
 * on storage permission; EasyPermissions runs that method again after a grant. Results come back
 * through listeners that fetch the list again and pass it to onFileReady. Single-file actions work
 * on dbFileS, and multi-select actions work on the static selectedFiles, which the action mode
 * fills and clears. The flags isActivity, isIntent and isPause decide whether onResume sends the
 * user to NoteListActivity to unlock again.
 */
package com.zalvidex.vaultsecrethider.User_Interface.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.format.DateUtils;
import android.util.Log;
import android.util.Size;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appcommanutills.utility.AppRater;
import com.appcommanutills.utility.BackButton;
import com.appcommanutills.utility.BitmapUtills;
import com.appcommanutills.utility.DataConversionUtills;
import com.appcommanutills.utility.LogUtils;
import com.appcommanutills.utility.OnSingleClickListener;
import com.appcommanutills.utility.WindowUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zalvidex.vaultsecrethider.Logic_Config.database.ENTITY.note_DBFile;
import com.zalvidex.vaultsecrethider.Logic_Config.interfaces.note_FileBottomSheetListener;
import com.zalvidex.vaultsecrethider.Logic_Config.interfaces.note_changeDataListener;
import com.zalvidex.vaultsecrethider.Logic_Config.module.LockUnlockFiles.ExportFile.note_ExportMultiFile;
import com.zalvidex.vaultsecrethider.Logic_Config.module.LockUnlockFiles.ExportFile.note_ExportMultiFileListener;
import com.zalvidex.vaultsecrethider.Logic_Config.module.LockUnlockFiles.ExportFile.note_ExportSingleFile;
import com.zalvidex.vaultsecrethider.Logic_Config.module.LockUnlockFiles.ExportFile.note_ExportSingleFileListener;
import com.zalvidex.vaultsecrethider.Logic_Config.module.LockUnlockFiles.GetFileByType.note_GetFileListener;
import com.zalvidex.vaultsecrethider.Logic_Config.module.LockUnlockFiles.GetFileByType.note_GetFiles;
import com.zalvidex.vaultsecrethider.Logic_Config.module.LockUnlockFiles.ImportFile.note_EncryptAndSave;
import com.zalvidex.vaultsecrethider.Logic_Config.module.LockUnlockFiles.ImportFile.note_SaveFinishedListener;
import com.zalvidex.vaultsecrethider.Logic_Config.module.LockUnlockFiles.PermenentDelete.note_DeleteFileDB;
import com.zalvidex.vaultsecrethider.Logic_Config.module.LockUnlockFiles.PermenentDelete.note_MultiDeleteFileDB;
import com.zalvidex.vaultsecrethider.Logic_Config.module.LockUnlockFiles.PermenentDelete.note_PermenentDeleteListener;
import com.zalvidex.vaultsecrethider.Logic_Config.module.LockUnlockFiles.PermenentDelete.note_PermenentDeleteMultiFile;
import com.zalvidex.vaultsecrethider.Logic_Config.module.LockUnlockFiles.PermenentDelete.note_PermenentMultiFileListener;
import com.zalvidex.vaultsecrethider.Logic_Config.module.LockUnlockFiles.ShareFiles.note_ShareFile;
import com.zalvidex.vaultsecrethider.Logic_Config.module.LockUnlockFiles.ShareFiles.note_ShareMultipleFile;
import com.zalvidex.vaultsecrethider.Logic_Config.module.note_FileAppUtiils;
import com.zalvidex.vaultsecrethider.R;
import com.zalvidex.vaultsecrethider.User_Interface.adaptors.note_AudioFileAdaptor;
import com.zalvidex.vaultsecrethider.User_Interface.adaptors.note_DocFileAdaptor;
import com.zalvidex.vaultsecrethider.User_Interface.adaptors.note_ImageFileAdaptor;
import com.zalvidex.vaultsecrethider.User_Interface.adaptors.note_VideoFileAdaptor;
import com.zalvidex.vaultsecrethider.comman_files.note_Constant;
import com.zalvidex.vaultsecrethider.comman_files.note_FileHandlers;
import com.zalvidex.vaultsecrethider.comman_files.note_FileTools;
import com.zalvidex.vaultsecrethider.comman_files.note_Folder_paths;
import com.vincent.filepicker.activity.AudioPickActivity;
import com.vincent.filepicker.activity.ImagePickActivity;
import com.vincent.filepicker.activity.NormalFilePickActivity;
import com.vincent.filepicker.activity.VideoPickActivity;
import com.vincent.filepicker.filter.entity.AudioFile;
import com.vincent.filepicker.filter.entity.ImageFile;
import com.vincent.filepicker.filter.entity.NormalFile;
import com.vincent.filepicker.filter.entity.VideoFile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class note_PrivateListActivity extends note_BaseApp implements EasyPermissions.PermissionCallbacks,EasyPermissions.RationaleCallbacks {

    /**
     * The PR_ values are both EasyPermissions request codes and the switch keys of
     * checkForResources, so each must stay unique. ON_PAUSE_CHECK is only the activity-result code
     * of the unlock screen that onResume and onActivityResult start.
     */
    private static final int ON_PAUSE_CHECK = 114;
    private static final int PR_BACK = 113;
    private static final int PR_DELETE_MULTI_NOTE = 111;
    private static final int PR_DELETE_SINGLE_NOTE = 107;
    private static final int PR_GET_FILE_NOTE = 105;
    private static final int PR_OPEN_NOTE = 106;
    private static final int PR_SHARE_MULTI_NOTE = 110;
    private static final int PR_SHARE_SINGLE_NOTE = 108;
    private static final int PR_STORAGE_AUDIO_NOTE = 103;
    private static final int PR_STORAGE_DOC_NOTE = 104;
    private static final int PR_STORAGE_IMAGE_NOTE = 101;
    private static final int PR_STORAGE_VIDEO_NOTE = 102;
    private static final int PR_UNLOCK_MULTI_NOTE = 112;
    private static final int PR_UNLOCK_SINGLE_NOTE = 109;
    /**
     * Prefix for the single temporary copy that openTheFile writes, so a hidden file with
     * extension pdf is copied as TEMP.pdf. The temp folder is emptied before each copy, so at most
     * one such copy is left behind at a time.
     */
    public static final String temp = "TEMP.";
    /**
     * Toolbar titles indexed by getAppBarTitle: 0 for photos (also used for an unknown type), 1
     * videos, 2 audio, 3 documents, 4 applications.
     */
    private static final String[] Titles={
        "Photos",
        "Videos",
        "Audios",
        "Documents",
        "Applications"
    };


    /**
     * Variables
     */

    //ADS variables
    InterstitialAd mInterstitialAd;

    /**
     * Files currently selected in multi-select mode. The list is static and public, so it outlives
     * this activity instance. It is replaced by a new empty list whenever onFileReady builds an
     * adapter, select-all is toggled off, the action mode is destroyed, or onPause runs while the
     * action mode is open.
     */
    public static ArrayList<note_DBFile> selectedFiles = new ArrayList<>();
    /**
     * Audio progress timing: the first tick comes mInterval (1000 ms) after scheduling, then one
     * every PERIOD (100 ms). The position label and seek bar therefore refresh ten times a second
     * while playing.
     */
    public static final long PERIOD = 100L;
    public static final long mInterval = 1000L;
    /**
     * Request code used by the import button, set by getAppBarTitle from the list type. It is
     * static, so it starts at 0, which checkForResources ignores, and it keeps its previous value
     * when the type is applications.
     */
    private static int PermissionCode;

    /**
     * True while this activity has itself started another screen or a picker. In that case
     * onResume does not show the unlock screen.
     */
    private boolean isActivity = false;
    /**
     * Set by onStop. Together with isActivity being false, it makes onResume require the unlock
     * screen.
     */
    private boolean isPause = false;
    /**
     * Type is the category string from the launching intent and is compared with the TypeI, TypeV,
     * TypeA, TypeD and TypeAP resources throughout. emptyHeader and emptyContent are filled by
     * getAppBarTitle for the empty state.
     */
    private String Type, title, emptyHeader, emptyContent;
    /**
     * The file that the single-file sheet and the audio player act on. It is set by the adapter
     * click callbacks and cleared when onPause dismisses a sheet, so the confirm dialogs keep
     * their own copy of it.
     */
    private note_DBFile dbFileS = null;
    /**
     * Non-null only while the multi-select contextual bar is shown; onDestroyActionMode sets it
     * back to null.
     */
    private ActionMode mActionMode=null;

    private MediaPlayer mediaPlayer;
    /**
     * Playback position in ms, saved on pause or after a seek so that pausePlay can resume from
     * it. It is reset to 0 when playback completes.
     */
    private int lastPaused = 0;
    private ObserveMediaPlayer timerTask;
    private Timer timer;
    /**
     * True when the started component is a separate screen (preview, player, open or share), which
     * tells onResume to clear every flag on return.
     */
    private boolean isIntent =false;


    /**
     * UIElement variables
     */
    private Toolbar toolbar;
    private TextView toolbarTitle;
    /**
     * Views inside the audio player dialog, looked up in initBottomSheet after its content view is
     * set.
     */
    private TextView title_name, audio_start, audio_end, artist_name;
    private FrameLayout eq_view, playPaus_btn;
    private ImageView thumnail_img;
    /**
     * Tabs of the single-file sheet; viewBottomSheetView shows either open_tab or play_tab
     * depending on the file type.
     */
    private LinearLayout play_tab, open_tab, unlock_tab, delete_tab, share_tab;
    private LinearLayout EmptyLayout;
    private TextView EmptyHeaderTV, EmptyContentTV;
    private RecyclerView FileRV;
    private FloatingActionButton importFile;

    /**
     * Object variables
     */
    private BottomSheetDialog SinglebottomSheetBehavior, audioPlayerBottomSheetBehavior;
    /**
     * Behaviour of the multi-select sheet that sits in the layout. Its peek height is 0, so the
     * collapsed state hides it completely.
     */
    private BottomSheetBehavior MultibottomSheetBehavior;
    private LinearLayout MultiBottomSheet;
    private note_Folder_paths paths;
    private FrameLayout multi_unlock_tab,multi_delete_tab,multi_share_tab;
    private ImageView playPaus_btn_img;
    private SeekBar audio_seek;

    /**
     * Ads are set up first. init must run before Listener, because it reads Type, fills the
     * empty-state strings and sets PermissionCode, and Listener attaches to the views that init
     * and initBottomSheet look up. The first fetch runs last, once the list views exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_private_list);

        //ADS setup
        MobileAds.initialize(this, getString(R.string.app_id));
        //banner ad
        AdView mAdView = findViewById(R.id.adView1);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        //interstetial Ad
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.full_id));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // Loads the next interstitial as soon as one is closed, so checkNavigation has a ready ad
        // on a later back press.
        mInterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

        init();  //initiallize all the component
        Listener(); //implements the functions required

        // The first load goes through the permission path, so a first run asks for storage access
        // before anything is listed.
        checkForResources(PR_GET_FILE_NOTE);

    }



    /**
     * Records that the activity left the screen entirely; onResume reads this to decide on the
     * re-lock check.
     */
    @Override
    protected void onStop() {
        isPause = true;
        super.onStop();
    }

    /**
     * Puts the screen back into a neutral state. It ends multi-select with an empty selection,
     * stops audio, and closes both single-file sheets, forgetting dbFileS when one was open.
     */
    @Override
    protected void onPause() {
        if (mActionMode != null) {
            selectedFiles = new ArrayList<>();
            mActionMode.finish();
            mActionMode = null;
        }
        super.onPause();
        // pausePlay needs a non-null player, so it runs before the player is released and the
        // field cleared. Once the field is null, the dismiss listener of the audio dialog finds
        // nothing to pause.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) pausePlay();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (audioPlayerBottomSheetBehavior.isShowing()) {
            audioPlayerBottomSheetBehavior.dismiss();
            dbFileS = null;
        }
        if (SinglebottomSheetBehavior.isShowing()) {
            SinglebottomSheetBehavior.dismiss();
            dbFileS = null;
        }
    }

    /**
     * Refreshes the list on every return and then applies the lock rule. After the Home key,
     * onStop set isPause and isActivity is false, so NoteListActivity starts with isPause=true.
     * After a preview, intentFlag set isActivity and isIntent, so only resetFlag runs. After a
     * picker, onActivityResult, which the platform calls before onResume, has already reset the
     * flags, so nothing happens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getFilesFromDbResume();
        if(!isActivity){
            if(isPause){
                Log.i("RESUME_CHECK", "isPause : if");
                Intent intent=new Intent(this,NoteListActivity.class);
                intent.putExtra("isPause",true);
                startActivityForResult(intent,ON_PAUSE_CHECK);
            }
        }
        else{
            if(isIntent){ //which is a intent
                resetFlag();
            }
        }
    }

    /**
     * Returns the lock state to "in the foreground, nothing launched". If a launch path never
     * calls it, isActivity stays true and the next return from the background skips the unlock
     * screen.
     */
    private void resetFlag() {
        isPause = false;
        isActivity = false;
        isIntent=false;
    }

    /**
     * Handles the four picker results and the unlock screen. The codes 256, 512, 768 and 1024 are
     * the ones importImages, importVideos, importAudios and importDocs pass to importFiles. Each
     * picker branch turns the picked paths into note_DBFile entities (destination path, thumbnail,
     * description) and hands them to ExecuteEnryption with the matching type string.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 256:
                    if (resultCode == RESULT_OK) {
                        resetFlag();
                        List<note_DBFile> list = new ArrayList<>();
                        ArrayList<ImageFile> imageList = intent.getParcelableArrayListExtra("ResultPickImage");
                        for (ImageFile path : imageList) {
                            try{
                            // The thumbnail is decoded at a size of 50 dp square through
                            // BitmapUtills, which keeps the byte array stored in the entity small.
                            int size = DataConversionUtills.dpToPx(this, 50);
                            BitmapUtills bitmapUtills = new BitmapUtills();
                            Bitmap thumnail = bitmapUtills.decodeSampledBitmapFromResource(path.getPath(), size, size);
                            String desc = getDiscription(path.getPath());
                            list.add(CreateAEntity(note_FileHandlers.getFileName(new File(path.getPath()).getName()),path.getPath(), getResources().getString(R.string.TypeI), thumnail, desc));
                            }catch (Exception e){
                                // skip files whose thumbnail can't be made
                            }
                        }
                        ExecuteEnryption(list, getResources().getString(R.string.TypeI));
                    } else {
                        resetFlag();
                    }
                    break;
                case 512:
                    if (resultCode == RESULT_OK) {
                        resetFlag();
                        List<note_DBFile> list = new ArrayList<>();
                        ArrayList<VideoFile> videoList = intent.getParcelableArrayListExtra("ResultPickVideo");
                        for (VideoFile path : videoList) {
                            Size size = new Size(DataConversionUtills.dpToPx(this, 50), DataConversionUtills.dpToPx(this, 50));
                            Bitmap thumnail;
                            // On API 29 and above, the File and Size overload is used. When it
                            // throws IOException because no frame can be taken, the older
                            // path-based MINI_KIND call is tried instead; that older call is the
                            // only one used on earlier versions.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                try {
                                    thumnail = ThumbnailUtils.createVideoThumbnail(new File(path.getPath()), size, null);
                                } catch (IOException ex) {
                                    thumnail = ThumbnailUtils.createVideoThumbnail(path.getPath(),
                                            MediaStore.Images.Thumbnails.MINI_KIND);
                                }
                            } else {
                                thumnail = ThumbnailUtils.createVideoThumbnail(path.getPath(),
                                        MediaStore.Images.Thumbnails.MINI_KIND);
                            }
                            String desc = getDiscription(path.getPath());
                            list.add(CreateAEntity(note_FileHandlers.getFileName(new File(path.getPath()).getName()),path.getPath(), getResources().getString(R.string.TypeV), thumnail, desc));
                        }
                        ExecuteEnryption(list, getResources().getString(R.string.TypeV));
                    } else {
                        resetFlag();
                    }
                    break;
                case 1024:
                    if (resultCode == RESULT_OK) {
                        resetFlag();
                        List<note_DBFile> list = new ArrayList<>();
                        ArrayList<NormalFile> imageList = intent.getParcelableArrayListExtra("ResultPickFILE");
                        for (NormalFile file : imageList) {
                            LogUtils.logi("FILE_NAME_CHECK_FILE",file.getPath());
                            String desc = getDiscription(file.getPath());
                            // Documents get no thumbnail, so the four-argument CreateAEntity is
                            // used and Thumnail is never assigned.
                            list.add(CreateAEntity(note_FileHandlers.getFileName(new File(file.getPath()).getName()),file.getPath(), getResources().getString(R.string.TypeD), desc));
                        }
                        ExecuteEnryption(list, getResources().getString(R.string.TypeD));
                    } else {
                        resetFlag();
                    }
                    break;
                case 768:
                    if (resultCode == RESULT_OK) {
                        resetFlag();
                        List<note_DBFile> list = new ArrayList<>();
                        ArrayList<AudioFile> audioList = intent.getParcelableArrayListExtra("ResultPickAudio");
                        for (AudioFile file : audioList) {
                            // Audio uses the embedded cover art, or the voicemail icon, as
                            // thumbnail and the artist tag as description.
                            Bitmap thumnail = coverpicture(file.getPath());
                            String desc = getAudioDiscription(file.getPath());
                            list.add(CreateAEntity(note_FileHandlers.getFileName(new File(file.getPath()).getName()),file.getPath(),getResources().getString(R.string.TypeA), thumnail, desc));
                        }
                        ExecuteEnryption(list, getResources().getString(R.string.TypeA));
                    } else {
                        resetFlag();
                    }
                    break;
                // Result of the unlock screen. A missing or false isCorrect closes every activity
                // in the task, and only a correct unlock clears the flags so that this resume does
                // not prompt again.
                case ON_PAUSE_CHECK:
                    Log.i("CHECK_PASS", "onActivityResult: resultcode if");
                    if(!intent.getBooleanExtra("isCorrect",false)){
                        finishAffinity();
                    }else{
                        resetFlag();
                    }
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            // Cancelling the unlock screen also closes every activity in the task.
            if(requestCode==ON_PAUSE_CHECK){
                finishAffinity();
            }
            else if (requestCode == 256 || requestCode == 512 || requestCode == 768 || requestCode == 1024) {
                resetFlag();
                if(!intent.getBooleanExtra("isBack",false)){
                    Log.i("CHECK_CANCEL_", "onActivityResult: ");
                    Intent intent1=new Intent(this,NoteListActivity.class);
                    intent1.putExtra("isPause",true);
                    startActivityForResult(intent1,ON_PAUSE_CHECK);
                }
            }
        }
    }


    /**
     * Overiding Easy Permision Method
     */

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarding to EasyPermissions triggers the onPermissions callbacks and runs the matching
        // @AfterPermissionGranted method again.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Functionality
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow behaves exactly like the back key.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return false;
    }

    /**
     * Back does not finish directly. It first clears the temp folder through the PR_BACK
     * permission path. rate_us then either shows the rating dialog, whose backNav calls
     * checkNavigation, or calls checkNavigation itself, and checkNavigation finishes the activity.
     */
    @Override
    public void onBackPressed() {
        checkForResources(PR_BACK);
        rate_us();
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        LogUtils.logd("PERMISSION_CHECK", "onPermissionsGranted()");
    }

    /**
     * Only a permanent denial opens the app settings dialog. An ordinary denial leaves the screen
     * as it is, and the same action can be tried again.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
            LogUtils.logd("PERMISSION_CHECK", "onPermissionsDenied()"+requestCode);
        }
    }

    @Override
    public void onRationaleAccepted(int requestCode) {
        LogUtils.logd("PERMISSION_CHECK", "onRationaleAccepted()");
    }

    /**
     * Refusing the rationale closes this screen; every action here is gated by hasPermission.
     */
    @Override
    public void onRationaleDenied(int requestCode) {
        LogUtils.logd("PERMISSION_CHECK", "onRationaleDenied()");
        finish();
    }

    private void init() {

        //folder paths
        paths = new note_Folder_paths(this);

        // initiallize bottom sheet
        initBottomSheet();


        // The launching intent must carry the listType extra, because Type.equals is called on it
        // throughout. getAppBarTitle also sets PermissionCode and the empty-state strings as side
        // effects.
        Type = getIntent().getStringExtra(getResources().getString(R.string.listType));
        title = getAppBarTitle(Type);

        //componets setup
        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.toolbar_title);
        EmptyLayout = findViewById(R.id.EmptyState);
        EmptyHeaderTV = findViewById(R.id.emptyHeader);
        EmptyContentTV = findViewById(R.id.emptyContent);
        WindowUtils.setUpToolbar(this, toolbar, toolbarTitle, title);
        importFile = findViewById(R.id.import_btn);
        FileRV = findViewById(R.id.file_list);



    }

    private void Listener() {
        // The import button dispatches PermissionCode, so which picker opens depends on the type
        // that getAppBarTitle last handled.
        importFile.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                checkForResources(PermissionCode);
            }
        });
        listenerBottomSheet();
    }

    /**
     * Reads the counters stored under app_rater. A first-launch time of 0 means nothing was
     * recorded yet, so AppRater.app_launched is called directly. Otherwise it is called only when
     * a day has passed since the last launch time and the launch, never and rate counters are at
     * most 3, 1 and 2. For example, with a last launch one hour ago, checkNavigation runs
     * directly.
     */
    public void rate_us() {
        SharedPreferences sharedPreferences = getSharedPreferences("app_rater", MODE_PRIVATE);
        int launch_count = sharedPreferences.getInt("total_launch_count", 1);
        int launch_never_count = sharedPreferences.getInt("never_count", 1);
        int launch_rate_count = sharedPreferences.getInt("rate_count", 1);
        Long launch_date_first = sharedPreferences.getLong("first_launch_date_time", 0);
        Long launch_date_last = sharedPreferences.getLong("launch_date_time", 0);
        if (launch_date_first == 0) {
            AppRater.app_launched(this, R.layout.rate_us_layout, R.id.never, R.id.remindme, R.id.rate_now, new BackButton() {
                @Override
                public void backNav() {
                   checkNavigation();
                }
            });

        } else {


            // prompt again at most once a day, within the launch limits
            if (System.currentTimeMillis() >= launch_date_last + DateUtils.DAY_IN_MILLIS &&
                    launch_count <= 3 &&
                    launch_never_count <= 1 &&
                    launch_rate_count <= 2) {
                AppRater.app_launched(this, R.layout.rate_us_layout, R.id.never, R.id.remindme, R.id.rate_now, new BackButton() {
                    @Override
                    public void backNav() {
                        checkNavigation();
                    }
                });

            } else {
                checkNavigation();
            }

        }
    }

    /**
     * Shows the interstitial only if it has already finished loading. In either case the activity
     * finishes right after, so it never waits for an ad.
     */
    private void checkNavigation() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }
        finish();
    }

    /**
     * Loads the list for Type through note_GetFiles and renders it with onFileReady; the
     * applications type is never fetched. Without permission it asks for it, and the annotation
     * runs this method again after a grant. afterFetched calls getAppBarTitle again so that
     * emptyHeader and emptyContent match the returned type before onFileReady might show them.
     */
    @AfterPermissionGranted(PR_GET_FILE_NOTE)
    private void getFilesFromDb(){
        if(hasPermission()){
            if(!Type.equals(getResources().getString(R.string.TypeAP))){
                new note_GetFiles(Type, this, new note_GetFileListener() {
                    @Override
                    public void afterFetched(List<note_DBFile> dbFiles, String type) {
                        title=getAppBarTitle(type);
                        onFileReady(dbFiles);
                    }
                }).execute();
            }
        }else{
            requestEasyPermission("We need this permission to show the hidden files",PR_GET_FILE_NOTE);
        }
    }
    /**
     * Same fetch as getFilesFromDb, but it never requests permission, so onResume does not raise a
     * request on each return. Without permission the current list is left as it is.
     */
    private void getFilesFromDbResume(){
        if(hasPermission()){
            if(!Type.equals(getResources().getString(R.string.TypeAP))){
                new note_GetFiles(Type, this, new note_GetFileListener() {
                    @Override
                    public void afterFetched(List<note_DBFile> dbFiles, String type) {
                        title=getAppBarTitle(type);
                        onFileReady(dbFiles);
                    }
                }).execute();
            }
        }
    }

    /**
     * Builds the list subtitle from the extension with its first letter upper-cased, followed by
     * the size text. If getExtention gives "pdf" and getFileSizeMB gives "1.2 MB", the result is
     * "Pdf File 1.2 MB". Any exception, including substring on an empty extension, yields "Unknown
     * File 0 MB".
     */
    private String getDiscription(String Path) {
        String desc;
        try {
            //get file extention & size
            String EXT = note_FileHandlers.getExtention(Path);
            String Size = note_FileHandlers.getFileSizeMB(Path);
            EXT = EXT.substring(0, 1).toUpperCase() + EXT.substring(1);
            desc = EXT + " File " + Size;
        } catch (Exception e) {
            desc = "Unknown File 0 MB";
        }
        return desc;
    }

    /**
     * Returns the artist tag, which can be null when the file has none; AudioPlayerView shows
     * "Unknown" for a null or empty description. If the file cannot be read at all, "Unknown" is
     * returned here.
     */
    private String getAudioDiscription(String Path) {
        String desc;
        try {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(Path);

            //get the artist name
            desc = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
            mmr.release();
        } catch (Exception e) {
            desc = "Unknown";
        }
        return desc;
    }

    /**
     * Decodes the embedded album art if there is any. Otherwise, or on any exception, it decodes
     * the voicemail drawable in ARGB_8888, so the audio import branch always gets a fallback
     * image.
     */
    public Bitmap coverpicture(String Path) {
        Bitmap bm;
        try {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(Path);
            byte[] data = mmr.getEmbeddedPicture();
            mmr.release();
            if (data != null) {
                bm = BitmapFactory.decodeByteArray(data, 0, data.length);
            } else {
                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
                bm = BitmapFactory.decodeResource(getResources(), R.drawable.ic_voicemail, opt);

            }
        } catch (Exception ex) {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bm = BitmapFactory.decodeResource(getResources(), R.drawable.ic_voicemail, opt);

        }
        return bm;
    }

    /**
     * Null or empty lists do nothing. The space check covers the whole batch before
     * note_EncryptAndSave starts. On success the list is fetched again for the type the saver
     * reports and rendered; on failure only a toast is shown and the list is left unchanged.
     */
    private void ExecuteEnryption(List<note_DBFile> list, String type) {
        if (list != null) {
            if (list.size() > 0) {
                if (checkForSize(list)) {
                    // The log timer runs from here until just after execute() returns.
                    LogUtils lg=new LogUtils("SAVE_FILE_LOG","note_EncryptAndSave()");
                    new note_EncryptAndSave(type, this, new note_SaveFinishedListener() {

                        @Override
                        public void onSaveFinshed(boolean isSaved, String type) {
                            if (isSaved) {
                                Toast.makeText(note_PrivateListActivity.this, "Imported", Toast.LENGTH_SHORT).show();
                                if(type!=null){
                                    new note_GetFiles(type, note_PrivateListActivity.this, new note_GetFileListener() {
                                        @Override
                                        public void afterFetched(List<note_DBFile> dbFiles, String type) {
                                            onFileReady(dbFiles);
                                        }
                                    }).execute();
                                }
                            } else {
                                Toast.makeText(note_PrivateListActivity.this, "file path not found try with another files", Toast.LENGTH_SHORT).show();
                            }
                        }

                    }, list).execute();
                    lg.LogTimeDump();

                } else {
                    Toast.makeText(this, "you don't have engouh space", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Marks that a separate screen is being opened. onResume then skips the unlock screen and
     * clears every flag on return.
     */
    private void intentFlag(){
        isActivity = true;
        isIntent=true;
    }

    /**
     * Renders fetched files with the adapter that matches the activity's Type, not the type the
     * fetch reports. The list is reversed in place first, so the adapters receive the last fetched
     * row first. A null list changes nothing, an empty one shows the empty state, and exceptions
     * during adapter setup are only logged.
     */
    private void onFileReady(List<note_DBFile> dbFiles) {
        if (dbFiles != null) {
            if (dbFiles.size() > 0) {
               try{
                setVisibilityOfRv(true);
                if (Type.equals(getResources().getString(R.string.TypeI))) {
                    Collections.reverse(dbFiles);
                    selectedFiles = new ArrayList<>();
                    note_ImageFileAdaptor image_Adaptor = new note_ImageFileAdaptor(note_PrivateListActivity.this, dbFiles, new note_FileBottomSheetListener() {
                        @Override
                        public void onClick(note_DBFile dbFile, int position) {
                            dbFileS = dbFile;
                            intentFlag();
                            Intent intent=new Intent(note_PrivateListActivity.this,note_ImagePreviewActivity.class);
                            intent.putExtra(getResources().getString(R.string.file_id),position);
                            startActivity(intent);
                        }

                        @Override
                        public void removeActionSelectionBar() {
                            if (mActionMode != null) {
                                mActionMode.finish();
                                mActionMode = null;
                            }
                        }

                        // The adapter calls this to open the contextual bar or refresh it. The
                        // label becomes part of its title, for example "Photos (2/10)".
                        @Override
                        public void ShowActionSelectionBar(note_changeDataListener changeDataListener) {
                            ActionBarOpertation(dbFiles, changeDataListener, "Photos");
                        }

                    });
                    // A four-column grid for images and videos; audio and documents use a vertical
                    // list.
                    FileRV.setLayoutManager(new GridLayoutManager(note_PrivateListActivity.this, 4, GridLayoutManager.VERTICAL, false));
                    FileRV.setItemAnimator(new DefaultItemAnimator());
                    FileRV.setAdapter(image_Adaptor);
                } else if (Type.equals(getResources().getString(R.string.TypeV))) {
                    Collections.reverse(dbFiles);
                    selectedFiles = new ArrayList<>();
                    note_VideoFileAdaptor note_videoFileAdaptor = new note_VideoFileAdaptor(note_PrivateListActivity.this, dbFiles, new note_FileBottomSheetListener() {
                        @Override
                        public void onClick(note_DBFile dbFile, int position) {
                            dbFileS = dbFile;
                            intentFlag();
                            Intent intent=new Intent(note_PrivateListActivity.this,note_VideoPlayerActivity.class);
                            intent.putExtra(getResources().getString(R.string.file_id),position);
                            // The player receives the stored copy (CurrentPath) to play and the
                            // original location (Path) for export.
                            intent.putExtra(getResources().getString(R.string.enc_path),dbFile.CurrentPath);
                            intent.putExtra(getResources().getString(R.string.enc_path_export),dbFile.Path);
                            startActivity(intent);
                        }

                        @Override
                        public void removeActionSelectionBar() {
                            if (mActionMode != null) {
                                mActionMode.finish();
                                mActionMode = null;
                            }
                        }

                        @Override
                        public void ShowActionSelectionBar(note_changeDataListener changeDataListener) {
                            ActionBarOpertation(dbFiles, changeDataListener, "Video");
                        }
                    });
                    FileRV.setLayoutManager(new GridLayoutManager(note_PrivateListActivity.this, 4, GridLayoutManager.VERTICAL, false));
                    FileRV.setItemAnimator(new DefaultItemAnimator());
                    FileRV.setAdapter(note_videoFileAdaptor);
                } else if (Type.equals(getResources().getString(R.string.TypeA))) {
                    Collections.reverse(dbFiles);
                    selectedFiles = new ArrayList<>();
                    note_AudioFileAdaptor note_audioFileAdaptor=new note_AudioFileAdaptor(new note_FileBottomSheetListener() {
                        @Override
                        public void onClick(note_DBFile dbFile, int position) {
                            dbFileS=dbFile;
                            // Audio rows open the sheet with the play tab; document rows open it
                            // with the open tab.
                            viewBottomSheetView(true);
                        }

                        @Override
                        public void removeActionSelectionBar() {
                            if (mActionMode != null) {
                                mActionMode.finish();
                                mActionMode = null;
                            }
                        }

                        @Override
                        public void ShowActionSelectionBar(note_changeDataListener changeDataListener) {
                            ActionBarOpertation(dbFiles, changeDataListener, "Audio");
                        }
                    },this,dbFiles);
                    FileRV.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
                    FileRV.setItemAnimator(new DefaultItemAnimator());
                    FileRV.setAdapter(note_audioFileAdaptor);
                } else if (Type.equals(getResources().getString(R.string.TypeD))) {
                    Collections.reverse(dbFiles);
                    selectedFiles = new ArrayList<>();
                    note_DocFileAdaptor note_docFileAdaptor=new note_DocFileAdaptor(this, dbFiles, new note_FileBottomSheetListener() {
                        @Override
                        public void onClick(note_DBFile dbFile, int position) {
                            dbFileS=dbFile;
                            viewBottomSheetView(false);
                        }

                        @Override
                        public void removeActionSelectionBar() {
                            if (mActionMode != null) {
                                mActionMode.finish();
                                mActionMode = null;
                            }
                        }

                        @Override
                        public void ShowActionSelectionBar(note_changeDataListener changeDataListener) {
                            ActionBarOpertation(dbFiles, changeDataListener, "Document");
                        }
                    });
                    FileRV.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
                    FileRV.setItemAnimator(new DefaultItemAnimator());
                    FileRV.setAdapter(note_docFileAdaptor);
                }
               }catch (Exception e){
                   LogUtils.loge("ListRV",e.toString());
               }
            } else {
                setVisibilityOfRv(false);
            }
        }
    }


    /**
     * The first call starts the contextual multi-select bar; later calls only refresh its title
     * and select-all icon. The icon is ic_select_all_menu when every file is selected and
     * ic_noun_select_all otherwise, and the title shows the selected count over the total.
     */
    private void ActionBarOpertation(List<note_DBFile> dbFiles, note_changeDataListener changeDataListener, String type) {
        if (mActionMode == null) {
            mActionMode = startSupportActionMode(new ActionMode.Callback() {
                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    mode.setTitle(type + " (" + selectedFiles.size() + "/" + dbFiles.size() + ")");
                    mode.getMenuInflater().inflate(R.menu.multiselect_menu, menu);
                    if (selectedFiles.size() == dbFiles.size()) {
                        menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.ic_select_all_menu));
                    } else {
                        menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.ic_noun_select_all));
                    }
                    // Opening the bar also raises the multi-select sheet and sets the list's
                    // bottom margin to 56 dp, so the last rows stay above the sheet.
                    viewMultiBottomSheetView();
                    // change file list bottom margin
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) FileRV.getLayoutParams();
                    layoutParams.bottomMargin = DataConversionUtills.dpToPx(note_PrivateListActivity.this, 56);
                    FileRV.setLayoutParams(layoutParams);
                    return true;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    // Returning false reports that the menu was not changed here; icon changes are
                    // made directly on the menu of mActionMode.
                    return false;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    // Select-all works as a toggle. With 5 files and 2 selected, the loop adds the
                    // 3 missing ones and stops once the count reaches 5, so the title reads (5/5)
                    // and the filled icon shows. With all 5 selected, the same item replaces the
                    // list with an empty one, giving (0/5).
                    if (item.getItemId() == R.id.menu_selectall) {
                        if (selectedFiles.size() != dbFiles.size()) {
                            for (note_DBFile e : dbFiles) {
                                if (selectedFiles.size() < dbFiles.size()) {
                                    if (!selectedFiles.contains(e)) {
                                        selectedFiles.add(e);
                                    }
                                } else {
                                    break;
                                }
                            }
                            // Tells the adapter through its listener that the selection changed
                            // while selection mode stays on.
                            changeDataListener.onDataChange(true);
                            mode.setTitle(type + " (" + selectedFiles.size() + "/" + dbFiles.size() + ")");
                            if (selectedFiles.size() == dbFiles.size()) {
                                mActionMode.getMenu().getItem(0).setIcon(getResources().getDrawable(R.drawable.ic_select_all_menu));
                            } else {
                                mActionMode.getMenu().getItem(0).setIcon(getResources().getDrawable(R.drawable.ic_noun_select_all));
                            }
                        } else {
                            selectedFiles = new ArrayList<>();
                            mode.setTitle(type + " (" + selectedFiles.size() + "/" + dbFiles.size() + ")");
                            changeDataListener.onDataChange(true);
                            if (selectedFiles.size() == dbFiles.size()) {
                                mActionMode.getMenu().getItem(0).setIcon(getResources().getDrawable(R.drawable.ic_select_all_menu));
                            } else {
                                mActionMode.getMenu().getItem(0).setIcon(getResources().getDrawable(R.drawable.ic_noun_select_all));
                            }
                        }
                        return true;
                    }
                    return false;
                }

                // Runs on finish() or when the bar is closed. It clears the selection, drops
                // mActionMode, tells the adapter that selection mode ended and hides the sheet, so
                // every exit from multi-select passes through here.
                @Override
                public void onDestroyActionMode(ActionMode mode) {
                    selectedFiles = new ArrayList<>();
                    mActionMode = null;
                    changeDataListener.onDataChange(false);
                    hideMultiBottomSheetView();
                }
            });
        } else {
            // Later calls, made after the adapter changes the selection, only update the icon and
            // the count in the title.
            if (selectedFiles.size() == dbFiles.size()) {
                mActionMode.getMenu().getItem(0).setIcon(getResources().getDrawable(R.drawable.ic_select_all_menu));
            } else {
                mActionMode.getMenu().getItem(0).setIcon(getResources().getDrawable(R.drawable.ic_noun_select_all));
            }
            mActionMode.setTitle(type + " (" + selectedFiles.size() + "/" + dbFiles.size() + ")");
        }
    }

    /**
     * Besides returning the title, it sets PermissionCode and the empty-state strings for the
     * type. It must therefore run before the import button or setVisibilityOfRv(false) are used.
     * The applications type leaves PermissionCode unchanged, and an unknown type is treated as
     * photos.
     */
    private String getAppBarTitle(String type) {
        String string;
        if (type.equals(getResources().getString(R.string.TypeI))) {
            PermissionCode = PR_STORAGE_IMAGE_NOTE;
            emptyHeader= getResources().getString(R.string.photo_header);
            emptyContent=  getResources().getString(R.string.photo_content);
            string = Titles[0];
        } else if (type.equals(getResources().getString(R.string.TypeV))) {
            PermissionCode = PR_STORAGE_VIDEO_NOTE;
            emptyHeader=  getResources().getString(R.string.video_header);
            emptyContent=  getResources().getString(R.string.video_content);
            string = Titles[1];
        } else if (type.equals(getResources().getString(R.string.TypeA))) {
            PermissionCode = PR_STORAGE_AUDIO_NOTE;
            emptyHeader= getResources().getString(R.string.audio_header);
            emptyContent=   getResources().getString(R.string.audio_content);
            string = Titles[2];
        } else if (type.equals(getResources().getString(R.string.TypeD))) {
            PermissionCode = PR_STORAGE_DOC_NOTE;
            emptyHeader=  getResources().getString(R.string.document_header);
            emptyContent=  getResources().getString(R.string.document_content);
            string = Titles[3];
        } else if (type.equals(getResources().getString(R.string.TypeAP))) {
            emptyHeader=  getResources().getString(R.string.application_header);
            emptyContent= getResources().getString(R.string.application_content);
            string = Titles[4];
        } else {
            PermissionCode = PR_STORAGE_IMAGE_NOTE;
            emptyHeader=  getResources().getString(R.string.photo_header);
            emptyContent=  getResources().getString(R.string.photo_content);
            string = Titles[0];
        }
        return string;
    }

    /**
     * Fills the player sheet from the stored thumbnail bytes, the stored file name and the
     * description, then starts playback. If the audio fails to load, the error is logged and the
     * progress timer is stopped.
     */
    private void AudioPlayerView(note_DBFile dbFile) {
        //set data
        if (dbFile.Thumnail != null) {
            thumnail_img.setImageBitmap(DataConversionUtills.byteArrayToBitmap(dbFile.Thumnail));
        } else {
            thumnail_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_voicemail));
        }
        title_name.setText(note_FileHandlers.getFileName(new File(dbFile.CurrentPath).getName()));

        if (dbFile.Description != null && !dbFile.Description.equals("")) {
            artist_name.setText(dbFile.Description);
        } else {
            artist_name.setText("Unknown");
        }

        playPaus_btn_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_paush_note));
        try {
            startUpAudio(dbFile.CurrentPath);
        } catch (Exception e) {
            LogUtils.loge("STARTUPAUDIO",e.toString());
            clearTimerSchedule();
        }
    }

    /**
     * Clears any current task first, so only one task updates the seek bar at a time. A new
     * TimerTask is created each time because a cancelled TimerTask cannot be scheduled again.
     */
    private void stratTimerSchedule() {
        clearTimerSchedule();
        timerTask = new ObserveMediaPlayer();
        timer = new Timer();
        timer.scheduleAtFixedRate(timerTask, mInterval, PERIOD);
    }

    /**
     * Cancels the current task and its timer, whose thread then ends; stratTimerSchedule makes a
     * new one.
     */
    private void clearTimerSchedule() {
        if (timerTask != null) {
            timerTask.cancel();
            timer.purge();
            timer.cancel();
        }
    }

    /**
     * mediaPlayer must be a new, idle instance, which play_tab creates, because setDataSource is
     * only valid in that state. It prepares synchronously, sets the seek bar maximum to the
     * duration in ms and labels the end time, so 185000 ms gives 03:05. The start label reads
     * 00:00.
     */
    private void startUpAudio(String Path) throws IOException {
        mediaPlayer.setDataSource(Path);
        mediaPlayer.prepare();

        int totalTime = mediaPlayer.getDuration();
        String dur = formateTime(0);
        String total = formateTime(totalTime);
        audio_start.setText(dur);
        audio_end.setText(total);
        audio_seek.setMax(totalTime);
        mediaPlayer.start();
    }

    /**
     * Toggles playback. Pausing stores the position, stops the timer and shows the play icon.
     * Resuming seeks back to lastPaused, updates the seek bar and label at once rather than
     * waiting for the next tick, restarts the timer and shows the equaliser.
     */
    private void pausePlay() {
        if (mediaPlayer.isPlaying()) {
            lastPaused = mediaPlayer.getCurrentPosition();
            mediaPlayer.pause();
            clearTimerSchedule();
            playPaus_btn_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_note));
            eq_view.setVisibility(View.GONE);
        } else {
            mediaPlayer.seekTo(lastPaused);
            audio_seek.setProgress(lastPaused);
            audio_start.setText(formateTime(lastPaused));
            mediaPlayer.start();
            stratTimerSchedule();
            eq_view.setVisibility(View.VISIBLE);
            playPaus_btn_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_paush_note));
        }
    }

    /**
     * Shows the single-file sheet after 200 ms, with the play tab for audio and the open tab
     * otherwise. The Handler is created on the UI thread, so runOnUiThread here runs its body
     * immediately.
     */
    private void viewBottomSheetView(boolean isTypeA) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.logd("BOTTOM_SHEET","RUN");
                        if(isTypeA){
                            open_tab.setVisibility(View.GONE);
                            play_tab.setVisibility(View.VISIBLE);
                        }else{
                            open_tab.setVisibility(View.VISIBLE);
                            play_tab.setVisibility(View.GONE);
                        }
                        SinglebottomSheetBehavior.show();
                    }
                });
            }
        }, 200);
    }

    /**
     * Expands the multi-select sheet after the same 200 ms delay used for the single-file sheet.
     */
    private void viewMultiBottomSheetView() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MultibottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                });
            }
        }, 200);
    }

    /**
     * With a peek height of 0, collapsing hides the sheet completely, and the list margin is set
     * back to 0 to match.
     */
    private void hideMultiBottomSheetView() {
        MultibottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        // change file list bottom margin
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) FileRV.getLayoutParams();
        layoutParams.bottomMargin = DataConversionUtills.dpToPx(this, 0);
        FileRV.setLayoutParams(layoutParams);
    }

    /**
     * Creates both dialog sheets, binds the multi-select sheet in the layout and looks up every
     * view inside them. It must run before listenerBottomSheet, which attaches to these views, and
     * the dialog views can only be found after setContentView.
     */
    private void initBottomSheet() {


        //single file bottom sheet
        SinglebottomSheetBehavior = new BottomSheetDialog(this);
        SinglebottomSheetBehavior.setContentView(R.layout.single_click_bottom_view);

        //multiple view bottom sheet
        MultiBottomSheet = findViewById(R.id.multiSelecteBottomSheet);
        MultibottomSheetBehavior = BottomSheetBehavior.from(MultiBottomSheet);
        MultibottomSheetBehavior.setPeekHeight(0);
        // The import button is hidden while the multi-select sheet is fully expanded and shown in
        // every other state.
        MultibottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    importFile.hide();
                } else {
                    importFile.show();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        multi_unlock_tab = findViewById(R.id.mulit_unlock_btn);
        multi_delete_tab = findViewById(R.id.multi_delete_btn);
        multi_share_tab = findViewById(R.id.multi_share_btn);

        //audio player bottom sheet view
        audioPlayerBottomSheetBehavior = new BottomSheetDialog(this);
        audioPlayerBottomSheetBehavior.setContentView(R.layout.audio_player_bottom_view);

        play_tab = SinglebottomSheetBehavior.findViewById(R.id.play_tab);
        open_tab = SinglebottomSheetBehavior.findViewById(R.id.open_tab);
        unlock_tab = SinglebottomSheetBehavior.findViewById(R.id.unhide_tab);
        delete_tab = SinglebottomSheetBehavior.findViewById(R.id.delete_tab);
        share_tab = SinglebottomSheetBehavior.findViewById(R.id.share_tab);

        eq_view = audioPlayerBottomSheetBehavior.findViewById(R.id.eq_view);
        title_name = audioPlayerBottomSheetBehavior.findViewById(R.id.Name_audio);
        artist_name = audioPlayerBottomSheetBehavior.findViewById(R.id.Artist_audio);
        thumnail_img = audioPlayerBottomSheetBehavior.findViewById(R.id.thumnail_audio);
        playPaus_btn = audioPlayerBottomSheetBehavior.findViewById(R.id.AudioPause_play_btn);
        playPaus_btn_img = audioPlayerBottomSheetBehavior.findViewById(R.id.AudioPause_play_img);
        audio_seek = audioPlayerBottomSheetBehavior.findViewById(R.id.audio_seekbar);
        audio_start = audioPlayerBottomSheetBehavior.findViewById(R.id.startTimeTv);
        audio_end = audioPlayerBottomSheetBehavior.findViewById(R.id.endTimeTv);
    }

    /**
     * Sends every sheet tab through checkForResources, so each action passes the permission and
     * lock-flag steps. The play controls and the seek bar act on mediaPlayer directly.
     */
    private void listenerBottomSheet() {
        open_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkForResources(PR_OPEN_NOTE);
            }
        });
        play_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new player is created for each play tap, so setDataSource in startUpAudio
                // always gets an idle instance. A player still held from before, paused, is
                // released first, so an old player is never reused.
                if (mediaPlayer != null) mediaPlayer.release();
                mediaPlayer = new MediaPlayer();
                AudioPlayerView(dbFileS);
                SinglebottomSheetBehavior.dismiss();
                audioPlayerBottomSheetBehavior.show();

                // listener MediaPlayer
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        stratTimerSchedule();
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        clearTimerSchedule();
                        mp.seekTo(0);
                        audio_seek.setProgress(0);
                        audio_start.setText(formateTime(mp.getCurrentPosition()));
                        playPaus_btn_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_note));
                        eq_view.setVisibility(View.GONE);
                        lastPaused = 0;
                    }
                });
            }
        });
        // When the player dialog shows and AudioPlayerView has already started playback, only the
        // equaliser and the pause icon are refreshed. Otherwise the player is loaded from dbFileS
        // here; on failure the player is dropped, the dialog closes and the user is told to try
        // another file.
        audioPlayerBottomSheetBehavior.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                if (mediaPlayer != null) {
                    if (!mediaPlayer.isPlaying()) {
                        try {
                            mediaPlayer.setDataSource(dbFileS.CurrentPath);
                            mediaPlayer.prepare();
                            mediaPlayer.seekTo(0);
                            mediaPlayer.start();
                            eq_view.setVisibility(View.VISIBLE);
                            playPaus_btn_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_paush_note));
                        } catch (Exception e) {
                            mediaPlayer.release();
                            mediaPlayer = null;
                            audioPlayerBottomSheetBehavior.dismiss();
                            Toast.makeText(note_PrivateListActivity.this, "try another audio", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (eq_view.getVisibility() == View.GONE) {
                            eq_view.setVisibility(View.VISIBLE);
                            playPaus_btn_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_paush_note));
                        }
                    }
                }
            }
        });
        // Closing the dialog while audio plays pauses it, stops the timer and releases the player,
        // so the next play tap starts a new instance. A player that is already paused keeps its
        // reference.
        audioPlayerBottomSheetBehavior.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        clearTimerSchedule();
                        eq_view.setVisibility(View.GONE);
                        playPaus_btn_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_note));
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }

                }
            }
        });
        unlock_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkForResources(PR_UNLOCK_SINGLE_NOTE);
            }
        });
        delete_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkForResources(PR_DELETE_SINGLE_NOTE);
            }
        });
        share_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkForResources(PR_SHARE_SINGLE_NOTE);
            }
        });
        audio_seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stopping the timer while dragging keeps its ticks from moving the thumb under
                // the user's finger. On release the new position becomes lastPaused, so a later
                // resume starts there.
                clearTimerSchedule();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                lastPaused = seekBar.getProgress();
                mediaPlayer.seekTo(seekBar.getProgress());
                stratTimerSchedule();
            }
        });
        // Both the button frame and its image toggle playback.
        playPaus_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               pausePlay();
            }
        });

        playPaus_btn_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pausePlay();
            }
        });
        multi_unlock_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkForResources(PR_UNLOCK_MULTI_NOTE);
            }
        });
        multi_delete_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkForResources(PR_DELETE_MULTI_NOTE);
            }
        });
        multi_share_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkForResources(PR_SHARE_MULTI_NOTE);
            }
        });
    }

    /**
     * Audio timer updater class
     */
    class ObserveMediaPlayer extends TimerTask {
        /**
         * Runs on the Timer's background thread, so the view updates are posted to the UI thread.
         * Any exception while reading the player, for example after onPause set it to null, is
         * ignored, and the next tick tries again.
         */
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        int recentTiem = mediaPlayer.getCurrentPosition();
                        String curtime = formateTime(recentTiem);
                        LogUtils.logd("AudioPLAYING", "at : " + curtime);
                        audio_start.setText(curtime);
                        audio_seek.setProgress(recentTiem);
                    } catch (Exception e) {

                    }
                }
            });
        }
    }

    /**
     * Copy the selected hidden file to the temp folder and open it
     */
    private void openTheFile() {
        // dbFileS must be set. After the temp folder is emptied, the stored copy at CurrentPath is
        // copied there under the TEMP prefix plus its extension, and the viewer is started one
        // second later. An IOException while emptying or copying shows the "no application" toast.
        note_FileHandlers.checkForFolder(this);
        String path = new File(dbFileS.CurrentPath).getName();
        String ext = note_FileHandlers.getExtention(path);
        note_FileHandlers emhandler = new note_FileHandlers(this);
        try {
            note_FileAppUtiils.emptyTempFolder(this);
            // For example, if CurrentPath ends in notes.pdf and getExtention gives "pdf", the copy
            // is TEMP.pdf inside getSd_dir_temp().
            final File file = new File(paths.getSd_dir_temp(), temp + ext);
            emhandler.copy(new File(dbFileS.CurrentPath), file);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    openFile(file, note_PrivateListActivity.this);
                }
            }, 1000);
        } catch (IOException e) {
            Toast.makeText(note_PrivateListActivity.this, "No application found which can open the file", Toast.LENGTH_SHORT).show();
            Log.e("IOE_FILEOPEN", "intentMethod: " + e);
        }
    }

    private void openFile(File file, Context appContext) {
        try {
            Uri outPutFileUri = FileProvider.getUriForFile(appContext, getResources().getString(R.string.file_authority), file);
            Intent intent = new Intent(Intent.ACTION_VIEW);

            //for setup the correct extension for intent
            if (file.toString().contains(".doc") || file.toString().contains(".docx")) {
                intent.setDataAndType(outPutFileUri, "application/msword");
            } else if (file.toString().contains(".txt")) {
                intent.setDataAndType(outPutFileUri, "text/plain");
            } else if (file.toString().contains(".pdf")) {
                intent.setDataAndType(outPutFileUri, "application/pdf");
            } else if (file.toString().contains(".ppt") || file.toString().contains(".pptx")) {
                intent.setDataAndType(outPutFileUri, "application/vnd.ms-powerpoint");
            } else if (file.toString().contains(".xls") || file.toString().contains(".xlsx")) {
                intent.setDataAndType(outPutFileUri, "application/vnd.ms-excel");
            } else {
                intent.setDataAndType(outPutFileUri, "*/*");
            }

            //let the viewing app read the file
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(appContext, "No application found which can open the file", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * true shows the list; false shows the empty state with the texts that getAppBarTitle last
     * chose.
     */
    private void setVisibilityOfRv(boolean visiblity) {
        if (visiblity) {
            FileRV.setVisibility(View.VISIBLE);
            EmptyLayout.setVisibility(View.GONE);
        } else {
            FileRV.setVisibility(View.GONE);
            EmptyLayout.setVisibility(View.VISIBLE);
            EmptyHeaderTV.setText(emptyHeader);
            EmptyContentTV.setText(emptyContent);
        }
    }

    /**
     * Sums File.length() over the Path (the original, about to be copied) of every entity and lets
     * WindowUtils.checkMemmory judge the total. For example, three files of 2, 5 and 1 MB are
     * checked as 8 MB.
     */
    private boolean checkForSize(List<note_DBFile> list) {
        long totalSize = 0;
        for (note_DBFile img : list) {
            totalSize += new File(img.Path).length();
        }
        return WindowUtils.checkMemmory(totalSize);
    }

    /**
     * CurrentPath is the destination inside the media folder: the media directory, the name, a dot
     * and the source extension. A name "cat" with extension "jpg" gives getDir_media() +
     * "cat.jpg". Path keeps the original location, which unhiding exports back to, and the
     * thumbnail is stored as bytes.
     */
    private note_DBFile CreateAEntity(String name, String PATH, String Type, Bitmap thumnail, String desc) {
        note_DBFile dbFile = new note_DBFile();
        dbFile.Path = PATH;
        dbFile.Type = Type;
        dbFile.CurrentPath = paths.getDir_media() + name + "." + note_FileHandlers.getExtention(dbFile.Path);
        dbFile.Thumnail = DataConversionUtills.bitmapToByteArray(thumnail);
        dbFile.Description = desc;
        return dbFile;
    }

    /**
     * Overload without a thumbnail, used only for documents.
     */
    private note_DBFile CreateAEntity(String name, String PATH, String Type, String desc) {
        note_DBFile dbFile = new note_DBFile();
        dbFile.Path = PATH;
        dbFile.Type = Type;
        dbFile.CurrentPath = paths.getDir_media() + name + "." + note_FileHandlers.getExtention(dbFile.Path);
        dbFile.Description = desc;
        return dbFile;
    }

    /**
     * Easy Permission Method
     */
    @AfterPermissionGranted(PR_STORAGE_IMAGE_NOTE)
    private void importImages() {
        // Each import method follows the same pattern. With storage permission it opens the
        // picker; without it, it requests permission under its own code so the annotation runs it
        // again after a grant. The 30 and 15 limits are passed as maxSelectable, which importFiles
        // does not read.
        if (hasPermission()) importFiles(ImagePickActivity.class, 256, false, 30, true, false);
        else requestEasyPermission("We need this permission to import the Images", PR_STORAGE_IMAGE_NOTE);
    }

    @AfterPermissionGranted(PR_STORAGE_VIDEO_NOTE)
    private void importVideos() {
        // Request code 512 makes the result land in the video branch of onActivityResult.
        if (hasPermission())
            importFiles(VideoPickActivity.class, 512, false, 15, true, false);
        else
            requestEasyPermission("We need this permission to import the Videos", PR_STORAGE_VIDEO_NOTE);
    }

    @AfterPermissionGranted(PR_STORAGE_AUDIO_NOTE)
    private void importAudios() {
        // Audio uses the five-argument importFiles, which passes a recorder flag instead of camera
        // or suffix options.
        if (hasPermission())
            importFiles(AudioPickActivity.class, 768, false, 30, true);
        else
            requestEasyPermission("We need this permission to import the Videos", PR_STORAGE_AUDIO_NOTE);
    }

    @AfterPermissionGranted(PR_STORAGE_DOC_NOTE)
    private void importDocs() {
        // The last argument true makes the picker filter by the document suffix list in
        // importFiles instead of receiving a camera flag.
        if (hasPermission())
            importFiles(NormalFilePickActivity.class, 1024, false, 15, true,true);
        else
            requestEasyPermission("We need this permission to import the Documents", PR_STORAGE_DOC_NOTE);
    }

    @AfterPermissionGranted(PR_OPEN_NOTE)
    private void openFile() {
        // The sheet is dismissed before the file is copied and opened.
        if (hasPermission()) {
            SinglebottomSheetBehavior.dismiss();
            openTheFile();
        } else
            requestEasyPermission("We need this permission to open the hidden file", PR_OPEN_NOTE);
    }

    @AfterPermissionGranted(PR_SHARE_SINGLE_NOTE)
    private void shareSingleFile() {
        if (hasPermission()) {
            SinglebottomSheetBehavior.dismiss();
            shareFile();
        } else
            requestEasyPermission("We need this permission to share the file", PR_SHARE_SINGLE_NOTE);
    }

    @AfterPermissionGranted(PR_SHARE_MULTI_NOTE)
    private void shareMultiFile() {
        if (hasPermission()) {
            // Only the sheet is collapsed here; the action mode and the selection stay in place
            // after sharing starts.
            MultibottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            shareTheSelectedFiles();
        } else
            requestEasyPermission("We need this permission to share the files", PR_SHARE_MULTI_NOTE);
    }

    @AfterPermissionGranted(PR_BACK)
    private void emptyTheFolder() {
        // Runs on back and removes leftover temp copies made by openTheFile, but only when the
        // folder is not already empty.
        if (hasPermission()) {
            note_FileHandlers.checkForFolder(this);
            File folder = new File(paths.getSd_dir_temp());
            if (!note_FileHandlers.isFileEmpty(folder)) {
                new note_FileHandlers(this).EmptyTheFolder(folder);
            }
        } else
            requestEasyPermission("We need this permission to clean the temporary file which are not in use ", PR_BACK);
    }

    /**
     * Every action checks the same permission set, note_Constant.STORAGE_PERMISSIONS.
     */
    private boolean hasPermission() {
        return EasyPermissions.hasPermissions(this, note_Constant.STORAGE_PERMISSIONS);
    }

    private void requestEasyPermission(String message, int permissionCode) {
        EasyPermissions.requestPermissions(this, message, permissionCode, note_Constant.STORAGE_PERMISSIONS);
    }

    /**
     * Maps a PR_ code to its action. Codes whose action opens another screen (open, single share,
     * multi share) call intentFlag first. Single delete and single unlock clear isActivity, because
     * their dialogs keep this screen in front. Multi delete, multi unlock and the import paths set
     * no flag here; importFiles sets isActivity itself. Any other code, including 0, does nothing.
     */
    private void checkForResources(int Which) {
        switch (Which) {
            case PR_STORAGE_IMAGE_NOTE:
                importImages();
                break;
            case PR_STORAGE_VIDEO_NOTE:
                importVideos();
                break;
            case PR_STORAGE_AUDIO_NOTE:
                importAudios();
                break;
            case PR_STORAGE_DOC_NOTE:
                importDocs();
                break;
            case PR_GET_FILE_NOTE:
                getFilesFromDb();
                break;
            case PR_OPEN_NOTE:
                intentFlag();
                openFile();
                break;
            case PR_DELETE_SINGLE_NOTE:
                isActivity=false;
                deleteTheFile();
                break;
            case PR_SHARE_SINGLE_NOTE:
                intentFlag();
                shareSingleFile();
                break;
            case PR_UNLOCK_SINGLE_NOTE:
                isActivity=false;
                unLockFile();
                break;
            case PR_SHARE_MULTI_NOTE:
                intentFlag();
                shareMultiFile();
                break;
            case PR_DELETE_MULTI_NOTE:
                deleteTheSelectedFiles();
                break;
            case PR_UNLOCK_MULTI_NOTE:
                unlockTheSelectedFiles();
                break;
            case PR_BACK:
                emptyTheFolder();
                break;
        }
    }

    /**
     * General method for picking files
     *
     * @param pickerClass      file picker class
     * @param requestCode      its requestCode
     * @param isNeedCamera     use camera => true/false
     * @param maxSelectable    not used
     * @param isNeedFolderList show the folder list => true/false
     * @param type             true to filter by document suffixes instead of setting the camera option
     */
    private void importFiles(Class<?> pickerClass, int requestCode,
                             boolean isNeedCamera, int maxSelectable, boolean isNeedFolderList, boolean type) {

        // Set before the picker starts, so the onStop and onResume it causes do not show the
        // unlock screen; onActivityResult clears it.
        isActivity = true;
        Intent intent = new Intent(this, pickerClass);
        intent.putExtra("ismax", false);
        intent.putExtra("isNeedFolderList", isNeedFolderList);
        if (type) {
            intent.putExtra("Suffix", new String[]{"xlsx", "xls", "doc", "docx", "ppt", "pptx", "pdf", "txt"});
        } else {
            intent.putExtra("IsNeedCamera", isNeedCamera);
        }
        startActivityForResult(intent, requestCode);
    }

    private void importFiles(Class<?> pickerClass, int requestCode,
                             boolean isrecod, int maxSelectable, boolean isNeedFolderList) {
        // Same as the six-argument version but for audio, with the recorder flag and no camera or
        // suffix extras.
        isActivity = true;
        Intent intent = new Intent(this, pickerClass);
        intent.putExtra("IsNeedRecorder", isrecod);
        intent.putExtra("ismax", false);
        intent.putExtra("isNeedFolderList", isNeedFolderList);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Formats milliseconds as mm:ss, or as hh:mm:ss from one hour up. Minutes and seconds are what
     * remains after removing whole hours and whole minutes. For example, 125000 gives 02:05 and
     * 3725000 gives 01:02:05.
     */
    private String formateTime(int i) {
        String newtime = "";
        if (i >= (1000 * 60 * 60)) {
            newtime = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(i),
                    TimeUnit.MILLISECONDS.toMinutes(i) - (TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS
                            .toHours(i))),
                    TimeUnit.MILLISECONDS.toSeconds(i) - (TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
                            .toMinutes(i))));

        } else {
            newtime = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(i),
                    TimeUnit.MILLISECONDS.toSeconds(i) - (TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
                            .toMinutes(i))));
        }
        return newtime;
    }

    @AfterPermissionGranted(PR_DELETE_SINGLE_NOTE)
    private void deleteTheFile() {
        // note_FileHandlers asks for confirmation and deletes the stored file. Only when it
        // reports success is the database row removed by _id; then the sheet closes and the list
        // is fetched again through the PR_GET_FILE_NOTE path. The file is kept from the tap, as
        // onPause clears dbFileS while the dialog stays open.
        if (hasPermission()) {
            final note_DBFile file = dbFileS;
            new note_FileHandlers(this, new note_FileTools() {
                @Override
                public void isDeleted(Boolean isDeleted) {
                    if (isDeleted) { // means file is deleted
                        new note_DeleteFileDB(note_PrivateListActivity.this, file._id, new note_PermenentDeleteListener() {
                            @Override
                            public void OnPermenentDelete() {
                                SinglebottomSheetBehavior.dismiss();
                                checkForResources(PR_GET_FILE_NOTE);
                            }
                        }).execute();
                    }
                }
            }).deleteFile(file.CurrentPath, "Do you want to permanently delete?");
        } else
            requestEasyPermission("We need this permission to delete the file", PR_DELETE_SINGLE_NOTE);
    }

    /**
     * The share type comes from the file's own Type: images and videos have their own TYPE, and
     * everything else is OTHERS.
     */
    private void shareFile() {
        if (dbFileS.Type.equals(getResources().getString(R.string.TypeI))) {
            new note_ShareFile(new File(dbFileS.CurrentPath), this, note_FileHandlers.TYPE.IMAGE).execute();
        } else if (dbFileS.Type.equals(getResources().getString(R.string.TypeV))) {
            new note_ShareFile(new File(dbFileS.CurrentPath), this, note_FileHandlers.TYPE.VIDEO).execute();
        } else {
            new note_ShareFile(new File(dbFileS.CurrentPath), this, note_FileHandlers.TYPE.OTHERS).execute();
        }
    }

    @AfterPermissionGranted(PR_UNLOCK_SINGLE_NOTE)
    private void unLockFile() {
        // After confirmation, the stored copy at CurrentPath is exported back to the original
        // Path. The row is deleted and the list refreshed only if the export succeeded; otherwise
        // nothing changes on screen. The file is kept from the tap, as onPause clears dbFileS
        // while the dialog stays open.
        if (hasPermission()) {
            final note_DBFile file = dbFileS;
            MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(this, R.style.MyDialogTheme);
            alertDialogBuilder.setMessage("Do you want to unhide?");
            alertDialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    new note_ExportSingleFile(file.CurrentPath, file.Path, note_PrivateListActivity.this, new note_ExportSingleFileListener() {
                        @Override
                        public void onAfterExport(boolean isExported) {
                            if (isExported) {
                                new note_DeleteFileDB(note_PrivateListActivity.this, file._id, new note_PermenentDeleteListener() {
                                    @Override
                                    public void OnPermenentDelete() {
                                        SinglebottomSheetBehavior.dismiss();
                                        checkForResources(PR_GET_FILE_NOTE);
                                    }
                                }).execute();
                            }
                        }
                    }).execute();
                }
            });
            alertDialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialogBuilder.show();
        } else
            requestEasyPermission("We need this permission to un-hide the file", PR_UNLOCK_SINGLE_NOTE);
    }

    private void shareTheSelectedFiles() {
        // Chooses the share type from the activity's Type rather than from each file. An empty or
        // null selection only shows a toast.
        if (selectedFiles != null && selectedFiles.size() > 0) {
            if (Type.equals(getResources().getString(R.string.TypeI))) {
                new note_ShareMultipleFile(selectedFiles, this, note_FileHandlers.TYPE.IMAGE).execute();
            } else if (Type.equals(getResources().getString(R.string.TypeV))) {
                new note_ShareMultipleFile(selectedFiles, this, note_FileHandlers.TYPE.VIDEO).execute();
            } else {
                new note_ShareMultipleFile(selectedFiles, this, note_FileHandlers.TYPE.OTHERS).execute();
            }
        } else {
            Toast.makeText(note_PrivateListActivity.this, "there is no selected files!", Toast.LENGTH_SHORT).show();
        }
    }

    @AfterPermissionGranted(PR_DELETE_MULTI_NOTE)
    private void deleteTheSelectedFiles() {
        // Deletes every selected file after confirmation. The returned IDs are not read, because
        // the list is fetched again in full. finish() on the action mode clears the selection
        // through onDestroyActionMode.
        if (hasPermission()) {
            if (selectedFiles != null && selectedFiles.size() > 0) {
                MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(this, R.style.MyDialogTheme);
                alertDialogBuilder.setMessage("Do you want to permanently delete?");
                alertDialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        new note_PermenentDeleteMultiFile(selectedFiles, note_PrivateListActivity.this, new note_PermenentMultiFileListener() {
                            @Override
                            public void onAfterExport(ArrayList<Long> DeletedIDs) {
                                mActionMode.finish();
                                checkForResources(PR_GET_FILE_NOTE);
                            }
                        }).execute();
                    }
                });
                alertDialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialogBuilder.show();

            } else {
                Toast.makeText(note_PrivateListActivity.this, "there is no selected files!", Toast.LENGTH_SHORT).show();
            }
        } else
            requestEasyPermission("We need this permission to delete the files", PR_DELETE_MULTI_NOTE);

    }

    @AfterPermissionGranted(PR_UNLOCK_MULTI_NOTE)
    private void unlockTheSelectedFiles() {
        // Exports the selected files, then removes from the database only the IDs the exporter
        // returns. The last step ends multi-select, which clears the selection, and fetches the
        // list again.
        if (hasPermission()) {
            if (selectedFiles != null && selectedFiles.size() > 0) {
                MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(this, R.style.MyDialogTheme);
                alertDialogBuilder.setMessage("Do you want to unhide?");
                alertDialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        new note_ExportMultiFile(selectedFiles, note_PrivateListActivity.this, new note_ExportMultiFileListener() {
                            @Override
                            public void onAfterExport(ArrayList<Long> exportedIds) {
                                new note_MultiDeleteFileDB(note_PrivateListActivity.this, exportedIds, new note_PermenentDeleteListener() {
                                    @Override
                                    public void OnPermenentDelete() {
                                        mActionMode.finish();
                                        checkForResources(PR_GET_FILE_NOTE);
                                    }
                                },false).execute();
                            }
                        }).execute();
                    }
                });
                alertDialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialogBuilder.show();

            } else {
                Toast.makeText(note_PrivateListActivity.this, "there is no selected files!", Toast.LENGTH_SHORT).show();
            }
        } else
            requestEasyPermission("We need this permission to un-hide the file", PR_UNLOCK_MULTI_NOTE);
    }
}
