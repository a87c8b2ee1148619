/*
 * Lets the user either set up a security question and answer or, when started with "IsCheck" true,
 * answer the saved question to reach a new-password screen. The saved record is a JSON string
 * holding the question index "Pos" and the answer "ans", kept in shared preferences under the
 * R.string.qa_ key. In check mode, init reads the record to show the question, and the done button
 * compares the typed answer with it before starting the pattern, PIN or NoteListActivity password
 * screen. Results go back to the caller with an "isStop" flag that records whether this screen was
 * stopped while open.
 */
package com.zalvidex.vaultsecrethider.User_Interface.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.appcommanutills.utility.LogUtils;
import com.appcommanutills.utility.OnSingleClickListener;
import com.appcommanutills.utility.SharePreferenceUtils;
import com.appcommanutills.utility.TextValidation;
import com.appcommanutills.utility.WindowUtils;
import com.zalvidex.vaultsecrethider.R;
import com.zalvidex.vaultsecrethider.comman_files.note_Constant;

import org.json.JSONException;
import org.json.JSONObject;

public class Note_SecurityQaActivity extends note_BaseApp {
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private EditText EDT_ans;
    private String[] Questions;
    private SharePreferenceUtils ShareInstances;
    private String answer = "";
    private boolean isCheck = false;
    private FrameLayout drop_down_icon, done_card;
    private TextView drop_down_text, qa_tv;
    private TextView titleapp_bar;
    private LinearLayout drop_down_layout;
    private static final int CHANGE_PASSWORD = 542;
    private static final int _NEW_PASS_ = 672;
    private String isPattern = null;
    /**
     * Index into Questions of the chosen question; it starts at 0 and changes only when the user
     * picks from the dialog.
     */
    private int positon = 0;
    /**
     * Becomes true once onStop runs and is never reset, so any later result tells the caller the
     * app was left at some point while this screen was alive.
     */
    private boolean isStop = false;
    private TextView save_btn_txt;

