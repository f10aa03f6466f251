/*
 * Shows one page of a full-screen progress window with a state line, a tip line and a progress
 * number. newInstance stores the owning dialog and the texts in fields, and the view is inflated
 * once and kept in rootView. Each time the page becomes visible, through onViewCreated or
 * setUserVisibleHint, onFragmentVisibleChange refreshes the texts and resets the number to 0;
 * setProgress then updates it.
 */
package com.fentafen.commonbusiness.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fentafen.commonbusiness.R;
import com.fentafen.commonbusiness.base.BaseRxFragment;

public class FullScreenProgressItem extends BaseRxFragment {

    androidx.fragment.app.DialogFragment parent;
    TextView stateText;
    TextView tipText;
    TextView progressText;
    public static final  String TAG = "FullScreenProgressItem";
    /**
     * Set once setUserVisibleHint runs with a view present, so onViewCreated doesn't report
     * visibility a second time.
     */
    private boolean hasVisibleHintSet;
    /**
     * Records that a visible notice was sent, so a hide is reported only after a show.
     */
    private boolean visibleNotified;
    protected View rootView;
    private String stateName;
    private String tipName;
    private String extraInfo;
    private int progress;


    private void refreshViews() {
        // Null or empty texts leave the layout's own text in place.
        if (!TextUtils.isEmpty(stateName)) stateText.setText(stateName);
        if (!TextUtils.isEmpty(tipName)) tipText.setText(tipName);

        // The number restarts at "0" on each visible refresh, whatever progress newInstance got.
        // The width is reset to WRAP_CONTENT so the view fits the new text.
        progressText.setText(String.valueOf(0));
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) progressText.getLayoutParams();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        progressText.setLayoutParams(params);
    }

    public static FullScreenProgressItem newInstance(androidx.fragment.app.DialogFragment parent, String stateName, String tipName, String extraInfo, int progress) {
        FullScreenProgressItem fragment = new FullScreenProgressItem();
        fragment.parent = parent;
        fragment.stateName = stateName;
        fragment.tipName = tipName;
        fragment.extraInfo = extraInfo;
        fragment.progress = progress;
        return fragment;
    }

    public void setProgress(int progress) {
        // A call made before the view is inflated is dropped, not queued.
        if (progressText != null) {
            progressText.setText(String.valueOf(progress));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hasVisibleHintSet = false;
        visibleNotified = false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // rootView outlives view destruction, so a recreated view reuses the same tree and text
        // views.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fullscreen_progress_item_ui, container, false);
            stateText = rootView.findViewById(R.id.tv_fullscreen_windown_state);
            tipText = rootView.findViewById(R.id.tv_fullscreen_windown_tip);
            progressText = rootView.findViewById(R.id.tv_fullscreen_windown_progress);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This covers a page visible by default, when no setUserVisibleHint call has arrived since
        // the view existed.
        if (!hasVisibleHintSet && getUserVisibleHint()) {
            onFragmentVisibleChange(true);
            visibleNotified = true;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint that arrives before inflation only reaches super; onViewCreated handles the first
        // state.
        if (rootView == null) {
            return;
        }
        hasVisibleHintSet = true;
        if (isVisibleToUser) {
            onFragmentVisibleChange(true);
            visibleNotified = true;
        } else if (visibleNotified) {
            onFragmentVisibleChange(false);
            visibleNotified = false;
        }
    }

    @Override
    public int getPageDef() {
        return 0;
    }

    /**
     * Subclasses may override this; here only becoming visible triggers a refresh.
     */
    protected void onFragmentVisibleChange(boolean isVisible) {
        if (isVisible) {
            refreshViews();
        }
    }
}
