/*
 * Shows a dialog anchored to the bottom of the screen that offers to take a new avatar photo, pick
 * one from the album, or cancel. The constructor sets up the window before it inflates and binds
 * the layout. It then stretches the dialog to full width. Each picture choice first asks
 * PermissionUtil for storage write permission. Only on grant does it forward the choice to
 * OnAvatarClickListener and close the dialog; on denial it shows a failure tip and stays open.
 */
package com.fentafen.me.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pelteno.view.toast.Tip;
import com.fentafen.commonbusiness.permission.PermissionUtil;
import com.fentafen.commonbusiness.permission.PermissionsResultListener;
import com.fentafen.me.R;
import com.fentafen.me.R2;

/**
 * 修改头像对话框
 */
public class MineAvatarEditDialog  extends Dialog implements DialogInterface.OnDismissListener {

    /**
     * Holds the binding created in initDialogView, so the click listeners can be released later.
     */
    Unbinder mUnbinder;
    /**
     * May be null; every callback path checks it before calling it.
     */
    OnAvatarClickListener mOnAvatarClickListener;

    /**
     * Same value as the request code that takePhoto passes to the permission request.
     */
    public static final int TAKE_PHOTO = 1;

    /**
     * Same value as the request code that pickAvatarFromAbum passes to the permission request.
     */
    public static final int PICK_FROM_GALLERY = 2;

    public  final  static  int  CROP_PIC = 3;
    public MineAvatarEditDialog(Activity activity, OnAvatarClickListener onAvatarClickListener) {
        super(activity);
        // The owner activity is what the permission requests and failure tips are given.
        setOwnerActivity(activity);
        this.mOnAvatarClickListener = onAvatarClickListener;
        // Android requires window features to be requested before content is set, so this must run
        // before initDialogView.
        initDialogWindow();
        initDialogView();
        // The width fills the screen and the height wraps the inflated layout.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    private void initDialogView() {
        View view = View.inflate(this.getContext(), R.layout.mine_avatar_edit_dialog, null);
        // Attaches the @OnClick handlers below to views inside the inflated layout.
        mUnbinder = ButterKnife.bind(this, view);
        setContentView(view);

    }

    private void initDialogWindow() {
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // The transparent background lets only the layout's own drawing show around the bottom
        // sheet.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
        getWindow().setWindowAnimations(R.style.window_bottom_vertical_enter_exit_anim);
    }

    @OnClick(R2.id.cancel_avatar_edit)
    public void cancelAvatarEdit() {
        if (null != mOnAvatarClickListener) {
            // The listener hears about the cancel before the dialog closes.
            mOnAvatarClickListener.dismiss();
        }
        dismiss();

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The null check keeps this from failing if binding never happened.
        if (null !=mUnbinder)
            mUnbinder.unbind();
    }

    @OnClick(R2.id.pick_avatar_from_album)
    public void pickAvatarFromAbum() {
         // Uses request code 2, the PICK_FROM_GALLERY value. The listener call and the dismiss
         // happen only inside onPermissionGranted.
         PermissionUtil.performRequestPermissions(getOwnerActivity(), getContext().getString(R.string.permission_desc),
                new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2, new PermissionsResultListener() {
             @Override
             public void onPermissionGranted(int requestCode) {
                 if (null != mOnAvatarClickListener) {
                     mOnAvatarClickListener.pickAvatarFromAbum();
                 }
                 dismiss();
             }

             @Override
             public void onPermissionDenied(int requestCode) {
                 // On denial the dialog stays open, so the user can retry or cancel.
                 Tip.makeText(getOwnerActivity(), getContext().getString(R.string.permission_request_failed)).show();

             }
         });


    }

    @OnClick(R2.id.take_new_avatar)
    public void takePhoto() {

        // Uses request code 1, the TAKE_PHOTO value, with the same grant-then-dismiss flow as the
        // album choice.
        PermissionUtil.performRequestPermissions(getOwnerActivity(), getContext().getString(R.string.permission_desc),
                new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1, new PermissionsResultListener() {
                    @Override
                    public void onPermissionGranted(int requestCode) {
                        if (null != mOnAvatarClickListener) {
                            mOnAvatarClickListener.takePhoto();
                        }
                        dismiss();

                    }

                    @Override
                    public void onPermissionDenied(int requestCode) {
                        Tip.makeText(getOwnerActivity(), getContext().getString(R.string.permission_request_failed)).show();
                    }
                });



    }

    /**
     * Implemented by the host to carry out the chosen action. Its dismiss is called only from the
     * cancel button, not after a granted pick or photo.
     */
    public interface OnAvatarClickListener {
        public void pickAvatarFromAbum();

        public void takePhoto();

        public void dismiss();
    }


}
