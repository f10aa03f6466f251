/*
 * Builds and shows tip dialogs from inflated custom layouts rather than AlertDialog's stock
 * buttons. Each show method inflates a layout and sets it as the dialog view. It wires the
 * layout's TextViews so that a click runs the caller's OnClickListener with the dialog and 0 as
 * the which argument, then dismisses the dialog. It then attaches cancel and dismiss listeners and
 * calls show() only when the Activity is non-null and not finishing. The showSimpleTipDialog
 * overloads all funnel into the twelve-argument version; the Builder carries the same settings to
 * the Builder-based variants, and every method returns the created dialog even when it was not
 * shown.
 */
package com.fentafen.commonbusiness.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.fentafen.commonbusiness.R;

public class TipDialogHelper {

    /**
     * Private so the class is used only through its static methods.
     */
    private TipDialogHelper() {
    }

    /**
     * Bottom-sheet variant: of the Builder it reads only the activity, cancelable flag, confirm
     * and cancel listeners and the dismiss listener, so the button texts come from the layout
     * itself. It always uses the dark Holo theme, with no API-level branch.
     */
    public static Dialog showCellularNetworkTipDialog(Builder builder) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(builder.mActivity, AlertDialog.THEME_HOLO_DARK);
        dialogBuilder.setCancelable(builder.cancelable);
        View vw = LayoutInflater.from(builder.mActivity).inflate(R.layout.prompt_common_tip_cellular_dialog, null);
        TextView confirmTx = vw.findViewById(R.id.common_dialog_confirmTx);
        TextView cancelTx = vw.findViewById(R.id.common_dialog_cancelTx);
        dialogBuilder.setView(vw);
        AlertDialog alertDialog = dialogBuilder.create();
        // Copied into locals before the click handlers are built, so the handlers keep the
        // listeners set at this call even if the Builder is changed afterwards.
        DialogInterface.OnClickListener confirmListener = builder.confirmListener;
        DialogInterface.OnClickListener cancelListener = builder.cancelListener;
        confirmTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's listener runs before dismiss(), so it sees the dialog still
                // showing, and the dismiss listener fires after it.
                if (confirmListener != null) {
                    confirmListener.onClick(alertDialog, 0);
                }
                alertDialog.dismiss();
            }
        });

        cancelTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onClick(alertDialog, 0);
                }
                alertDialog.dismiss();
            }
        });

        alertDialog.setOnDismissListener(builder.onDismissListener);

        // Showing is skipped for a missing or finishing Activity; the dialog is still created and
        // returned, just never displayed.
        if (builder.mActivity != null && !builder.mActivity.isFinishing()) {
            alertDialog.show();
            // Placement is applied only after show(): the window slides in from the bottom, spans
            // the full width and wraps its content height; an unshown dialog keeps the default
            // placement.
            Window window = alertDialog.getWindow();
            if (window != null) {
                window.setWindowAnimations(R.style.window_bottom_vertical_enter_exit_anim);
                WindowManager.LayoutParams params = window.getAttributes();
                params.gravity = Gravity.BOTTOM;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                window.setAttributes(params);
            }
        }
        return alertDialog;
    }

    // 提示对话框
    public static Dialog showSimpleTipDialog(Activity activity, String msg, String confirm, String cancel,
                                             DialogInterface.OnClickListener confirmListener,
                                             DialogInterface.OnClickListener cancelListener) {
        // Message-only form: no cancel or dismiss listeners, and the chain ends with cancelable
        // true.
        return showSimpleTipDialog(activity, msg, confirm, cancel, confirmListener, cancelListener, null, null);
    }

    // 提示对话框
    public static Dialog showSimpleTipDialog(Activity activity, String msg, String confirm, String cancel,
                                             DialogInterface.OnClickListener confirmListener,
                                             DialogInterface.OnClickListener cancelListener,
                                             DialogInterface.OnCancelListener onCancelListener,
                                             DialogInterface.OnDismissListener onDismissListener) {
        // Delegates with a null title, which hides the title row.
        return showSimpleTipDialog(activity, null, msg, confirm, cancel, confirmListener, cancelListener,
                onCancelListener, onDismissListener);
    }

    // 提示对话框
    public static Dialog showSimpleTipDialog(Activity activity, String msg, String confirm, String cancel,
                                             DialogInterface.OnClickListener confirmListener,
                                             DialogInterface.OnClickListener cancelListener, boolean cancelable) {
        // The only message-only overload that lets the caller set cancelable; title and the cancel
        // and dismiss listeners stay null.
        return showSimpleTipDialog(activity, null, msg, confirm, cancel, confirmListener, cancelListener, null,
                null, cancelable);
    }

    // 标题提示对话框
    public static Dialog showSimpleTipDialog(Activity activity, String title, String msg, String confirm, String cancel,
                                             DialogInterface.OnClickListener confirmListener,
                                             DialogInterface.OnClickListener cancelListener) {
        // Title form without cancel or dismiss listeners; cancelable ends up true.
        return showSimpleTipDialog(activity, title, msg, confirm, cancel, confirmListener, cancelListener, null,
                null);
    }

    // 标题提示对话框
    public static Dialog showSimpleTipDialog(Activity activity, String title, String msg, String confirm, String cancel,
                                             DialogInterface.OnClickListener confirmListener,
                                             DialogInterface.OnClickListener cancelListener,
                                             DialogInterface.OnCancelListener onCancelListener,
                                             DialogInterface.OnDismissListener onDismissListener) {
        // Supplies cancelable true, which is the default for every overload that takes no flag.
        return showSimpleTipDialog(activity, title, msg, confirm, cancel, confirmListener, cancelListener,
                onCancelListener, onDismissListener, true);
    }

    public static Dialog showSimpleTipDialog(Activity activity, String title, String msg, String confirm, String cancel,
                                             DialogInterface.OnClickListener confirmListener,
                                             DialogInterface.OnClickListener cancelListener,
                                             DialogInterface.OnCancelListener onCancelListener,
                                             DialogInterface.OnDismissListener onDismissListener, boolean cancelable) {
        // Passes null for the extra button text and listener, so the extra button is hidden.
        return showSimpleTipDialog(activity, title, msg, null, confirm, cancel, null, confirmListener, cancelListener,
                onCancelListener, onDismissListener, cancelable);
    }

    /**
     * Core builder for the titled tip layout: up to three buttons (extra, confirm, cancel), each
     * shown only when its text is non-empty. Every button's listener is optional, and every click
     * ends by dismissing the dialog.
     */
    public static Dialog showSimpleTipDialog(final Activity activity, String title, String msg, String extra,
                                             String confirm, String cancel,
                                             final DialogInterface.OnClickListener extraListener,
                                             final DialogInterface.OnClickListener confirmListener,
                                             final DialogInterface.OnClickListener cancelListener,
                                             DialogInterface.OnCancelListener onCancelListener,
                                             DialogInterface.OnDismissListener onDismissListener, boolean cancelable) {
        AlertDialog.Builder builder;
        // The two-argument Builder constructor with a theme exists only from API 11, so older
        // devices fall back to the default theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            builder = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_DARK);
        } else {
            builder = new AlertDialog.Builder(activity);
        }
        builder.setCancelable(cancelable);
        View vw = LayoutInflater.from(activity).inflate(R.layout.prompt_common_tip_title_dialog, null);
        TextView titleTx = vw.findViewById(R.id.common_dialog_titleTx);
        TextView messageTx = vw.findViewById(R.id.common_dialog_messageTx);
        TextView cancelTx = vw.findViewById(R.id.common_dialog_cancelTx);
        TextView confirmTx = vw.findViewById(R.id.common_dialog_confirmTx);
        TextView extraTx = vw.findViewById(R.id.common_dialog_extraTx);
        builder.setView(vw);

        // TextUtils.isEmpty treats null and "" alike, so either one hides the title row entirely.
        if (!TextUtils.isEmpty(title)) {
            titleTx.setText(title);
            titleTx.setVisibility(View.VISIBLE);
        } else {
            titleTx.setVisibility(View.GONE);
        }

        // An empty message leaves the message view with whatever text the layout gives it.
        if (!TextUtils.isEmpty(msg)) {
            messageTx.setText(msg);
        }

        // Created before the click handlers so each handler can capture this dialog and pass it to
        // the caller's listener.
        final AlertDialog alertDialog = builder.create();

        // The extra button is made visible explicitly only when it has text; otherwise it is
        // hidden and no click handler is attached.
        if (!TextUtils.isEmpty(extra)) {
            extraTx.setText(extra);
            extraTx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (extraListener != null) {
                        extraListener.onClick(alertDialog, 0);
                    }
                    alertDialog.dismiss();
                }
            });
            extraTx.setVisibility(View.VISIBLE);
        } else {
            extraTx.setVisibility(View.GONE);
        }

        // Confirm and cancel are only hidden when empty; when they have text their visibility is
        // left as the layout defines it.
        if (!TextUtils.isEmpty(confirm)) {
            confirmTx.setText(confirm);
            confirmTx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (confirmListener != null) {
                        confirmListener.onClick(alertDialog, 0);
                    }
                    alertDialog.dismiss();
                }
            });
        } else {
            confirmTx.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(cancel)) {
            cancelTx.setText(cancel);
            cancelTx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancelListener != null) {
                        cancelListener.onClick(alertDialog, 0);
                    }
                    alertDialog.dismiss();
                }
            });
        } else {
            cancelTx.setVisibility(View.GONE);
        }

        // Passing null here just leaves the dialog without a cancel or dismiss callback.
        alertDialog.setOnCancelListener(onCancelListener);
        alertDialog.setOnDismissListener(onDismissListener);

        if (activity != null && !activity.isFinishing()) {
            alertDialog.show();
        }

        return alertDialog;
    }

    /**
     * Mutable settings holder read directly, through package-private fields, by the Builder-based
     * show methods. cancelable is false unless set, unlike the parameter overloads, which default
     * to true. singleChoice, changeListener, onCancelListener, title and msg are read only by
     * showSimpleTipDialog(Builder).
     */
    public static class Builder {

        Activity mActivity;

        String title;

        String msg;

        String confirm;

        String cancel;

        String singleChoice;

        boolean cancelable;

        DialogInterface.OnClickListener confirmListener;

        DialogInterface.OnClickListener cancelListener;

        DialogInterface.OnCancelListener onCancelListener;

        DialogInterface.OnDismissListener onDismissListener;

        CompoundButton.OnCheckedChangeListener changeListener;

        /**
         * The activity drives theme, inflation and the show guard in every Builder-based method;
         * the setters return this for chaining.
         */
        public Builder(Activity mActivity) {
            this.mActivity = mActivity;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMsg(String msg) {
            this.msg = msg;
            return this;
        }

        public Builder setConfirm(String confirm) {
            this.confirm = confirm;
            return this;
        }

        public Builder setCancel(String cancel) {
            this.cancel = cancel;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setConfirmListener(DialogInterface.OnClickListener confirmListener) {
            this.confirmListener = confirmListener;
            return this;
        }

        public Builder setCancelListener(DialogInterface.OnClickListener cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
            this.onCancelListener = onCancelListener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
            this.onDismissListener = onDismissListener;
            return this;
        }

        public Builder setSingleChoice(String singleChoice) {
            this.singleChoice = singleChoice;
            return this;
        }

        public Builder setChangeListener(CompoundButton.OnCheckedChangeListener changeListener) {
            this.changeListener = changeListener;
            return this;
        }
    }

    /**
     * Same titled layout as the twelve-argument method, but with no extra button and with an
     * optional toggle row driven by singleChoice and changeListener.
     */
    public static Dialog showSimpleTipDialog(Builder builder) {
        AlertDialog.Builder dialogBuilder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            dialogBuilder = new AlertDialog.Builder(builder.mActivity, AlertDialog.THEME_HOLO_DARK);
        } else {
            dialogBuilder = new AlertDialog.Builder(builder.mActivity);
        }
        dialogBuilder.setCancelable(builder.cancelable);
        View vw = LayoutInflater.from(builder.mActivity).inflate(R.layout.prompt_common_tip_title_dialog, null);
        TextView titleTx = vw.findViewById(R.id.common_dialog_titleTx);
        TextView messageTx = vw.findViewById(R.id.common_dialog_messageTx);
        TextView cancelTx = vw.findViewById(R.id.common_dialog_cancelTx);
        TextView confirmTx = vw.findViewById(R.id.common_dialog_confirmTx);
        TextView singleChoiceTx = vw.findViewById(R.id.common_dialog_single_choice_tx);
        dialogBuilder.setView(vw);

        if (!TextUtils.isEmpty(builder.title)) {
            titleTx.setText(builder.title);
            titleTx.setVisibility(View.VISIBLE);
        } else {
            titleTx.setVisibility(View.GONE);
        }

        // The toggle row acts as a checkbox through the view's selected state; clicking it does
        // not dismiss the dialog.
        if (!TextUtils.isEmpty(builder.singleChoice)) {
            singleChoiceTx.setText(builder.singleChoice);
            singleChoiceTx.setVisibility(View.VISIBLE);
            final CompoundButton.OnCheckedChangeListener changeListener = builder.changeListener;
            singleChoiceTx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips selected, then reports the new value; for example, a first click on an
                    // unselected row reports true. The button argument is null because no
                    // CompoundButton exists here.
                    singleChoiceTx.setSelected(!singleChoiceTx.isSelected());
                    if (changeListener != null) {
                        changeListener.onCheckedChanged(null, singleChoiceTx.isSelected());
                    }
                }
            });
        } else {
            singleChoiceTx.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(builder.msg)) {
            messageTx.setText(builder.msg);
        }

        final AlertDialog alertDialog = dialogBuilder.create();

        if (!TextUtils.isEmpty(builder.confirm)) {
            confirmTx.setText(builder.confirm);
            // Local copy so the handler uses the listener set at this call.
            final DialogInterface.OnClickListener confirmListener = builder.confirmListener;
            confirmTx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (confirmListener != null) {
                        confirmListener.onClick(alertDialog, 0);
                    }
                    alertDialog.dismiss();
                }
            });
        } else {
            confirmTx.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(builder.cancel)) {
            cancelTx.setText(builder.cancel);
            final DialogInterface.OnClickListener cancelListener = builder.cancelListener;
            cancelTx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancelListener != null) {
                        cancelListener.onClick(alertDialog, 0);
                    }
                    alertDialog.dismiss();
                }
            });
        } else {
            cancelTx.setVisibility(View.GONE);
        }

        alertDialog.setOnCancelListener(builder.onCancelListener);
        alertDialog.setOnDismissListener(builder.onDismissListener);

        if (builder.mActivity != null && !builder.mActivity.isFinishing()) {
            alertDialog.show();
        }

        return alertDialog;
    }

    /**
     * Single-button variant: only the confirm view is wired and forced visible. Any title, message
     * or button text in the Builder is ignored, so all wording comes from the layout.
     */
    public static Dialog showVideoCutShareTipDialog(Builder builder) {

        AlertDialog.Builder dialogBuilder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            dialogBuilder = new AlertDialog.Builder(builder.mActivity, AlertDialog.THEME_HOLO_DARK);
        } else {
            dialogBuilder = new AlertDialog.Builder(builder.mActivity);
        }
        dialogBuilder.setCancelable(builder.cancelable);
        View vw = LayoutInflater.from(builder.mActivity).inflate(R.layout.prompt_common_tip_video_cut_dialog, null);
        TextView confirmTx = vw.findViewById(R.id.common_dialog_confirmTx);
        confirmTx.setVisibility(View.VISIBLE);
        dialogBuilder.setView(vw);

        final AlertDialog alertDialog = dialogBuilder.create();
        final DialogInterface.OnClickListener confirmListener = builder.confirmListener;
        confirmTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onClick(alertDialog, 0);
                }
                alertDialog.dismiss();
            }
        });

        alertDialog.setOnDismissListener(builder.onDismissListener);

        if (builder.mActivity != null && !builder.mActivity.isFinishing()) {
            alertDialog.show();
        }

        return alertDialog;

    }
}
