package com.zalvidex.vaultsecrethider.User_Interface.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.appcommanutills.utility.SharePreferenceUtils;
import com.appcommanutills.utility.WindowUtils;
import com.zalvidex.vaultsecrethider.R;

public class Note_SplashActivity extends note_BaseApp {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_splash);
        SharePreferenceUtils sharedPref = new SharePreferenceUtils(this, getResources().getString(R.string.app_pref));

        // The "splash" flag is set before the delayed jump, so the intro screen is shown only on
        // the first launch and later launches go straight to the note list.
        if (!sharedPref.getBoolean("splash")) {

            sharedPref.putBoolean("splash", true);

            WindowUtils.transperentStatus(this);
            // Opens the intro pager after a 3000 ms delay and finishes the splash so Back does not
            // return to it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    Intent i = new Intent(Note_SplashActivity.this, note_IntroPaggerActivity.class);
                    startActivity(i);
                    finish();
                }
            }, 3000);

        }
        else
        {

            startActivity(new Intent(this, NoteListActivity.class));
            finish();

        }


    }
}
