/*
 * Sets, checks or resets the app-lock pattern for the current user, in a mode read from an int
 * extra in onCreate. Each finished drawing must pass a length check, then onCheck sends it down
 * the mode's path. CHECK_PASS compares it with the stored pattern and, on success, unlocks the
 * current entry in note_AppLaunchedService's static app list. NEW_PASS asks for the pattern twice
 * and saves it; FORGOT_PASS first checks the old pattern and then does the same double entry. Pin
 * and pincheck carry the drawings across note_UserRepo's asynchronous callbacks, and those
 * callbacks run every next step.
 */
package com.zalvidex.vaultsecrethider.User_Interface.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;
import com.appcommanutills.utility.Animation;
import com.appcommanutills.utility.LogUtils;
import com.appcommanutills.utility.OnSingleClickListener;
import com.appcommanutills.utility.SharePreferenceUtils;
import com.appcommanutills.utility.WindowUtils;
import com.zalvidex.vaultsecrethider.Logic_Config.AppListModel.note_VApp;
import com.zalvidex.vaultsecrethider.Logic_Config.database.ENTITY.note_UserDetails;
import com.zalvidex.vaultsecrethider.Logic_Config.database.Repository.note_UserRepo;
import com.zalvidex.vaultsecrethider.Logic_Config.database.Repository.user_Repo_Interface.note_UserRepoListener;
import com.zalvidex.vaultsecrethider.Logic_Config.services.note_AppLaunchedService;
import com.zalvidex.vaultsecrethider.R;
import com.zalvidex.vaultsecrethider.comman_files.note_Constant;

import java.util.List;

public class note_AppPatternLockActivity extends AppCompatActivity {

