/*
 * Shows a four-digit keypad that works in one of three modes, read from an intent extra in
 * onCreate: it checks the stored app PIN before unlocking an app entry, sets a new PIN, or
 * verifies the old PIN (or finds none) and then replaces it. Digits collect in Pin, and setPinFill
 * mirrors each change in four dot views. When a fourth digit arrives, AppendPin sends the entry to
 * handleCallClick, RecreatePass or checkPassisThere according to the mode. Each step builds a
 * note_UserRepo with a listener and carries on in its callbacks. Pin, pincheck, CheckDone and
 * wrongPasswordCount hold the state between those callbacks, and updatePin writes a confirmed PIN
 * back to the user row.
 */
package com.zalvidex.vaultsecrethider.User_Interface.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.appcommanutills.utility.Animation;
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

public class note_AppPinLockActivity extends AppCompatActivity {
    /**
     * Request code for the security-question screen; this is separate from
     * note_Constant.FORGOT_PASS, which is a mode value compared against PIN_LOCK_ARG.
     */
    private static final int FORGOT_PASS = 587;
    /**
     * setPinFill draws only dots 1 to 4, so a larger value would leave the extra digits without a
     * dot.
     */
    private static final int PIN_LENGTH = 4;
    private FrameLayout numb1, numb2, numb3, numb4, numb5, numb6, numb7, numb8, numb9, numb0, backspace, enter_btn;
    private ImageView pin1, pin2, pin3, pin4;
    private TextView forgotPass, msg_text;
    /**
     * PIN_LOCK_ARG holds the mode set by setArg. wrongPasswordCount counts failed checks and is
     * reset only when the question screen returns in check mode.
     */
    private int PIN_LOCK_ARG, wrongPasswordCount = 0;
    /**
     * Set by handleCallClick from getID just before a check.
     */
    private Long _id;
    /**
     * Pin is the digits typed so far. pincheck holds the first of two new-PIN entries while the
     * confirmation is typed, and is null when no first entry is waiting.
     */
    private String Pin = "", pincheck = null;
    /**
     * Becomes true in the forgot flow once the old PIN verifies; after that, four digits go to
     * RecreatePass instead of another check.
     */
    private boolean CheckDone = false;

