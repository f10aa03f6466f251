/*
 * Centered two-button dialog built on CustomBaseDialog. The constructor sets the layout, fills in
 * the message and button labels, and registers the dialog as the click handler for both buttons.
 * onClick routes confirm and cancel to the listener set with setOnDialogDismissListener. Neither a
 * button nor the back key closes the dialog here, so dismissal has to come from elsewhere, such as
 * the listener.
 */
package com.fentafen.publish.pub.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.fentafen.publish.R;

public class CustomDialog extends CustomBaseDialog implements View.OnClickListener {

    private TextView mConfirmBtn;
    private TextView mCancelBtn;
    private TextView mContent;

    private OnDialogDismissListener mOnDialogDismissListener;

    public CustomDialog(Context context, String content, String confirmMessage, String cancelMessage) {
        super(context, Gravity.CENTER, 0, CustomBaseDialog.AnimationDirection.VERTICLE);
        // This must run before the findViewById calls, because the views exist only once the
        // layout is set.
        setContentView(R.layout.layout_custiom_dialog);
        mConfirmBtn = findViewById(R.id.btn_confirm);
        mCancelBtn = findViewById(R.id.btn_cancel);
        mContent = findViewById(R.id.describe_reason);
        mConfirmBtn.setText(confirmMessage);
        mCancelBtn.setText(cancelMessage);
        mContent.setText(content);
        mConfirmBtn.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {

    }

    public void show() {
        super.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_confirm) {
            // The listener is optional; without one, clicks do nothing and the dialog stays open.
            if (mOnDialogDismissListener != null) {
                mOnDialogDismissListener.onConfirm();
            }
        } else if (id == R.id.btn_cancel) {
            if (mOnDialogDismissListener != null) {
                mOnDialogDismissListener.onCancel();
            }
        }
    }

    public void setOnDialogDismissListener(OnDialogDismissListener onDialogDismissListener) {
        mOnDialogDismissListener = onDialogDismissListener;
    }

    public interface OnDialogDismissListener {
        void onConfirm();

        void onCancel();
    }
}
