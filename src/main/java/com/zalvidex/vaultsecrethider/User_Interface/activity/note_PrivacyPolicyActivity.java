/*
 * Shows the bundled privacy policy page in a WebView under a toolbar with a banner ad. On leaving,
 * it returns RESULT_OK with an isStop flag telling the caller whether the screen was stopped while
 * shown.
 */
package com.zalvidex.vaultsecrethider.User_Interface.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.appcommanutills.utility.WindowUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.zalvidex.vaultsecrethider.R;

public class note_PrivacyPolicyActivity extends AppCompatActivity {
    WebView wbPrivacyPolicy;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private boolean isPause=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_privacy_policy);

        MobileAds.initialize(this, getString(R.string.app_id));
        AdView mAdView = findViewById(R.id.adView1);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.toolbar_title);

        WindowUtils.setUpToolbar(note_PrivacyPolicyActivity.this,toolbar,toolbarTitle,getResources().getString(R.string.Privacy_title));

        wbPrivacyPolicy = findViewById(R.id.privacypolicyweb);
        wbPrivacyPolicy.getSettings().setJavaScriptEnabled(true);

        // The page is loaded from the app's assets, not from the network.
        wbPrivacyPolicy.loadUrl("file:///android_asset/privacypolicy.html");

    }

     @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow takes the same path as back, so it returns the result too.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onStop() {
        // Never cleared, so any stop during the visit, such as switching apps, is reported as
        // isStop true.
        isPause = true;
        super.onStop();
    }

    @Override
    public void onBackPressed() {

        Intent returnIntent = new Intent();
        returnIntent.putExtra("isStop", isPause);
        setResult(RESULT_OK, returnIntent);
        finish();
    }
}
