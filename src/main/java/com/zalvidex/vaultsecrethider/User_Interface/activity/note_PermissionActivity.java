/*
 * Asks the user to enable the app's accessibility service. Once it is on, the screen makes sure
 * note_AppLaunchedService is running and moves on to note_AppLockActivity. The button opens the
 * system accessibility settings, and onResume checks the service state each time the screen
 * returns. The isPause, isActivity and isintent flags send the user through NoteListActivity for a
 * re-check after a stop this screen did not cause, while the return from the settings skips it.
 */
package com.zalvidex.vaultsecrethider.User_Interface.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.appcommanutills.utility.ExternalPermissionHandler;
import com.appcommanutills.utility.LogUtils;
import com.appcommanutills.utility.OnSingleClickListener;
import com.appcommanutills.utility.ServiceUtills;
import com.appcommanutills.utility.WindowUtils;
import com.zalvidex.vaultsecrethider.Logic_Config.services.note_AppLaunchedService;
import com.zalvidex.vaultsecrethider.R;

public class note_PermissionActivity extends note_BaseApp {

    private static final int ACCESSIBILITY_REQUEST_CODE=100,ON_PAUSE_CHECK=101;

    private FrameLayout permissionBtn;

    private boolean isPause=false,isActivity=false,isintent=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_permission);

        // making notification bar transparent
        WindowUtils.transperentStatus(this);

        init();
        Listener();
    }

    @Override
    protected void onStop() {
        Log.i("CHECK_Call","onStop()"+isActivity);
        isPause = true;
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On first launch isPause is false, so afterCheck runs at once; if the service is already
        // enabled the user goes straight on to note_AppLockActivity.
        if (!isActivity) {
            if (isPause) {
                Intent returnIntent = new Intent(note_PermissionActivity.this, NoteListActivity.class);
                returnIntent.putExtra("isPause", true);
                startActivityForResult(returnIntent, ON_PAUSE_CHECK);
            } else {
                afterCheck();
            }
        }
        else {
            // On the return from the settings, the service state is checked before the flags are
            // cleared.
            afterCheck();
            if (isintent)
            {

                resetFlag();

            }

        }
    }

    private void afterCheck() {
        // Example: the user turns the service on in settings and returns. This check is then true,
        // the service is started if needed, and this screen is replaced by note_AppLockActivity.
        if (ExternalPermissionHandler.isAccessibilityServiceEnabled(note_PermissionActivity.this, note_AppLaunchedService.class))
        {
            LogUtils.logi("RESUME_CHECK","ISACCESSbility = true");
            performAfterPermission();
            Intent myIntent = new Intent(note_PermissionActivity.this, note_AppLockActivity.class);
            startActivity(myIntent);
            finish();
        }
        else
        {
            LogUtils.logi("RESUME_CHECK","ISACCESSbility = false");
        }
    }

    private void resetFlag() {
        isPause = false;
        isActivity = false;
        isintent=false;

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handled apart from the switch, which covers only ON_PAUSE_CHECK; the service is started
        // here only when the settings screen reports RESULT_OK.
        if (resultCode==RESULT_OK && requestCode==ACCESSIBILITY_REQUEST_CODE)
        {
            performAfterPermission();
        }

        switch (requestCode)
        {
            case ON_PAUSE_CHECK:
                if (resultCode==RESULT_OK)
                {
                    // A correct re-check resumes the normal flow by checking the service; a wrong
                    // one, or any other result code, closes the whole task.
                    boolean isCorect = data.getBooleanExtra("isCorrect", false);

                    if (!isCorect) {
                        finishAffinity();
                    }
                    else
                    {
                        afterCheck();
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

        permissionBtn = findViewById(R.id.GrantPermissionBtn);
    }

    private void Listener() {

        permissionBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {


                if (!ExternalPermissionHandler.isAccessibilityServiceEnabled(note_PermissionActivity.this,note_AppLaunchedService.class))
                {
                    callForPermission();

                }
                else
                {
                    performAfterPermission();
                }
            }
        });


    }

    private void callForPermission() {
        // This screen starts the settings itself, so coming back from them is no relock.
        isActivity = true;
        isintent = true;
        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        startActivityForResult(intent,ACCESSIBILITY_REQUEST_CODE);
    }

    private void performAfterPermission() {
        // Skips startService when ServiceUtills already reports the service running, since this is
        // reached from onResume, the button and onActivityResult alike.
        if (!ServiceUtills.isMyServiceRunning(note_PermissionActivity.this, note_AppLaunchedService.class)) {
            Intent service = new Intent(note_PermissionActivity.this, note_AppLaunchedService.class);
            startService(service);
        }
    }


}
