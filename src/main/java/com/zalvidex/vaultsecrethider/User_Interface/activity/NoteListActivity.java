/*
 * Shows the saved notes in a list and lets the user add, open, share, delete, import and export
 * them, handing control back to the launching screen through activity results. onCreate reads the
 * flags passed in and the stored preferences, binds the views, attaches the button listeners and
 * loads the notes, in that order, because each step uses what the one before set up. Every change
 * to the notes, whether from the note editor, a deletion or an import, ends in getList, which
 * rebuilds the whole list from NoteRepo. Export and import first pass a storage-permission check
 * through EasyPermissions, then open a system picker, and finish in onActivityResult. The flags
 * isChange, isPause and isBackQA are read once and then passed on to every NoteActivity this
 * screen starts.
 */
package com.zalvidex.vaultsecrethider.User_Interface.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appcommanutills.utility.IntentUtills;
import com.appcommanutills.utility.LogUtils;
import com.appcommanutills.utility.OnSingleClickListener;
import com.appcommanutills.utility.SharePreferenceUtils;
import com.appcommanutills.utility.UriUtils;
import com.appcommanutills.utility.WindowUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.zalvidex.vaultsecrethider.Logic_Config.database.ENTITY.Notes;
import com.zalvidex.vaultsecrethider.Logic_Config.database.Repository.NoteInterfaces.DeleteNoteListener;
import com.zalvidex.vaultsecrethider.Logic_Config.database.Repository.NoteInterfaces.GetNoteSizeListener;
import com.zalvidex.vaultsecrethider.Logic_Config.database.Repository.NoteInterfaces.GetNotesListener;
import com.zalvidex.vaultsecrethider.Logic_Config.database.Repository.NoteRepo;
import com.zalvidex.vaultsecrethider.Logic_Config.interfaces.NoteInteractionListener;
import com.zalvidex.vaultsecrethider.Logic_Config.module.note_import_Export.ExportNotesListener;
import com.zalvidex.vaultsecrethider.Logic_Config.module.note_import_Export.ExportNotesTask;
import com.zalvidex.vaultsecrethider.Logic_Config.module.note_import_Export.ImportNotesListener;
import com.zalvidex.vaultsecrethider.Logic_Config.module.note_import_Export.ImportNotesTask;
import com.zalvidex.vaultsecrethider.R;
import com.zalvidex.vaultsecrethider.User_Interface.RecyclerViewItemDecoretor.NoteListDecoretor;
import com.zalvidex.vaultsecrethider.User_Interface.adaptors.NoteListAdaptor;
import com.zalvidex.vaultsecrethider.comman_files.note_Constant;
import com.zalvidex.vaultsecrethider.comman_files.note_FileHandlers;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class NoteListActivity extends note_BaseApp
        implements EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {

    private static final int IMPORT_NOTE = 508;
    private static final int EXPORT_NOTE = 654;
    private static final int NEW_NOTE = 856;
    private static final int UPDATE_NOTE = 846;
    private static final int ACTIVITY_CHOOSE_TEXT_FILE = 583;
    private static final int PATH_PICKER = 150;
    /**
     * Set in setArg and passed to NoteActivity under BackKey; it is true only when a non-zero user
     * id is stored and the qa_ preference is empty or missing.
     */
    private boolean isBackQA = false;
    /**
     * Copied from the launching intent's password_key extra. It is forwarded to NoteActivity, and
     * the long-press shortcut stays off while it is true.
     */
    private boolean isChange = false;
    private boolean isPause = false;
    /**
     * Set in onStop and never reset, so once the screen has been stopped, a later back press
     * reports isStop as true.
     */
    private boolean stoped = false;

    private RecyclerView listRV;
    private FloatingActionButton add_btn;
    private View contextView;
    private LinearLayout empty_state;
    // Toolbar
    private Toolbar toolbar;
    private TextView toolbarTitle;
    /**
     * Kept so that the next getList can remove the old decoration before adding a new one;
     * otherwise spacing would pile up on each reload.
     */
    private NoteListDecoretor decorator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: setArg fills the flags that the listeners send on, init binds
        // the views that Listener and getList touch, and getList needs listRV and empty_state to
        // be set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_list);
        MobileAds.initialize(this, getString(R.string.app_id));
        AdView adView = findViewById(R.id.adView1);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        setArg();
        init();
        Listener();
        getList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.note_list_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.note_import_menu: {
                ImportNotes();
                return true;
            }
            case R.id.note_export_menu: {
                // Export does not open the picker directly: getListSize checks the permission and
                // the note count first.
                getListSize();
                return true;
            }
            default:
                return false;
        }
    }

    @Override
    protected void onStop() {
        LogUtils.logd("FUNCTION_CALL_", "ONSTOP()");
        stoped = true;
        super.onStop();
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled or failed results are ignored on purpose, so closing a picker or the editor
        // leaves the list as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ACTIVITY_CHOOSE_TEXT_FILE:
                    List<String> pathList = new ArrayList<>();
                    try {
                        // With multiple selection the files come in clip data. Each content URI is
                        // turned into a file path for ImportNotesTask. A null path from UriUtils
                        // is still added to the list.
                        for (int count = 0; count < intent.getClipData().getItemCount(); count++) {
                            String path = UriUtils.getPath(this, intent.getClipData().getItemAt(count).getUri());
                            Log.i("Test_Path", "Result URI " + path);
                            pathList.add(path);
                        }
                    } catch (NullPointerException e) {
                        // Single selection comes without clip data
                        String path = UriUtils.getPath(this, intent.getData());
                        Log.i("Test_Path", "Result URI " + path);
                        pathList.add(path);
                    }
                    // Import runs only when at least one path was collected.
                    if (pathList.size() > 0) {
                        importNotesText(pathList);
                    }
                    break;
                case NEW_NOTE:
                case UPDATE_NOTE:
                    try {
                        // The editor may send one of three signals. A result under isCorrectKey or
                        // stopKey is copied into a new RESULT_OK intent for this screen's caller,
                        // and this screen closes. finishkey only closes the screen. With none of
                        // them, the note list is simply reloaded.
                        if (intent.hasExtra(getResources().getString(R.string.isCorrectKey))) {
                            Intent resultIntent = new Intent();
                            resultIntent.putExtra(getResources().getString(R.string.isCorrectKey),
                                    intent.getBooleanExtra(getResources().getString(R.string.isCorrectKey), false));
                            setResult(Activity.RESULT_OK, resultIntent);
                            finish();
                        } else if (intent.hasExtra(getResources().getString(R.string.stopKey))) {
                            Intent resultIntent = new Intent();
                            resultIntent.putExtra(getResources().getString(R.string.stopKey),
                                    intent.getBooleanExtra(getResources().getString(R.string.stopKey), false));
                            setResult(Activity.RESULT_OK, resultIntent);
                            finish();
                        } else if (intent.hasExtra(getResources().getString(R.string.finishkey))) {
                            finish();
                        } else {
                            getList();
                        }
                    } catch (NullPointerException e) {
                        getList();
                    }
                    break;
                case PATH_PICKER:
                    try {
                        Uri uri = intent.getData();
                        // The picker returns a tree URI. It is turned into the document URI of its
                        // root folder, so that UriUtils can resolve a file-system path for the
                        // export folder.
                        Uri docUri = DocumentsContract.buildDocumentUriUsingTree(uri,
                                DocumentsContract.getTreeDocumentId(uri));
                        // Now get the path
                        String path = UriUtils.getPath(this, docUri);
                        if (path != null && !path.isEmpty() && !path.equals("")) {
                            Log.i("Test_Path", "Result URI " + path);
                            export(path);
                        } else {
                            Snackbar.make(contextView, R.string.dir_path_not_valid, Snackbar.LENGTH_SHORT).show();
                        }
                    } catch (RuntimeException e) {
                        Snackbar.make(contextView, R.string.dir_path_not_valid, Snackbar.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onBackPressed() {
        // Back always returns RESULT_CANCELED, and the isStop extra tells the caller whether this
        // screen was stopped at any point, for example while the editor or a picker was in front.
        Intent intent = new Intent();
        intent.putExtra("isStop", stoped);
        setResult(Activity.RESULT_CANCELED, intent);
        finish();

    }

    private void init() {
        //Toolbar
        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.toolbar_title);
        WindowUtils.setUpToolbar(this, toolbar, toolbarTitle, "Notepad");
        // The list is the top screen here, so no up arrow is shown.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        contextView = findViewById(R.id.root_Layout);
        add_btn = findViewById(R.id.add_note_btn);
        listRV = findViewById(R.id.note_list);
        empty_state = findViewById(R.id.EmptyState);
    }


    private void Listener() {
        // A new note is opened with no bundle, only the three flags. NEW_NOTE routes its result
        // through the same branch as UPDATE_NOTE.
        add_btn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {

                Intent intent = new Intent(NoteListActivity.this, NoteActivity.class);
                LogUtils.logi("CHANGE_Check", String.valueOf(isChange));
                intent.putExtra(getResources().getString(R.string.password_key), isChange);
                intent.putExtra(getResources().getString(R.string.pauseKey), isPause);
                intent.putExtra(getResources().getString(R.string.BackKey), isBackQA);
                startActivityForResult(intent, NEW_NOTE);
            }
        });
        add_btn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The long press does anything only when a user id is stored and isChange is
                // false. It starts Note_SecurityQaActivity with IsCheck set, but not for a result.
                // It returns true in every case, so the press is consumed and no normal click
                // follows.
                if (get_Id() != 0) {
                    if (!isChange) {
                        Intent intent = new Intent(NoteListActivity.this, Note_SecurityQaActivity.class);
                        intent.putExtra("IsCheck", true);
                        startActivity(intent);

                    }
                }


                return true;
            }
        });
    }

    private void setArg() {
        // Both flags default to false when the launching intent lacks them.
        isChange = getIntent().getBooleanExtra(getResources().getString(R.string.password_key), false);
        isPause = getIntent().getBooleanExtra(getResources().getString(R.string.pauseKey), false);
        SharePreferenceUtils prefs = new SharePreferenceUtils(this, getResources().getString(R.string.app_pref));
        try {
            if (get_Id() != 0) {
                // For a stored non-zero id, isBackQA becomes true when the qa_ preference is an
                // empty string. If getString returns null, the call to equals throws, and the
                // catch below reaches the same true result for a non-zero id.
                if (prefs.getString(getResources().getString(R.string.qa_)).equals(null) || prefs.getString(getResources().getString(R.string.qa_)).equals("")) {
                    isBackQA = true;
                } else {
                    isBackQA = false;
                }
            } else {
                isBackQA = false;
            }
        } catch (NullPointerException e) {
            if (get_Id() != 0) {
                isBackQA = true;
            }
        }
    }

    /**
     * Reads the stored uId through SharePreferenceUtils on every call, so callers always see the
     * current value. Callers compare the result against 0 to decide whether an id has been set.
     */
    private Long get_Id() {
        SharePreferenceUtils sp = new SharePreferenceUtils(this, getResources().getString(R.string.app_pref));
        return sp.getLong(getResources().getString(R.string.uId));
    }


    private void getList() {
        // The result arrives through the listener, not as a return value. Each call builds a new
        // adapter and decoration from the full list instead of patching the old one.
        new NoteRepo(this).getNotes(new GetNotesListener() {
            @Override
            public void yourAllNotes(List<Notes> list) {
                if (list != null && list.size() > 0) {
                    listRV.setVisibility(View.VISIBLE);
                    empty_state.setVisibility(View.GONE);
                    NoteListAdaptor adaptor = new NoteListAdaptor(NoteListActivity.this,
                            list, new NoteInteractionListener() {
                        @Override
                        public void onClick(Notes notes) {
                            Intent intent = new Intent(NoteListActivity.this, NoteActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable(getResources().getString(R.string.note), notes);
                            intent.putExtra(getResources().getString(R.string.budle_key), bundle);
                            intent.putExtra(getResources().getString(R.string.password_key), isChange);
                            intent.putExtra(getResources().getString(R.string.pauseKey), isPause);
                            intent.putExtra(getResources().getString(R.string.BackKey), isBackQA);
                            startActivityForResult(intent, UPDATE_NOTE);
                        }

                        @Override
                        public void onShareClick(Notes notes) {
                            IntentUtills.shareText(NoteListActivity.this, getResources().getString(R.string.share_sub), notes.NoteContent);
                        }

                        @Override
                        public void onDeleteClick(Notes notes) {
                            deleteNote(notes);
                        }
                    });
                    // reverseLayout is true, so list item 0 sits at the bottom and the last item
                    // at the top.
                    listRV.setLayoutManager(new LinearLayoutManager(NoteListActivity.this, RecyclerView.VERTICAL, true));
                    listRV.setItemAnimator(new DefaultItemAnimator());
                    if (decorator != null) {
                        listRV.removeItemDecoration(decorator);
                    }
                    // The decorator is given the current item count, so it is rebuilt on every
                    // reload rather than reused.
                    decorator = new NoteListDecoretor(NoteListActivity.this, 8, list.size());
                    listRV.addItemDecoration(decorator);
                    listRV.setAdapter(adaptor);

                    // With the reversed layout this scrolls to the top, where the last note in the
                    // list is drawn. For five notes it scrolls to position 4.
                    listRV.scrollToPosition(list.size() - 1);
                } else {
                    // An empty or null list hides the RecyclerView and shows the empty-state
                    // layout in its place.
                    listRV.setVisibility(View.GONE);
                    empty_state.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    private void export(String path) {
        // this will create folder if not Exist
        note_FileHandlers.checkForFolder(this);
        new NoteRepo(this).getNotes(new GetNotesListener() {
            @Override
            public void yourAllNotes(List<Notes> list) {
                if (list != null && list.size() > 0) {
                    // ExportNotesTask writes the notes under the chosen path; the snackbar appears
                    // only when its exported callback fires.
                    new ExportNotesTask(NoteListActivity.this, list, new ExportNotesListener() {
                        @Override
                        public void exported() {
                            Snackbar.make(contextView, R.string.note_export_msg, Snackbar.LENGTH_SHORT).show();
                        }
                    }, path).execute();
                }
            }
        });
    }

    /**
     * When the permission is granted after a request, EasyPermissions calls this method again
     * through the EXPORT_NOTE code, so the user does not have to pick the menu item a second time.
     */
    @AfterPermissionGranted(EXPORT_NOTE)
    private void getListSize() {
        if (hasPermission()) {
            note_FileHandlers.checkForFolder(this);
            // Only the count is queried here, so the folder picker never opens when there is
            // nothing to export.
            new NoteRepo(this).getNoteSize(new GetNoteSizeListener() {
                @Override
                public void onCompleteQuery(int numberofSize) {
                    if (numberofSize > 0) {
                        //pickDir
                        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        Intent chooseDirIntent = Intent.createChooser(intent, "Choose directory");
                        startActivityForResult(chooseDirIntent, PATH_PICKER);
                    } else {
                        Snackbar.make(contextView, R.string.note_list_empty_msg, Snackbar.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            // Request permission. It's possible this can be auto answered if device policy
            // sets the permission in a given state or the user denied the permission
            // previously and checked "Never ask again".
            requestEasyPermission("we need this permission to export the notes",
                    EXPORT_NOTE);
        }
    }

    /**
     * Works like getListSize: after a grant under IMPORT_NOTE, this method runs again on its own.
     */
    @AfterPermissionGranted(IMPORT_NOTE)
    private void ImportNotes() {
        if (hasPermission()) {
            Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
            getContentIntent.setType("text/plain");
            // Asks for several files at once; onActivityResult handles both the multiple and the
            // single-file shape of the result.
            getContentIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            startActivityForResult(Intent.createChooser(getContentIntent, "Choose a file"),
                    ACTIVITY_CHOOSE_TEXT_FILE);
        } else {
            // Request permission. It's possible this can be auto answered if device policy
            // sets the permission in a given state or the user denied the permission
            // previously and checked "Never ask again".
            requestEasyPermission("we need this permission to export the notes",
                    IMPORT_NOTE);
        }
    }

    /**
     * After ImportNotesTask has stored the imported notes, its callback reloads the list so that
     * they appear.
     */
    private void importNotesText(List<String> textPathList) {
        new ImportNotesTask(this, new ImportNotesListener() {
            @Override
            public void imported() {
                getList();
            }
        }, textPathList).execute();

    }

    private void deleteNote(final Notes notes) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this, R.style.MyDialogTheme);
        builder.setMessage(getResources().getString(R.string.delete_msg));
        // "Yes" leaves the dialog open until the database reports the deletion; dbDeleteNote
        // dismisses it.
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dbDeleteNote(notes, dialogInterface);
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * The dialog is dismissed and the list reloaded only inside NoteDeleted, so both happen after
     * the repository has finished the delete.
     */
    private void dbDeleteNote(final Notes notes, final DialogInterface dialogInterface) {
        new NoteRepo(this).DeleteNote(notes, new DeleteNoteListener() {
            @Override
            public void NoteDeleted() {
                dialogInterface.dismiss();
                getList();
            }
        });
    }

    private boolean hasPermission() {
        // Both the export and import paths use the same set of storage permissions from
        // note_Constant.
        return EasyPermissions.hasPermissions(this, note_Constant.STORAGE_PERMISSIONS);
    }


    private void requestEasyPermission(String rationel, int requestCode) {
        EasyPermissions.requestPermissions(this, rationel,
                requestCode,
                note_Constant.STORAGE_PERMISSIONS);
    }

    /**
     * Nothing happens on a plain denial. Only a permission that is permanently denied brings up
     * the dialog that sends the user to app settings.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // (Optional) Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
        // This will display a dialog directing them to enable the permission in app settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
            LogUtils.logd("PERMISSION_CHECK", "onPermissionsDenied()" + requestCode);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onRationaleAccepted(int requestCode) {

    }

    @Override
    public void onRationaleDenied(int requestCode) {

    }

}
