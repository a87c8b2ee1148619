/*
 * Runs a four-page image walkthrough with a row of dots marking the current page and a Next button
 * that becomes Finish on the last page. The dots are built once in init and only recoloured on
 * each page change, so their count must match screens. Finishing either starts NoteListActivity
 * or, when the intent carries isMain true, returns RESULT_OK with an isStop flag. That flag is
 * true if the screen was stopped at any time while shown.
 */
package com.zalvidex.vaultsecrethider.User_Interface.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.appcommanutills.utility.LogUtils;
import com.appcommanutills.utility.OnSingleClickListener;
import com.appcommanutills.utility.WindowUtils;
import com.zalvidex.vaultsecrethider.R;
import com.zalvidex.vaultsecrethider.User_Interface.adaptors.note_introViewPagerAdaptor;

public class note_IntroPaggerActivity extends AppCompatActivity {
    private ViewPager2 introEasyPager;
    private LinearLayout dotsLayout;
    /**
     * Drawable ids, one per page; the length sets the dot count and the last index.
     */
    private int[] screens;
    private TextView dots;
    private TextView ControllText;
    /**
     * Set by onStop and never cleared, so it reports any stop while this screen was shown.
     */
    private boolean stoped=false;
    private FrameLayout ControllTextContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_intro_pagger);

        // making notification bar transparent
        WindowUtils.transperentStatus(this);

        init();
        Listener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter is built on the first resume only, so coming back keeps the page, the dots
        // and the Next/Finish text.
        if (introEasyPager.getAdapter() == null) initViewPager();
    }
    @Override
    public void onBackPressed() {

        // Back returns the same RESULT_OK result as Finish does in the isMain case, whatever page
        // is showing.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("isStop", stoped);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

        @Override
    protected void onStop() {
        LogUtils.logd("FUNCTION_CALL_","ONSTOP()");
        stoped = true;
        super.onStop();
    }

    private void init() {

        introEasyPager = findViewById(R.id.introViewPagger);
        dotsLayout = findViewById(R.id.layoutDots);

        ControllTextContainer = findViewById(R.id.ControllTextContainer);
        ControllText = findViewById(R.id.ControllText);

        screens = new int[]{
                R.drawable.step_1_4,
                R.drawable.step_2,
                R.drawable.step_3,
                R.drawable.step_1_4};

        // Builds the dot views before any page change callback can recolour them.
        addBottomDots();

    }

    private void Listener() {

        introEasyPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                addBottomDots(position);
            }
        });


        ControllTextContainer.setOnClickListener(nextClickListner);
    }

    /**
     * Recolours existing children of dotsLayout by index, so it relies on the no-argument overload
     * having added exactly screens.length TextViews. Example: with four screens and position 3,
     * the fourth dot is active and the button reads Finish.
     */
    private void addBottomDots(int currentPage) {
        int colorsActive = getResources().getColor(R.color.dot_light_screen);
        int colorsInactive = getResources().getColor(R.color.dot_dark_screen);

        for (int i = 0; i < screens.length; i++) {
            dots = (TextView) dotsLayout.getChildAt(i);
            if (i == currentPage) {
                dots.setTextColor(colorsActive);
            } else {
                dots.setTextColor(colorsInactive);
            }
        }

        if (currentPage == screens.length - 1) {
            ControllText.setText("Finish");
        } else {
            ControllText.setText("Next");

        }
    }

    private void addBottomDots() {
        TextView[] dots = new TextView[screens.length];

        int colorsActive = getResources().getColor(R.color.dot_light_screen);
        int colorsInactive = getResources().getColor(R.color.dot_dark_screen);

        // Cleared first so a repeated call does not stack a second row of dots.
        dotsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            // Page 0 is active at the start, matching the pager's first item.
            dots[i].setTextColor(i == 0 ? colorsActive : colorsInactive);
            dotsLayout.addView(dots[i]);
        }
    }

    private void initViewPager() {
        note_introViewPagerAdaptor introViewPagerAdaptor = new note_introViewPagerAdaptor(this, screens);
        introEasyPager.setAdapter(introViewPagerAdaptor);
    }

    private final View.OnClickListener nextClickListner = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            // The cases assume exactly four screens, and page 3 is treated as the last one.
            int current =  introEasyPager.getCurrentItem();

            switch (current)
            {
                case 0:
                        introEasyPager.setCurrentItem(1);
                        break;
                        case 1:
                            introEasyPager.setCurrentItem(2);
                            break;
                case 2:
                    introEasyPager.setCurrentItem(3);
                    break;
                case 3:

                    // Without isMain true the walkthrough leads into NoteListActivity; with it,
                    // the result goes back to the caller instead. Both branches then finish this
                    // screen.
                    if (!getIntent().getBooleanExtra("isMain",false)) {
                        Intent myIntent = new Intent(note_IntroPaggerActivity.this, NoteListActivity.class);
                        startActivity(myIntent);
                    }
                    else
                    {

                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("isStop", stoped);
                        setResult(RESULT_OK,returnIntent);

                    }

                    finish();
                    break;
            }
        }
    };
}
