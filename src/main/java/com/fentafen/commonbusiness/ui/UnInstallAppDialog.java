/*
 * Centered confirmation dialog for uninstalling an app, built from its own layout with a confirm
 * view and a cancel view. Both dismiss the dialog; the confirm view then calls the optional
 * onCenter callback.
 */
package com.fentafen.commonbusiness.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.fentafen.commonbusiness.R;

public class UnInstallAppDialog extends Dialog {

    /**
     * Null when either of the first two constructors is used; the confirm click then only
     * dismisses.
     */
    private onCenterListener listener;

    public interface onCenterListener {
        void onCenter();
    }

    public UnInstallAppDialog(Context context) {
        super(context);
    }

    public UnInstallAppDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public UnInstallAppDialog(Context context, onCenterListener listener) {
        super(context);
        this.listener = listener;
    }


    /**
     * Window setup runs after setContentView: centered, full width, content-height, with a
     * transparent background so only the layout's own drawing shows.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.combs_un_install_app_layout);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.BottomDialog_Animation);//添加动画
        WindowManager.LayoutParams wl = window.getAttributes();

        //窗口宽度铺满，高度自适应
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
        window.setBackgroundDrawableResource(R.color.transparent);
        initView();
        initEvent();
    }

    private void initEvent() {
    }

    private void initView() {
        // Looks up the platform title divider by name; the null check covers themes where no such
        // view exists.
        View dividerLineView = findViewById(getContext().getResources().getIdentifier("android:id/titleDivider", null, null));
        if (dividerLineView != null) {
            dividerLineView.setBackgroundColor(Color.TRANSPARENT);
        }
        // dismiss() runs before onCenter(), so the callback runs after the dismiss request has
        // been made.
        findViewById(R.id.tv_un_install_center).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (listener!=null){
                    listener.onCenter();
                }
            }
        });
        findViewById(R.id.tv_un_install_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }

}