    //  Handling long press on backspace button
    private View.OnLongClickListener lonClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            switch (v.getId()) {
                case R.id.num_clear:
                    //  clearing the pin
                    Pin = "";
                    // The length is 0 here, and setPinFill's zero case clears all four dots
                    // whatever the fill flag says.
                    setPinFill(Pin.length(), true);
                    return true;
                default:
                    return false;
            }
        }
    };
    /**
     * Set just before a successful unlock calls finishAffinity, so onPause does not call
     * finishAffinity a second time, and while this screen's own forgot link waits for the security
     * question, so its result can come back.
     */
    private boolean onpause = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_app_pin_lock);
        WindowUtils.transperentStatus(note_AppPinLockActivity.this);
        WindowUtils.lightStatusBarIconStyle(this);
        setArg();
        init();
        Listener();
    }

    @Override
    protected void onPause() {
        // In check mode, losing the foreground without onpause set finishes this activity together
        // with those below it in the task that share its affinity.
        if (PIN_LOCK_ARG == note_Constant.CHECK_PASS && !onpause)
            finishAffinity();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // In check mode, Back first opens the home screen. In every mode the screen then closes
        // through finish, without calling super.
        if (PIN_LOCK_ARG == note_Constant.CHECK_PASS) {
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startActivity(startMain);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // In check mode the result code is ignored: whatever the outcome, returning from the
        // questions re-arms the onPause guard, restores the prompt and allows two more
        // wrong-attempt messages. In forgot mode only RESULT_OK closes this screen, and it sets no
        // result of its own.
        if (requestCode == FORGOT_PASS) {
            if (PIN_LOCK_ARG == note_Constant.CHECK_PASS) {
                onpause = false;
                setTitleText();
                wrongPasswordCount = 0;
            } else if (PIN_LOCK_ARG == note_Constant.FORGOT_PASS && resultCode == RESULT_OK) {
                finish();
            }
        }
    }


    private void setArg() {
        // The extra's key is a string resource. A missing extra gives 0, which is then compared
        // against the note_Constant mode values.
        PIN_LOCK_ARG = getIntent().getIntExtra(getResources().getString(R.string.l_p), 0);
    }

    private void init() {
        forgotPass = findViewById(R.id.forgotPass);
        msg_text = findViewById(R.id.msg_text);
        // This must come after forgotPass and msg_text are found, because it writes to both.
        setTitleText();

        numb1 = findViewById(R.id.num1);
        numb2 = findViewById(R.id.num2);
        numb3 = findViewById(R.id.num3);
        numb4 = findViewById(R.id.num4);
        numb5 = findViewById(R.id.num5);
        numb6 = findViewById(R.id.num6);
        numb7 = findViewById(R.id.num7);
        numb8 = findViewById(R.id.num8);
        numb9 = findViewById(R.id.num9);
        numb0 = findViewById(R.id.num0);
        backspace = findViewById(R.id.num_clear);
        enter_btn = findViewById(R.id.num_enter);

        // pin numbs filling
        pin1 = findViewById(R.id.pin1);
        pin2 = findViewById(R.id.pin2);
        pin3 = findViewById(R.id.pin3);
        pin4 = findViewById(R.id.pin4);
    }

    private void setTitleText() {
        // Only NEW_PASS hides the forgot link; the forgot and check modes show the same "Enter
        // Password" prompt.
        if (PIN_LOCK_ARG == note_Constant.FORGOT_PASS) {
            forgotPass.setVisibility(View.VISIBLE);
            msg_text.setText("Enter Password");
        } else if (PIN_LOCK_ARG == note_Constant.NEW_PASS) {
            forgotPass.setVisibility(View.GONE);
            msg_text.setText("Enter New Password");
        } else if (PIN_LOCK_ARG == note_Constant.CHECK_PASS) {
            forgotPass.setVisibility(View.VISIBLE);
            msg_text.setText("Enter Password");
        }
    }

    private void Listener() {

        numb1.setOnClickListener(NumClickListner);
        numb2.setOnClickListener(NumClickListner);
        numb3.setOnClickListener(NumClickListner);
        numb4.setOnClickListener(NumClickListner);
        numb5.setOnClickListener(NumClickListner);
        numb6.setOnClickListener(NumClickListner);
        numb7.setOnClickListener(NumClickListner);
        numb8.setOnClickListener(NumClickListner);
        numb9.setOnClickListener(NumClickListner);
        numb0.setOnClickListener(NumClickListner);
        backspace.setOnClickListener(NumClickListner);
        enter_btn.setOnClickListener(NumClickListner);

        // A long press empties the whole entry, while a short press removes one digit through
        // BackSpaceClick.
        backspace.setOnLongClickListener(lonClickListener);

        // The link gets a listener only in the two modes where setTitleText makes it visible.
        if (PIN_LOCK_ARG == note_Constant.CHECK_PASS || PIN_LOCK_ARG == note_Constant.FORGOT_PASS) {
            forgotPass.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    Intent intent = new Intent(note_AppPinLockActivity.this, Note_SecurityQaActivity.class);
                    // IsPattern is passed as the string "False", not as a boolean. The screen's
                    // result comes back to onActivityResult under FORGOT_PASS.
                    intent.putExtra("IsCheck", true);
                    intent.putExtra("IsPattern", "False");
                    // Set before the launch so that the onPause which follows does not finish the
                    // task.
                    onpause = true;
                    note_AppPinLockActivity.this.startActivityForResult(intent, FORGOT_PASS);
                }
            });
        }

    }

    /**
     * Digits past PIN_LENGTH are ignored; the fourth digit submits at once in every mode, so the
     * enter key only matters for shorter entries, and only in CHECK_PASS mode.
     */
    private void AppendPin(int value) {
        if (Pin.length() < PIN_LENGTH) {
            Pin += String.valueOf(value);
            setPinFill(Pin.length(), true);
            // Example: in NEW_PASS, typing 1, 2, 3, 4 fills dots 1 to 4, and the fourth call hands
            // "1234" to RecreatePass, which keeps it as pincheck and asks for confirmation.
            if (Pin.length() == PIN_LENGTH) {
                if (PIN_LOCK_ARG == note_Constant.FORGOT_PASS) {
                    checkPassisThere();
                } else if (PIN_LOCK_ARG == note_Constant.NEW_PASS) {
                    RecreatePass();
                } else if (PIN_LOCK_ARG == note_Constant.CHECK_PASS) {
                    handleCallClick();
                }
            }
        }
    }

    private void checkPassisThere() {
        // Until the old PIN verifies, each four-digit entry is checked against the stored one;
        // after that, the two new entries go through RecreatePass.
        if (!CheckDone) {
            Long _id = getID();
            note_UserRepo note_userRepo = new note_UserRepo(this, new note_UserRepoListener() {
                @Override
                public void getUser(note_UserDetails details) {
                }

                @Override
                public void passwordNotFound() {
                    // When no PIN is stored, the entry is taken as the first of a new PIN pair. If
                    // a later check also reports not found, the next entry arrives here as the
                    // confirmation.
                    UpdatePassNotFound();
                }

                @Override
                public void afterCheck(boolean isSuccess) {
                    if (isSuccess) {
                        Pin = "";
                        // fill false with length 0 still clears all four dots. The entry after
                        // this success counts as the first new PIN.
                        setPinFill(Pin.length(), false);
                        CheckDone = true;
                        if (PIN_LOCK_ARG == note_Constant.FORGOT_PASS) msg_text.setText("Enter New Password");
                        else setTitleText();
                    } else if (wrongPasswordCount < 2) {
                        // Counts 0 and 1 pass this test, so two misses show the message. The third
                        // and later misses only clear the entry and shake the forgot link, without
                        // counting further.
                        Pin = "";
                        setPinFill(Pin.length(), false);
                        msg_text.setText("Wrong Password");
                        wrongPasswordCount++;
                        Animation.shakeAnim(msg_text);
                        // 800 ms later the error text gives way to the prompt from setTitleText;
                        // in forgot mode that is "Enter Password".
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
                        setPinFill(Pin.length(), false);
                        Animation.shakeAnim(forgotPass);
                    }
                }

                @Override
                public void afterUpdate() {
                }
            });

            // The outcome is handled later in afterCheck or passwordNotFound above, not when this
            // call returns.
            note_userRepo.checkUserAppCredentials(Pin, _id);


        } else RecreatePass();

    }

    private void RecreatePass() {
        // The first call records the entry and the second compares against it. Example: "1234"
        // then "1234" saves the PIN; "1234" then "4321" clears both and shows the mismatch
        // message, so the user starts again from the first entry.
        if (pincheck != null) {
            if (Pin.equals(pincheck)) {
                Long _id = getID();
                // Reads the user row by the stored id and writes the confirmed PIN into it. If the
                // row is null, nothing is written and the screen stays as it is.
                note_UserRepo note_userRepo = new note_UserRepo(note_AppPinLockActivity.this, new note_UserRepoListener() {
                    @Override
                    public void getUser(note_UserDetails details) {
                        if (details != null) {
                            details.AppPassword = Pin;
                            updatePin(details);
                        }
                    }

                    @Override
                    public void passwordNotFound() {

                    }

                    @Override
                    public void afterCheck(boolean isSuccess) {
                    }

                    @Override
                    public void afterUpdate() {
                    }
                });
                note_userRepo.getUser(_id);

            } else {
                //   confirmation doesn't match, start over
                Pin = "";
                pincheck = null;
                // fill true with length 0 clears all four dots.
                setPinFill(Pin.length(), true);
                msg_text.setText("Password Doesn't Match");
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
            // First entry: it is kept as pincheck, and Pin is emptied for the confirmation.
            pincheck = Pin;
            Pin = "";
            msg_text.setText("Confirm The Password");
            setPinFill(Pin.length(), true);
        }
    }


    private void UpdatePassNotFound() {
        // Same id lookup as the check paths; the row returned here is the one that receives the
        // new PIN.
        Long _id = getID();
        note_UserRepo note_userRepo = new note_UserRepo(this, new note_UserRepoListener() {
            @Override
            public void getUser(note_UserDetails details) {
                // Stores the first entry on the first callback; on the second, writes the PIN if
                // it equals the first, else RecreatePass reports the mismatch. Here details is
                // used without a null check.
                if (pincheck == null) {
                    pincheck = Pin;
                    Pin = "";
                    setPinFill(Pin.length(), false);
                    msg_text.setText("Confirm The Password");
                } else if (!Pin.equals(pincheck)) {
                    // RecreatePass finds a non-null pincheck that differs from Pin, so it clears
                    // both entries and shows the mismatch message.
                    RecreatePass();
                } else {
                    details.AppPassword = Pin;
                    updatePin(details);
                }
            }

            @Override
            public void passwordNotFound() {

            }

            @Override
            public void afterCheck(boolean isSuccess) {

            }

            @Override
            public void afterUpdate() {

            }
        });

        note_userRepo.getUser(_id);
    }

    /**
     * Writes the row, then finishes the flow in afterUpdate. Check mode only clears the entry and
     * restores the prompt, while new and forgot modes store "Pin" as the AppLocker preference and
     * close with RESULT_OK.
     */
    private void updatePin(note_UserDetails details) {
        note_UserRepo note_userRepo = new note_UserRepo(this, new note_UserRepoListener() {
            @Override
            public void afterUpdate() {
                Pin = "";
                pincheck = null;
                setPinFill(Pin.length(), false);
                if (PIN_LOCK_ARG == note_Constant.CHECK_PASS) {
                    setTitleText();
                } else {
                    // Uses the same preference file from which getID reads the user id.
                    new SharePreferenceUtils(note_AppPinLockActivity.this, getResources().getString(R.string.app_pref)).
                            putString("AppLocker", "Pin");
                    if (PIN_LOCK_ARG == note_Constant.NEW_PASS || PIN_LOCK_ARG == note_Constant.FORGOT_PASS) {
                        setResult(RESULT_OK);
                        finish();

                    }
                }

            }

            @Override
            public void getUser(note_UserDetails details) {
            }

            @Override
            public void afterCheck(boolean isSuccess) {
            }

            @Override
            public void passwordNotFound() {
            }
        });

        note_userRepo.UpdateUser(details);
    }

    private void BackSpaceClick() {
        if (Pin.length() > 0) {
            // The dot is cleared before trimming because setPinFill takes the current length as
            // the dot index. With Pin "123" it clears dot 3, and then Pin becomes "12". An empty
            // entry changes nothing.
            setPinFill(Pin.length(), false);
            //  removing the character
            Pin = Pin.substring(0, Pin.length() - 1);
        }
    }

    private void setPinFill(int length, boolean fill) {
        // length names the dot to change, from 1 to 4. 0 clears all four and ignores fill, and any
        // other value changes nothing.
        switch (length) {
            case 0:
                pin1.invalidate();
                pin1.setImageDrawable(null);
                pin2.invalidate();
                pin2.setImageDrawable(null);
                pin3.invalidate();
                pin3.setImageDrawable(null);
                pin4.invalidate();
                pin4.setImageDrawable(null);
                break;
            case 1:
                if (fill) {
                    pin1.setImageDrawable(getResources().getDrawable(R.drawable.ic_astric_note));
                } else {
                    pin1.invalidate();
                    pin1.setImageDrawable(null);
                }
                break;
            case 2:
                if (fill) {
                    pin2.setImageDrawable(getResources().getDrawable(R.drawable.ic_astric_note));
                } else {
                    pin2.invalidate();
                    pin2.setImageDrawable(null);
                }
                break;
            case 3:
                if (fill) {
                    pin3.setImageDrawable(getResources().getDrawable(R.drawable.ic_astric_note));
                } else {
                    pin3.invalidate();
                    pin3.setImageDrawable(null);
                }
                break;
            case 4:
                if (fill) {
                    pin4.setImageDrawable(getResources().getDrawable(R.drawable.ic_astric_note));
                } else {
                    pin4.invalidate();
                    pin4.setImageDrawable(null);
                }
                break;
        }
    }


    private View.OnClickListener NumClickListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // attaching corresponding number to pin

                case R.id.num0:
                    AppendPin(0);
                    break;
                case R.id.num1:
                    AppendPin(1);
                    break;
                case R.id.num2:
                    AppendPin(2);
                    break;
                case R.id.num3:
                    AppendPin(3);
                    break;
                case R.id.num4:
                    AppendPin(4);
                    break;
                case R.id.num5:
                    AppendPin(5);
                    break;
                case R.id.num6:
                    AppendPin(6);
                    break;
                case R.id.num7:
                    AppendPin(7);
                    break;
                case R.id.num8:
                    AppendPin(8);
                    break;
                case R.id.num9:
                    AppendPin(9);
                    break;

                // Backspace and Call button handling

                case R.id.num_clear:
                    BackSpaceClick();
                    break;
                // Enter submits only in check mode, where a partial entry such as "12" is checked
                // as it stands. In other modes only the fourth digit submits.
                case R.id.num_enter:
                    if (PIN_LOCK_ARG == note_Constant.CHECK_PASS) handleCallClick();
                    break;
            }
        }
    };


    //  On click of Enter dialer button
    private void handleCallClick() {
        // Both tests reject only the empty string. An empty submit clears Pin and shows a prompt
        // without contacting the repository.
        if (!Pin.isEmpty() && !Pin.equals("")) {
            _id = getID();
            // A stored id of 0 is treated as no password set up. The task then moves to the
            // background instead of finishing.
            if (_id == 0) {
                Pin = "";
                Toast.makeText(this, "you haven't setup a password", Toast.LENGTH_SHORT).show();
                moveTaskToBack(true);
            } else {
                note_UserRepo note_userRepo = new note_UserRepo(this, new note_UserRepoListener() {
                    @Override
                    public void getUser(note_UserDetails details) {

                    }

                    @Override
                    public void passwordNotFound() {
                        Pin = "";
                        Toast.makeText(note_AppPinLockActivity.this, "you haven't setup a password", Toast.LENGTH_SHORT).show();
                        // Closes only this screen; unlike a successful check, it leaves the app
                        // entry untouched.
                        finish();
                    }

                    @Override
                    public void afterCheck(boolean isSuccess) {
                        if (isSuccess) {
                            Pin = "";
                            // On success the app entry at previous_pos in the service's static
                            // list is marked unlocked and not first, then written back at the same
                            // index.
                            note_VApp queryApp = note_AppLaunchedService.lvAppSmartcals.get(note_AppLaunchedService.previous_pos);
                            queryApp.setLock(false);
                            queryApp.setFirst(false);
                            note_AppLaunchedService.lvAppSmartcals.set(note_AppLaunchedService.previous_pos, queryApp);
                            onpause = true;
                            finishAffinity();
                        } else if (wrongPasswordCount < 2) {
                            Pin = "";
                            setPinFill(Pin.length(), false);
                            msg_text.setText("Wrong Password");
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
                            setPinFill(Pin.length(), false);
                            Animation.shakeAnim(forgotPass);
                        }
                    }

                    @Override
                    public void afterUpdate() {
                    }
                });

                note_userRepo.checkUserAppCredentials(Pin, _id);


            }
        } else {
            Pin = "";
            Toast.makeText(this, "Enter the password", Toast.LENGTH_SHORT).show();
        }
    }

    Long getID() {
        // Returns the user id stored under R.string.uId in the app_pref file; handleCallClick
        // treats 0 as no password set up.
        return new SharePreferenceUtils(note_AppPinLockActivity.this, getResources().getString(R.string.app_pref)).getLong(getResources().getString(R.string.uId));
    }
}
