/*
 * Lays out a horizontal spinner and message view in code. The constructor is private, so dialogs
 * come only from Builder.create, which applies the message and cancel settings together.
 */
package com.fentafen.commonbusiness.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small dialog with a spinner and a message, while something loads.
 */
public class LoadingDialog extends Dialog {

    /**
     * Kept so setMessage can change the text while the dialog is showing.
     */
    private final TextView messageView;

    private LoadingDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setPadding(padding, 0, 0, 0);
        layout.addView(messageView);
        setContentView(layout);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public static class Builder {
        private final Context context;
        private String message;
        /**
         * Both flags start true, so a Builder given only a message makes a dialog that back and
         * outside taps both dismiss.
         */
        private boolean cancelable = true;
        private boolean cancelOutside = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCancelOutside(boolean cancelOutside) {
            this.cancelOutside = cancelOutside;
            return this;
        }

        public LoadingDialog create() {
            LoadingDialog dialog = new LoadingDialog(context);
            // A null message leaves the text empty.
            dialog.setMessage(message);
            dialog.setCancelable(cancelable);
            // Outside taps cancel only if the dialog is cancelable at all. For example, cancelable
            // false with cancelOutside true gives a dialog that outside taps leave open.
            dialog.setCanceledOnTouchOutside(cancelable && cancelOutside);
            return dialog;
        }
    }
}
