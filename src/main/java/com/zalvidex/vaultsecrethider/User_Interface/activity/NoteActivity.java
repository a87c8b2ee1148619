/*
 * Runs a note editor that also serves as a password screen. When the stored uId is 0, or the
 * intent asks for a password change or a security-question return, the editor takes a 4-character
 * password typed twice. Otherwise, saved text is first checked against the stored password: a
 * match starts Note_MainActivity, and a mismatch saves the text as a note. onCreate reads the
 * intent flags, binds views, picks the mode and loads any passed note, in that order. Repository
 * callbacks end the activity with RESULT_OK, and EasyPermissions request codes re-run the
 * annotated methods once storage permission is granted.
 */
package com.zalvidex.vaultsecrethider.User_Interface.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.appcommanutills.utility.DataConversionUtills;
import com.appcommanutills.utility.IntentUtills;
import com.appcommanutills.utility.LogUtils;
import com.appcommanutills.utility.SharePreferenceUtils;
import com.appcommanutills.utility.WindowUtils;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.zalvidex.vaultsecrethider.Logic_Config.database.ENTITY.Notes;
import com.zalvidex.vaultsecrethider.Logic_Config.database.Repository.NoteInterfaces.DeleteNoteListener;
import com.zalvidex.vaultsecrethider.Logic_Config.database.Repository.NoteInterfaces.SaveNoteListener;
import com.zalvidex.vaultsecrethider.Logic_Config.database.Repository.NoteRepo;
import com.zalvidex.vaultsecrethider.Logic_Config.database.Repository.note_UserRepo;
import com.zalvidex.vaultsecrethider.Logic_Config.database.Repository.user_Repo_Interface.note_AfterSaveListener;
import com.zalvidex.vaultsecrethider.Logic_Config.database.Repository.user_Repo_Interface.note_OnPasswordCheckListener;
import com.zalvidex.vaultsecrethider.R;
import com.zalvidex.vaultsecrethider.comman_files.note_Constant;