    @Override
    protected void onStop() {
        isStop = true;
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Back always returns RESULT_OK, carrying the "isStop" flag so the caller can decide
        // whether to re-check.
        Intent i = new Intent();
        i.putExtra("isStop", isStop);
        setResult(RESULT_OK, i);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_secturity_qa);
        init();
        Listener();
    }

    /**
     * Routes the toolbar up arrow to onBackPressed, so it returns the same result as the back key;
     * other items are left unhandled.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful new-password screen ends this one; on any other result the user stays
        // here and can try again.
        if (requestCode == CHANGE_PASSWORD || requestCode == _NEW_PASS_) {
            if (resultCode == RESULT_OK) {
                Intent i = new Intent();
                i.putExtra("isStop", isStop);
                setResult(RESULT_OK, i);
                finish();
            }
        }
    }

    private void init() {
        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.toolbar_title);
        WindowUtils.setUpToolbar(this, toolbar, toolbarTitle, getResources().getString(R.string.sq_title_ab));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        save_btn_txt = findViewById(R.id.save_btn_txt);
        ShareInstances = new SharePreferenceUtils(this, getResources().getString(R.string.app_pref));
        titleapp_bar = findViewById(R.id.title_appbar);
        // "IsCheck" chooses the mode, while "IsPattern" is kept as a string and later compared
        // with "True" to pick the lock type.
        isCheck = getIntent().getBooleanExtra("IsCheck", false);
        isPattern = getIntent().getStringExtra("IsPattern");
        LogUtils.logd("FORGOTPASSWORD_CHECK", "IS_CHECK : " + isCheck);
        Questions = getResources().getStringArray(R.array.Questions);
        drop_down_layout = findViewById(R.id.drop_down_layout);
        drop_down_text = findViewById(R.id.drop_down_text);
        drop_down_icon = findViewById(R.id.drop_icon);
        qa_tv = findViewById(R.id.question_tv);
        // Check mode hides the question picker and shows the saved question as fixed text; for a
        // saved record {"Pos":2,"ans":"x"} the text becomes Questions[2].
        if (isCheck) {
            drop_down_icon.setVisibility(View.GONE);
            qa_tv.setVisibility(View.GONE);
            titleapp_bar.setText(getResources().getString(R.string.title_reset_txt));
            save_btn_txt.setText("Reset password");
            try {
                String qa = ShareInstances.getString(getResources().getString(R.string.qa_));
                JSONObject obj = new JSONObject(qa);
                drop_down_text.setText(Questions[obj.getInt("Pos")]);
            } catch (JSONException e) {
                Toast.makeText(this, "you haven't setup up a password", Toast.LENGTH_SHORT).show();
                finish();
            } catch (NullPointerException e) {
                Toast.makeText(this, "you haven't setup up a password", Toast.LENGTH_SHORT).show();
                finish();
            }
        } else {
            titleapp_bar.setText(getResources().getString(R.string.sq_title));
            drop_down_icon.setVisibility(View.VISIBLE);
            qa_tv.setVisibility(View.VISIBLE);
            save_btn_txt.setText("save");
            // Setup mode shows the first question by default to match positon 0, so saving without
            // opening the dialog stores index 0.
            drop_down_text.setText(Questions[0]);
            positon = 0;
        }
        EDT_ans = findViewById(R.id.security_answer);
        done_card = findViewById(R.id.doneBtn);

    }

    private void Listener() {
        // The picker is wired only in setup mode, so in check mode the question cannot be changed.
        if (!isCheck) {
            drop_down_layout.setOnClickListener(drop_down_Click);
            drop_down_text.setOnClickListener(drop_down_Click);
        }
        done_card.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                answer = EDT_ans.getText().toString();
                TextValidation validation = new TextValidation(answer);
                // An empty answer only shows an error on the field; nothing is saved or checked.
                if (validation.valdate(TextValidation.Validation.EMPTY_STRING)) {
                    EDT_ans.setError("It is empty");
                } else {
                    if (isCheck) {
                        try {
                            String qa = ShareInstances.getString(getResources().getString(R.string.qa_));
                            JSONObject obj = new JSONObject(qa);
                            obj.put("Pos", positon);
                            // The comparison ignores case, so "Paris" matches a saved "paris", but
                            // whitespace is not trimmed, so "paris " does not match.
                            if (answer.equalsIgnoreCase(obj.getString("ans"))) {
                                Toast.makeText(Note_SecurityQaActivity.this, "Change your Password", Toast.LENGTH_SHORT).show();
                                // A null "IsPattern" sends the password change through
                                // NoteListActivity. "True" picks the pattern screen and any other
                                // value picks the PIN screen, each asked for a new password.
                                if (isPattern != null) {
                                    if (isPattern.equals("True")) {
                                        Intent i = new Intent(Note_SecurityQaActivity.this, note_AppPatternLockActivity.class);
                                        i.putExtra(getResources().getString(R.string.l_p), note_Constant.NEW_PASS);
                                        startActivityForResult(i, _NEW_PASS_);
                                    } else {
                                        Intent i = new Intent(Note_SecurityQaActivity.this, note_AppPinLockActivity.class);
                                        i.putExtra(getResources().getString(R.string.l_p), note_Constant.NEW_PASS);
                                        startActivityForResult(i, _NEW_PASS_);
                                    }
                                } else {
                                    Intent changePass = new Intent(Note_SecurityQaActivity.this, NoteListActivity.class);
                                    changePass.putExtra("Password_Change", true);
                                    startActivityForResult(changePass, CHANGE_PASSWORD);
                                }
                            } else {
                                Toast.makeText(Note_SecurityQaActivity.this, "Wrong answer", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            Log.i("FINISH_", "JSONECeption_CALL ");
                            Toast.makeText(Note_SecurityQaActivity.this, "you have'nt setp up a password", Toast.LENGTH_SHORT).show();
                            finish();
                        } catch (NullPointerException e) {
                            Log.i("FINISH_", "NUll_CALL ");
                            Toast.makeText(Note_SecurityQaActivity.this, "you have'nt setp up a password", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    } else {
                        try {
                            // Setup overwrites any earlier record under the same key, then opens
                            // the home screen and closes this one, so back does not return here.
                            JSONObject object = new JSONObject();
                            object.put("Pos", positon);
                            object.put("ans", answer);
                            ShareInstances.putString(getResources().getString(R.string.qa_), object.toString());
                            Intent done = new Intent(Note_SecurityQaActivity.this, Note_MainActivity.class);
                            startActivity(done);
                            finish();
                        } catch (JSONException e) {
                            // On a JSON error nothing is saved and the screen stays open.
                            LogUtils.loge("JSONEXCEPTION", e.getMessage());
                        }
                    }
                }
            }
        });
    }

    private View.OnClickListener drop_down_Click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showAlertDialog();
        }
    };

    private void showAlertDialog() {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(Note_SecurityQaActivity.this, R.style.MyDialogTheme);
        builder.setTitle("Choose a Question");
        builder.setItems(Questions, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                // The tapped row index equals the array index, so positon and the shown text stay
                // in step for the later save.
                positon = item;
                drop_down_text.setText(Questions[item]);
                dialog.dismiss();
            }
        });
        AlertDialog QA_list = builder.create();
        QA_list.show();
    }
}
