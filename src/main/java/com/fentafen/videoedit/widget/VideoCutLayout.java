/*
 * A bottom panel, inflated into itself, that holds a video cutter strip, a time tip label and
 * cancel and confirm buttons. Button clicks go to the Contract.View given through setContractView,
 * so that view must be set before any click. Cancel asks the contract view to hide this panel, and
 * confirm hides the panel directly and asks the contract view to show the bottom view. Each path
 * then notifies the optional CancelConfirmlListener, and only when that listener is present does
 * it also tell the cutter contract view to hide its layout.
 */
package com.fentafen.videoedit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentafen.videoedit.R;
import com.fentafen.videoedit.ui.mvp.Contract;
import com.fentafen.videoedit.ui.mvp.CutterContract;
import com.fentafen.videoedit.widget.videocutter.VideoCutterLayout;

public class VideoCutLayout extends LinearLayout implements View.OnClickListener {
    private VideoCutterLayout mVideoCutterLayout;
    private TextView tvTip;
    private Button cancelBtn;
    private Button confirmBtn;

    private View root;
    private Contract.View contractView;
    private CutterContract.View cutterContractView = null;
    private CancelConfirmlListener onCancelConfirmlListener;

    public VideoCutLayout(Context context) {
        super(context);
        init(context);
    }

    public VideoCutLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoCutLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this as the parent attaches the layout's views here and returns this
        // view, so root is the panel itself.
        root = inflate(context, R.layout.video_cut_layout, this);
        cancelBtn = root.findViewById(R.id.cancel_videocut);
        cancelBtn.setOnClickListener(this);
        confirmBtn = root.findViewById(R.id.confirm_videocut);
        confirmBtn.setOnClickListener(this);
        mVideoCutterLayout = root.findViewById(R.id.video_cutter_view);
        tvTip = root.findViewById(R.id.tv_time_tip);
    }

    public TextView getTvTip() {
        return tvTip;
    }

    public VideoCutterLayout getVideoCutterLayout() {
        return mVideoCutterLayout;
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.cancel_videocut) {
            // The cancel path leaves hiding this panel to the contract view rather than changing
            // visibility here.
            contractView.hideHideView(this);
            if (onCancelConfirmlListener != null) {
                onCancelConfirmlListener.cancel();
                // The cutter layout is hidden only when a cancel/confirm listener is registered as
                // well.
                if (cutterContractView != null) {
                    cutterContractView.hideCutterLayout();
                }
            }
        } else if (i == R.id.confirm_videocut) {
            // Because root is this layout, GONE removes the whole panel from layout at once before
            // the bottom view is restored.
            root.setVisibility(View.GONE);
            contractView.showBottomView();
            if (onCancelConfirmlListener != null) {
                onCancelConfirmlListener.confirm();
                if (cutterContractView != null) {
                    cutterContractView.hideCutterLayout();
                }
            }
        }
    }

    public void setContractView(Contract.View contractView) {
        this.contractView = contractView;

    }

    public void setOnCancelConfirmlListener(CancelConfirmlListener onCancelConfirmlListener) {
        this.onCancelConfirmlListener = onCancelConfirmlListener;
    }


    /**
     * Callback for the two buttons, each invoked after the contract view has been updated for that
     * click.
     */
    public interface CancelConfirmlListener {
        void cancel();

        void confirm();
    }

    /**
     * Optional; while null, the cutter-hiding step after cancel or confirm is skipped.
     */
    public void setCutterContractView(CutterContract.View cutterContractView) {
        this.cutterContractView = cutterContractView;
    }
}