import java.util.Date;
import java.util.List;
import java.util.Random;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class NoteActivity extends note_BaseApp
        implements EasyPermissions.PermissionCallbacks

        ,EasyPermissions.RationaleCallbacks{
    private Toolbar toolbar;
    private TextView toolbarTitle,msg_tv;
    private View contextView ;
    private EditText noteEditor;
    /**
     * Holds the note passed in through the intent bundle, or null for a new note; saveNote
     * replaces it when it has no _id.
     */
    private Notes notes;

    private static final int NOTR_PR_STORAGE = 578,NOTR_PERMISSION_STORAGE = 0x292;
    private static final int NOTR_AFTER_SAVED = 586;
    /**
     * Set from intent extras in setArg; any true flag, or a uId of 0, puts the screen in
     * password-entry mode.
     */
    private boolean isBackQA = false,isChange=false,isPause=false;
    /**
     * Holds the first password entry until the confirming second entry arrives; null means the
     * next entry is the first.
     */
    private String PasswordCheck = null;
    private boolean stoped = false;


    /**
     * setArg must run before Listener because Listener reads the flags, and init must run before
     * Listener and setEditor because both use the bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note);
        setArg();
        init();
        Listener();
        setEditor();
    }



  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.note_menu,menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()){

      case android.R.id.home:
        onBackPressed();
        return true;

      // Delete asks for confirmation first; dbDeleteNote then returns RESULT_OK whether or not a
      // stored note existed.
      case R.id.menu_delete_note:
        deleteNote();

        return true;

      case R.id.menu_save_note:
        handleCallClick();
        return true;
      // Sharing sends the raw editor text, and it is only offered when the editor holds at least
      // one character.
      case R.id.menu_share_note:
        if (checkEditorValue()){
          IntentUtills.shareText(this,getResources().getString(R.string.share_sub), noteEditor.getText().toString());
        }else {
          Snackbar.make(contextView,R.string.note_empty_msg,Snackbar.LENGTH_SHORT).show();
        }
        return true;
    }
        return false;
  }

  private void deleteNote() {
    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(NoteActivity.this, R.style.MyDialogTheme);
    builder.setMessage(getResources().getString(R.string.delete_msg));
    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dbDeleteNote(dialog);

      }
    });

    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
      }
    });

    AlertDialog alertDialog = builder.create();

    alertDialog.show();

  }

  /**
   * A note without an _id was never stored, so the dialog is dismissed and the activity ends
   * without a repository call. A stored note ends only after the NoteDeleted callback fires.
   */
  private void dbDeleteNote(DialogInterface dialogInterface) {
        if (notes != null && notes._id != null){
            new NoteRepo(NoteActivity.this).DeleteNote(notes, new DeleteNoteListener() {
                @Override
                public void NoteDeleted() {
                    dialogInterface.dismiss();
                    returnResultOk();
                }
            });
        }else {
            dialogInterface.dismiss();
            returnResultOk();

        }
  }

  @Override
    public void onBackPressed() {
        // In password mode (uId 0 or a change request) back simply ends with RESULT_OK. In note
        // mode, non-empty text leads to a save prompt, and empty text just ends.
        if (get_Id()==0 || isChange){
            returnResultOk();
        }else {
          if (checkEditorValue()){
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(NoteActivity.this, R.style.MyDialogTheme);

            builder.setMessage(getResources().getString(R.string.save_warning_msg));
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                saveNote();
              }
            });

            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                returnResultOk();
              }
            });

            AlertDialog alertDialog = builder.create();
            alertDialog.show();
          }else {
            returnResultOk();
          }

        }

    }

  /**
   * Gives the editor focus and asks for the soft keyboard each time the activity resumes, so
   * typing can start right away.
   */
  @Override
  protected void onResume() {
      super.onResume();
      noteEditor.requestFocus();
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE );
  }

  @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

    }



    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        LogUtils.logd("PERMISSION_CHECK", "onPermissionsGranted()");

    }

    /**
     * Only a permanent denial leads to the settings dialog; an ordinary denial does nothing here,
     * and a later save simply asks again.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // Permanently denied: send the user to the app settings
            new AppSettingsDialog.Builder(this).build().show();
            LogUtils.logd("PERMISSION_CHECK", "onPermissionsDenied()"+requestCode);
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

  private void init(){
        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.toolbar_title);
        WindowUtils.setUpToolbar(this,toolbar,toolbarTitle,"Note");
        noteEditor = findViewById(R.id.note_edit_text);
        contextView = findViewById(R.id.context_view);
        msg_tv = findViewById(R.id.msg_tv);
    }

  /**
   * Password mode shows the prompt, caps input at 4 characters and pushes the editor 130 dp down.
   * The cast requires the editor's parent to be a CoordinatorLayout.
   */
  private void Listener() {
    if (get_Id() == 0 || isChange || isBackQA) {
      msg_tv.setVisibility(View.VISIBLE);
      msg_tv.setText("Enter 4 Character Password");
      noteEditor.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
      CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) noteEditor.getLayoutParams();
      layoutParams.topMargin = DataConversionUtills.dpToPx(NoteActivity.this,130);
      noteEditor.setLayoutParams(layoutParams);

    }else {
      msg_tv.setVisibility(View.GONE);
    }
  }

  /**
   * Each flag defaults to false when its extra is missing.
   */
  private void setArg() {
        isChange = getIntent().getBooleanExtra(getResources().getString(R.string.password_key),false);
    LogUtils.logi("CHANGE_Check",isChange+"");
    isPause = getIntent().getBooleanExtra(getResources().getString(R.string.pauseKey),false);
        isBackQA = getIntent().getBooleanExtra(getResources().getString(R.string.BackKey),false);


    }

    /**
     * With a bundle present, notes is set from the serialized entry and its NoteContent is put in
     * the editor. A missing bundle leaves notes null, which saveNote treats as a new note.
     */
    private void setEditor(){
        Bundle bundle = getIntent().getBundleExtra(getResources().getString(R.string.budle_key));
        if (bundle != null){
            notes = (Notes) bundle.getSerializable(getResources().getString(R.string.note));
            noteEditor.setText(notes.NoteContent);

        }else {
            notes = null;
        }


    }

    /**
     * Empty text only shows a snackbar. Otherwise a note without an _id is replaced by a fresh
     * Notes with a random color; the content and current date are then set and written.
     */
    private void saveNote(){
        if (checkEditorValue()) {
            try {
                if (notes._id == null) {
                    notes = new Notes();
                    notes.NoteColor = generateColor();
                    LogUtils.logi("Notecolor",notes.NoteColor);
                }
            } catch (NullPointerException e) {
                notes = new Notes();
                notes.NoteColor = generateColor();
                LogUtils.logi("Notecolor",notes.NoteColor);
            }
            notes.NoteContent = noteEditor.getText().toString();
            notes.NoteDate = new Date();
            dbWrite(notes);
        }else {
            Snackbar.make(contextView,R.string.no_content_error_msg,Snackbar.LENGTH_SHORT).show();
        }

    }

    /**
     * The activity ends only inside the NoteSaved callback, after the repository reports the
     * write.
     */
    private void dbWrite(Notes notes){
        new NoteRepo(NoteActivity.this).saveNote(notes, new SaveNoteListener() {
            @Override
            public void NoteSaved(Long id) {
                returnResultOk();
            }
        });

    }

    /**
     * Every exit path that carries no extras goes through here.
     */
    private void returnResultOk(){
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Returns true exactly when the editor text has at least one character; whitespace-only text
     * counts as content.
     */
    public boolean checkEditorValue(){
      String noteMsg = noteEditor.getText().toString();
        boolean flag;
        LogUtils.logi("NOTE_CONTENT",noteMsg);
        if (!noteMsg.isEmpty() && !noteMsg.equals(null) && !noteMsg.equals("")){
            flag = true;
        }else {
            flag = false;
        }
        return flag;
    }

    /**
     * Runs from the save menu item. It is annotated so EasyPermissions calls it again after the
     * storage request for NOTR_PERMISSION_STORAGE is granted.
     */
    @AfterPermissionGranted(NOTR_PERMISSION_STORAGE)
    private void handleCallClick() {
        if (hasPermission()) {
          Long id = get_Id();
          // Empty input warns only in password mode; in note mode an empty save does nothing.
          if (noteEditor.getText().toString().isEmpty() || noteEditor.getText().toString().equals("")){
            if (id == 0 || isChange || isBackQA){
              Toast.makeText(this,"Password should not be empty",Toast.LENGTH_SHORT).show();
            }
          }else {
            // Note mode compares the text with the stored password. Password mode accepts exactly
            // 4 characters, so "12345" cannot occur because of the length filter, while "123" gets
            // the length toast.
            if (id != 0 && !isChange && !isBackQA){

              checkRegularPassword(id);

            }else {
              if (noteEditor.getText().toString().length() == 4){
                chekForConfirmation();
              }else {
                Toast.makeText(this,"Password should be 4 digits",Toast.LENGTH_SHORT).show();
              }

            }
          }

        }else {
            requestEasyPermission(getResources().getString(R.string.hidden_storage_pr),NOTR_PERMISSION_STORAGE);
        }
    }

    /**
     * A match clears the input and then either reports isCorrectKey to the caller (isPause),
     * starts Note_MainActivity after a permission check, or opens Note_SecurityQaActivity
     * (isBackQA). A mismatch saves the typed text as an ordinary note.
     */
    private void checkRegularPassword(long id){
      new note_UserRepo(this).checkPassword(id, noteEditor.getText().toString(), new note_OnPasswordCheckListener() {
        @Override
        public void onCheck(boolean check) {
          if (check){
            resetPasswordInput();

            if (!isBackQA){
              if (isPause){
                Intent i = new Intent();
                i.putExtra(getResources().getString(R.string.isCorrectKey),true);
                setResult(RESULT_OK,i);
                finish();
                return;
              }else {
                checkForPermission();
              }
            }else {
              Intent intent = new Intent(NoteActivity.this,Note_SecurityQaActivity.class);
              startActivity(intent);
            }

            // Outside the isPause branch, the success path also sets a result carrying finishkey
            // true and finishes.
            Intent i = new Intent();
            i.putExtra(getResources().getString(R.string.finishkey),true);
            setResult(RESULT_OK,i);
            finish();

          }else {
            saveNote();
          }
        }
      });
    }

  /**
   * Annotated with NOTR_PR_STORAGE so a later grant re-runs it and opens the main screen.
   */
  @AfterPermissionGranted(NOTR_PR_STORAGE)
    private void checkForPermission(){
        if (hasPermission()) {
            Intent intent = new Intent(NoteActivity.this,Note_MainActivity.class);
            startActivity(intent);

    } else {

      requestEasyPermission(getResources().getString(R.string.hidden_storage_pr),NOTR_PR_STORAGE);
    }
  }

    /**
     * Runs twice per password. The first call stores the text in PasswordCheck and clears the
     * editor for confirmation. The second compares: equal text is saved through note_UserRepo, and
     * different text resets both entries so the user starts over.
     */
    @AfterPermissionGranted(NOTR_AFTER_SAVED)
    private void chekForConfirmation(){
        if (hasPermission()) {
            if (PasswordCheck != null) {
                if (PasswordCheck.equals(noteEditor.getText().toString())) {
                    new note_UserRepo(this).savePassword(noteEditor.getText().toString(), new note_AfterSaveListener() {
                      @Override
                      public void onSaved() {
                        // A change request ends here with the stopKey extra set to stoped. A
                        // first-time setup instead clears the input and goes on to afterSaved.
                        if (isChange){
                          Toast.makeText(NoteActivity.this,"Password Change Successfully",Toast.LENGTH_SHORT).show();
                          Intent i = new Intent();
                          i.putExtra(getResources().getString(R.string.stopKey),stoped);
                          setResult(RESULT_OK,i);
                          finish();
                        }else {
                            resetPasswordInput();
                            if (msg_tv.getVisibility() == View.VISIBLE){
                              msg_tv.setText("Enter 4 digit Password");
                            }
                            afterSaved();
                        }
                      }
                    });
                } else {
                    resetPasswordInput();
                    if (msg_tv.getVisibility() == View.VISIBLE){
                        msg_tv.setText("Enter 4 digit Password");
                    }
                    Toast.makeText(this,"Password doesn't match",Toast.LENGTH_SHORT).show();
                }

            } else {
                PasswordCheck = noteEditor.getText().toString();
                noteEditor.setText("");

                if (msg_tv.getVisibility() == View.VISIBLE){
                    msg_tv.setText("Confirm the Password");
                }

            }
        }else {
            LogUtils.logi("PERMISSION_CHECK_","else");
            requestEasyPermission(getResources().getString(R.string.hidden_storage_pr),NOTR_AFTER_SAVED);
        }
    }

  private void resetPasswordInput() {
    noteEditor.setText("");
    PasswordCheck = null;
  }

  /**
   * Chooses the next screen from the stored qa preference: an empty value, or the
   * NullPointerException a null value raises on equals, opens Note_SecurityQaActivity, and
   * anything else opens Note_MainActivity. It then finishes with finishkey true.
   */
  private void afterSaved() {
      LogUtils.logi("PERMISSION_CHECK_","if");
      SharePreferenceUtils sharePreferenceUtils = new SharePreferenceUtils(NoteActivity.this,getResources().getString(R.string.app_pref));
      try {
          String qa = sharePreferenceUtils.getString(getResources().getString(R.string.qa_));
          if (qa.equals(null) || qa.equals("")) {
              Intent intent = new Intent(NoteActivity.this, Note_SecurityQaActivity.class);
              startActivity(intent);
          }else {
              Intent intent = new Intent(NoteActivity.this, Note_MainActivity.class);
              startActivity(intent);
          }
      } catch (NullPointerException e) {
          Intent intent = new Intent(NoteActivity.this, Note_SecurityQaActivity.class);
          startActivity(intent);
      }
      Intent i = new Intent();
      i.putExtra(getResources().getString(R.string.finishkey),true);
      setResult(RESULT_OK,i);
      finish();
  }

    /**
     * Checks every permission in note_Constant.STORAGE_PERMISSIONS; all of them must be granted.
     */
    private boolean hasPermission(){
        return EasyPermissions.hasPermissions(this, note_Constant.STORAGE_PERMISSIONS
        );
    }

    private void requestEasyPermission(String rational, int req_code){

        EasyPermissions.requestPermissions(this, rational, req_code,
                note_Constant.STORAGE_PERMISSIONS);
    }

    /**
     * Reads the uId stored in the app_pref preferences; callers treat 0 as no password set yet.
     */
    private Long get_Id(){
        SharePreferenceUtils sharePreferenceUtils = new SharePreferenceUtils(this,getResources().getString(R.string.app_pref));
        return sharePreferenceUtils.getLong(getResources().getString(R.string.uId));
    }

    /**
     * Picks one of the five background color strings uniformly at random; only new notes get a
     * color.
     */
    private String generateColor(){
        String[] note_bg_color = {"#ffebf7","#f4e8ff","#e7f7ff","#e7ffe5","#fffae2"};

        Random random = new Random();
        return note_bg_color[random.nextInt(note_bg_color.length)];
    }
}
