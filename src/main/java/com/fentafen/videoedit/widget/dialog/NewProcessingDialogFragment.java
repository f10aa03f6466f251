/*
 * The content view is built in code in onCreateView: a title, a horizontal bar with a maximum of
 * 100 and a percent text. setProgress turns ms done of ms in total into one percent and shows it
 * on both the bar and the text. Calls before onCreateView change nothing, because both fields are
 * still null then.
 */
package com.fentafen.videoedit.widget.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fentafen.videoedit.R;

/**
 * The export progress dialog of the video pages: a bar and "percent" text.
 */
public class NewProcessingDialogFragment extends ProcessingDialogFragment {

    /**
     * A page that follows the export's progress (ms done of ms in all).
     */
    public interface OnProgressListener {

        void onProgress(int curTime, int totalTime);
    }

    /**
     * Set in onCreateView and null until then; setProgress checks both.
     */
    private ProgressBar progressBar;
    private TextView progressText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(inflater.getContext());
        title.setText(R.string.tip_processing);
        root.addView(title);
        // A plain ProgressBar is a spinner; the horizontal style attribute gives a bar that can
        // show a value.
        progressBar = new ProgressBar(inflater.getContext(), null, android.R.attr.progressBarStyleHorizontal);
        // Max 100, so setProgress's percent goes straight onto the bar.
        progressBar.setMax(100);
        root.addView(progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        progressText = new TextView(inflater.getContext());
        progressText.setText("0%");
        root.addView(progressText);
        return root;
    }

    @Override
    public void setProgress(int curTime, int totalTime) {
        // The product is taken as long so curTime * 100 cannot overflow int; e.g. 45000 of 60000
        // ms gives 4500000 / 60000 = 75. A total of zero or less shows 0.
        int percent = totalTime <= 0 ? 0 : (int) (curTime * 100L / totalTime);
        if (progressBar != null) {
            progressBar.setProgress(percent);
        }
        if (progressText != null) {
            progressText.setText(percent + "%");
        }
    }
}