    /**
     * Request code for the security-question screen; onActivityResult reacts only to results that
     * carry it.
     */
    private static final int PATTERN_FORGOT_PASS = 587;
    private TextView msg_text, forgotPass;
    private PatternLockView patternView;
    /**
     * Mode from the launching intent, compared with note_Constant's FORGOT_PASS, NEW_PASS and
     * CHECK_PASS. A value equal to none of them leaves the title unset and makes onCheck ignore
     * drawings.
     */
    private int LOCK_ARG;
    /**
     * Failed checks so far. With the tests against 2 below, the first two failures show "Wrong
     * Pattern" and each later one only shakes the forgot link. It is reset only when the security
     * questions return in check mode.
     */
    private int wrongPasswordCount = 0;
    /**
     * Pin holds the latest drawing as a string. pincheck holds the first drawing of a new pattern
     * until a second drawing confirms it; null means no first drawing yet.
     */
    private String pincheck = null, Pin = "";
    /**
     * Becomes true once the old pattern is verified in forgot mode; after that, drawings go to
     * RecreatePass instead of being checked again.
     */
    private boolean CheckDone = false;
    private boolean onpause = false;
    /**
     * Allowed range for the length of the pattern string, checked in onComplete before any
     * repository call.
     */
    private static final int MIN_DOT_SIZE = 4;
    private static final int MAX_DOT_SIZE = 8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_app_pattern_lock);
        WindowUtils.transperentStatus(this);
        WindowUtils.lightStatusBarIconStyle(this);
        // setArg must run before init and Listener, because setTitleText and the forgot-link setup
        // both branch on LOCK_ARG.
        setArg();
        init();
        Listener();

    }

    @Override
    protected void onPause() {

        // While checking, leaving the screen closes the whole task so the locked app cannot be
        // reached around the lock. onpause is set just before a successful unlock so that this
        // exit does not fire again, and while the forgot link waits for the security questions.
        if (LOCK_ARG == note_Constant.CHECK_PASS && !onpause) {

            finishAffinity();

        }

        super.onPause();
    }

    @Override
    public void onBackPressed() {

        // In check mode Back opens the home screen instead of revealing what lies behind the lock;
        // finish then runs in every mode.
        if (LOCK_ARG == note_Constant.CHECK_PASS) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);


        }

        finish();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // In check mode, whatever the result, the exit guard is re-armed, the title restored and
        // the failure count cleared, so two more "Wrong Pattern" messages come before shaking
        // resumes. In forgot mode only a successful answer closes this screen as well.
        if (requestCode == PATTERN_FORGOT_PASS) {
            if (LOCK_ARG == note_Constant.CHECK_PASS) {
                onpause = false;
                setTitleText();
                wrongPasswordCount = 0;
            } else if (LOCK_ARG == note_Constant.FORGOT_PASS) {
                if (resultCode == RESULT_OK) {
                    finish();
                }
            }
        }
    }

    private void setArg() {
        LOCK_ARG = getIntent().getIntExtra(getResources().getString(R.string.l_p), 0);
    }

    /**
     * Shows the mode's prompt and shows the forgot link only for FORGOT_PASS and CHECK_PASS. It
     * also runs after each 800 ms delay to replace an error message.
     */
    private void setTitleText() {

        if (LOCK_ARG == note_Constant.FORGOT_PASS) {
            forgotPass.setVisibility(View.VISIBLE);
            msg_text.setText("Enter Pattern");
        } else if (LOCK_ARG == note_Constant.NEW_PASS) {
            forgotPass.setVisibility(View.GONE);
            msg_text.setText("Enter New Pattern");
        } else if (LOCK_ARG == note_Constant.CHECK_PASS) {
            forgotPass.setVisibility(View.VISIBLE);
            msg_text.setText("Enter Pattern");
        }
    }

    private void init() {

        forgotPass = findViewById(R.id.forgotPass);
        msg_text = findViewById(R.id.msg_txt);
        patternView = findViewById(R.id.patter_lock_view);

        setTitleText();

    }

    private void Listener() {
        patternView.addPatternLockListener(new PatternLockViewListener() {
            @Override
            public void onStarted() {

            }

            @Override
            public void onProgress(List<PatternLockView.Dot> progressPattern) {

            }

            @Override
            public void onComplete(List<PatternLockView.Dot> pattern) {

                // The library turns the drawn dots into a string, and the 4 to 8 check below is
                // made on that string's length.
                Pin = PatternLockUtils.patternToString(patternView, pattern);
                LogUtils.logd("PATTERN_CHECK", Pin.length() + "");

                // A string of length 3, for example, clears both Pin and pincheck. Any pending
                // confirmation is dropped, so a new pattern must again be drawn twice, and the
                // error text gives way to the title after 800 ms.
                if (Pin.length() < MIN_DOT_SIZE || Pin.length() > MAX_DOT_SIZE) {

                    Pin = null;
                    pincheck = null;

                    patternView.clearPattern();
                    msg_text.setText("Pattern must draw with " + MIN_DOT_SIZE + " dot or more");
                    Animation.shakeAnim(msg_text);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setTitleText();
                                }
                            });

                        }
                    }, 800);



                } else {
                    onCheck();

                }

            }

            @Override
            public void onCleared() {

            }
        });

        // The forgot link gets a listener only in these two modes; in NEW_PASS setTitleText hides
        // it.
        if (LOCK_ARG == note_Constant.CHECK_PASS || LOCK_ARG == note_Constant.FORGOT_PASS)

            forgotPass.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {

                    // onpause is set before starting the screen, so that leaving for it does not
                    // make onPause close the task. onActivityResult clears the flag again in check
                    // mode.
                    Intent intent = new Intent(note_AppPatternLockActivity.this, Note_SecurityQaActivity.class);
                    intent.putExtra("IsCheck", true);
                    intent.putExtra("IsPattern", "True");
                    onpause = true;
                    startActivityForResult(intent, PATTERN_FORGOT_PASS);
                }
            });
    }

    /**
     * Routes a drawing that passed the length check by mode; each path continues inside repository
     * callbacks rather than returning a result here.
     */
    void onCheck() {
        if (LOCK_ARG == note_Constant.FORGOT_PASS) {
            checkPassisThere();
        } else if (LOCK_ARG == note_Constant.NEW_PASS) {

            RecreatePass();

        } else if (LOCK_ARG == note_Constant.CHECK_PASS) {

            handleCallClick();

        }
    }


    private void checkPassisThere() {
        // On the first pass the drawing is checked against the stored pattern for the user id.
        // After a match, CheckDone sends every later drawing to RecreatePass, which needs two
        // equal drawings.
        if (!CheckDone) {

            Long userId = getID();
            note_UserRepo userRepo = new note_UserRepo(this, new note_UserRepoListener() {
                @Override
                public void getUser(note_UserDetails user) {

                }

                @Override
                public void afterCheck(boolean result) {
                    if (result) {

                        Pin = "";
                        patternView.clearPattern();
                        CheckDone = true; // this is for chk before create new pass

                        if (LOCK_ARG == note_Constant.FORGOT_PASS)
                            msg_text.setText("Enter New Pattern");
                        else {

                            setTitleText();
                        }


                    } else {

                        // Trace: count 0 shows the message and becomes 1, count 1 shows it and
                        // becomes 2, and at 2 only the forgot link shakes from then on.
                        if (wrongPasswordCount < 2) {

                            Pin = "";
                            patternView.clearPattern();
                            msg_text.setText("Wrong Pattern");
                            wrongPasswordCount++;
                            Animation.shakeAnim(msg_text);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            setTitleText();
                                        }
                                    });

                                }
                            }, 800);

                        } else {

                            Pin = "";
                            patternView.clearPattern();
                            Animation.shakeAnim(forgotPass);

                        }
                    }
                }

                @Override
                public void afterUpdate() {

                }

                @Override
                public void passwordNotFound() {

                    // With no stored pattern, the drawing is treated as the first or second entry
                    // of a new pattern instead.
                    UpdatePassNotFound();
                }
            });

            userRepo.checkUserAppCredentials(Pin, userId);
        } else {

            RecreatePass();

        }
    }

    /**
     * Two-step entry. With no first drawing, Pin moves into pincheck and confirmation is asked
     * for. With one, equal drawings are written to the loaded user record through updatePin, and
     * unequal ones reset both strings so the user starts over.
     */
    private void RecreatePass() {

        if (pincheck != null) {

            if (Pin.equals(pincheck)) {

                //password matches, store it on the current user

                Long uId = getID();

                new note_UserRepo(this, new note_UserRepoListener() {

                    @Override
                    public void getUser(note_UserDetails user) {
                        // If no user record comes back, nothing is saved and the drawings stay as
                        // they are.
                        if (user != null) {

                            user.AppPassword = Pin;
                            updatePin(user);

                        }
                    }

                    @Override
                    public void afterCheck(boolean result) {

                    }

                    @Override
                    public void afterUpdate() {

                    }

                    @Override
                    public void passwordNotFound() {

                    }
                }).getUser(uId);

            } else {

                //password doesn't match lets show the message to the user

                Pin = "";
                pincheck = null;
                patternView.clearPattern();
                msg_text.setText("Pattern Doesn't Match");
                Animation.shakeAnim(msg_text);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setTitleText();
                            }
                        });

                    }
                }, 800);

            }

        } else {

            pincheck = Pin;
            Pin = "";
            msg_text.setText("Confirm The Pattern");
            patternView.clearPattern();
        }
    }

    /**
     * Saves the record, then clears the drawing state. In check mode it only restores the title.
     * Otherwise it stores "AppLocker" = "Pattern" in the app preferences and, for NEW_PASS and
     * FORGOT_PASS, returns RESULT_OK and closes.
     */
    private void updatePin(note_UserDetails userDetails) {
        new note_UserRepo(this, new note_UserRepoListener() {
            @Override
            public void getUser(note_UserDetails user) {

            }

            @Override
            public void afterCheck(boolean result) {

            }

            @Override
            public void afterUpdate() {

                Pin = "";
                pincheck = null;
                patternView.clearPattern();

                if (LOCK_ARG == note_Constant.CHECK_PASS)
                    setTitleText();
                else {

                    SharePreferenceUtils sharedPref = new SharePreferenceUtils(note_AppPatternLockActivity.this,
                            getResources().getString(R.string.app_pref));

                    sharedPref.putString("AppLocker", "Pattern");


                    if (LOCK_ARG == note_Constant.NEW_PASS || LOCK_ARG == note_Constant.FORGOT_PASS) {
                        setResult(RESULT_OK);
                        finish();
                    }

                }
            }

            @Override
            public void passwordNotFound() {

            }
        }).UpdateUser(userDetails);
    }

    /**
     * Loads the user and, inside the callback, applies the same first-or-confirm logic as
     * RecreatePass. A mismatch is handed to RecreatePass, which sees pincheck set and reports it.
     */
    private void UpdatePassNotFound() {

        Long uId = getID();

        new note_UserRepo(this, new note_UserRepoListener() {

            @Override
            public void getUser(note_UserDetails user) {

                // Called after each drawing while no pattern is stored: the first drawing is kept
                // and the second is saved only if it equals the first; else RecreatePass reports
                // the mismatch.
                if (pincheck == null) {

                    pincheck = Pin;
                    Pin = "";

                    patternView.clearPattern();
                    msg_text.setText("Confirm The Pattern");

                } else if (!Pin.equals(pincheck)) {

                    RecreatePass();

                } else {

                    user.AppPassword = Pin;
                    updatePin(user);
                }
            }

            @Override
            public void afterCheck(boolean result) {

            }

            @Override
            public void afterUpdate() {

            }

            @Override
            public void passwordNotFound() {

            }
        }).getUser(uId);


    }


    private void handleCallClick() {
        if (Pin.isEmpty() || Pin.equals("")) {
            Pin = "";
            Toast.makeText(this, "Draw a pattern", Toast.LENGTH_SHORT).show();

        } else {
            // getID gives the stored user id; 0 is taken to mean no user is set up, so no check is
            // made.
            Long userId = getID();

            if (userId == 0) {
                Pin = "";
                Toast.makeText(this, "you haven't setup a pattern", Toast.LENGTH_SHORT).show();

            } else {

                note_UserRepo userRepo = new note_UserRepo(this, new note_UserRepoListener() {
                    @Override
                    public void getUser(note_UserDetails user) {

                    }

                    @Override
                    public void afterCheck(boolean result) {
                        if (result) {

                            Pin = "";

                            // The entry at previous_pos in the service's static list is marked
                            // unlocked and not first, then written back before the whole task
                            // closes.
                            note_VApp queryApp = note_AppLaunchedService.lvAppSmartcals.get(note_AppLaunchedService.previous_pos);
                            queryApp.setLock(false);
                            queryApp.setFirst(false);
                            note_AppLaunchedService.lvAppSmartcals.set(note_AppLaunchedService.previous_pos, queryApp);

                            onpause = true;
                            finishAffinity();


                        } else {

                            // Same failure handling as in checkPassisThere, sharing the one
                            // wrongPasswordCount.
                            if (wrongPasswordCount < 2) {

                                Pin = "";
                                patternView.clearPattern();

                                wrongPasswordCount++;

                                msg_text.setText("Wrong Pattern");
                                Animation.shakeAnim(msg_text);

                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                setTitleText();
                                            }
                                        });

                                    }
                                }, 800);

                            } else {

                                Pin = "";
                                patternView.clearPattern();
                                Animation.shakeAnim(forgotPass);


                            }
                        }
                    }

                    @Override
                    public void afterUpdate() {

                    }

                    @Override
                    public void passwordNotFound() {

                        // Starts the lookup that handles the drawing as a new pattern, then closes
                        // this screen.
                        UpdatePassNotFound();
                        finish();

                    }
                });

                userRepo.checkUserAppCredentials(Pin, userId);

            }

        }
    }


    /**
     * Reads the current user id from the app preferences on each call instead of caching it.
     */
    Long getID() {

        SharePreferenceUtils sharedPref = new SharePreferenceUtils(this,
                getResources().getString(R.string.app_pref));

        return sharedPref.getLong(getResources().getString(R.string.uId));
    }
}
