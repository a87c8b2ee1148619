/*
 * Shows a full-screen, dimmed, modal progress dialog as soon as it is built. The caller then
 * reports progress with setProgrss and closes it with progressDismis. Since construction already
 * calls show, it must run where dialogs may be shown, on the UI thread. The total passed in sets
 * both the bar maximum and the denominator of the "i / total" text.
 */
package com.zalvidex.vaultsecrethider.comman_files;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvidex.vaultsecrethider.R;

public class note_DialogUtility {
    private int total_files;

    private Dialog Progressdialogs;
    private TextView Progress_text;
    private TextView Progress_title;

    private ProgressBar progressBar;

    public note_DialogUtility(String title, Context context, int total) {
        total_files = total;
        Progressdialogs = new Dialog(context, R.style.MyDialogTheme);
        Progressdialogs.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Clearing these flags lets the dialog window take focus and work with the input method.
        Progressdialogs.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        Progressdialogs.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Progressdialogs.setContentView(R.layout.note_progress_dialog_layout);
        Window window = Progressdialogs.getWindow();
        // Full-screen size makes the transparent background and the dim cover the whole screen,
        // with the content centered.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(Progressdialogs.getWindow().getAttributes());
        lp.dimAmount = 0.7f;
        // Assignment replaces all flags copied from the current attributes, leaving
        // FLAG_DIM_BEHIND alone so the 0.7 dim applies.
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        Progressdialogs.getWindow().setAttributes(lp);

        Progress_title = Progressdialogs.findViewById(R.id.d_title);
        Progress_text = Progressdialogs.findViewById(R.id.progress_text);
        progressBar = Progressdialogs.findViewById(R.id.progress_bar);

        Progress_title.setText(title);

        progressBar.setMax(total);
        progressBar.setIndeterminate(false);

        Progress_text.setText("0 / " + total);
        // Back and outside touches cannot close it; only progressDismis does.
        Progressdialogs.setCancelable(false);


        Progressdialogs.show();

    }

    /**
     * With total 5, a call with 3 sets the bar to 3 and the text to "3 / 5". The text shows i as
     * given, while ProgressBar holds the bar within 0 to max.
     */
    public void setProgrss(int i) {
        progressBar.setProgress(i);
        Progress_text.setText(i + " / " + total_files);

    }


    public void progressDismis() {
        Progressdialogs.dismiss();
    }
}
