package com.fentafen.me.weight;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.fentafen.me.R;

/**
 * Asked after a login made a new account: copy the data of the account used before into it
 * (confirm) or not (cancel). Either button closes the dialog before its listener runs.
 */
public class ConfirmBindDialog extends Dialog {

    private View.OnClickListener mCancelListener;
    private View.OnClickListener mConfirmListener;

    public ConfirmBindDialog(Activity activity) {
        super(activity);
    }

    public void addCancelListener(View.OnClickListener listener) {
        mCancelListener = listener;
    }

    public void addConfirmListener(View.OnClickListener listener) {
        mConfirmListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirm_bind_dialog);
        setCancelable(false);
        findViewById(R.id.confirm_bind_cancel).setOnClickListener(v -> {
            dismiss();
            if (mCancelListener != null) {
                mCancelListener.onClick(v);
            }
        });
        findViewById(R.id.confirm_bind_confirm).setOnClickListener(v -> {
            dismiss();
            if (mConfirmListener != null) {
                mConfirmListener.onClick(v);
            }
        });
    }
}
