package com.zalvidex.vaultsecrethider.User_Interface.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.appcommanutills.utility.SharePreferenceUtils;
import com.appcommanutills.utility.WindowUtils;
import com.zalvidex.vaultsecrethider.R;

public class Note_SplashActivity extends note_BaseApp {
    private final Handler handler = new Handler();
    private Runnable openIntro;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_splash);
        SharePreferenceUtils sharedPref = new SharePreferenceUtils(this, getResources().getString(R.string.app_pref));

        // The "splash" flag is set when the delayed jump runs, so the intro screen is shown only on
        // the first launch that reaches it and later launches go straight to the note list.
        if (!sharedPref.getBoolean("splash")) {

            WindowUtils.transperentStatus(this);
            // Opens the intro pager after a 3000 ms delay and finishes the splash so Back does not
            // return to it. Leaving the splash cancels the jump; coming back starts the delay again.
            handler.postDelayed(openIntro = new Runnable() {
                @Override
                public void run() {

                    sharedPref.putBoolean("splash", true);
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

    @Override
    protected void onRestart() {
        super.onRestart();
        if (openIntro != null) handler.postDelayed(openIntro, 3000);
    }

    @Override
    protected void onStop() {
        if (openIntro != null) handler.removeCallbacks(openIntro);
        super.onStop();
    }
}
