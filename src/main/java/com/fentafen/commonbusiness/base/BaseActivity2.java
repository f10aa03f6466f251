/*
 * Template base activity whose onCreate runs a fixed sequence of hooks. It registers the activity
 * with ActivityUtil, styles the system bars, and reads the intent before inflating the layout and
 * binding views with ButterKnife. After that come views, click handlers, data observers and
 * finally data loading. It also offers helpers for toasts, a single reusable loading dialog, and
 * view models.
 */
package com.fentafen.commonbusiness.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import butterknife.ButterKnife;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.fentafen.commonbusiness.R;
import com.fentafen.commonbusiness.ui.LoadingDialog;
import com.fentafen.commonbusiness.utils.ActivityUtil;

public abstract class BaseActivity2 extends AppCompatActivity {

    protected Context mContext;
    private LoadingDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Registration is undone in onDestroy, so ActivityUtil holds the activity only while it is
        // alive.
        ActivityUtil.getI().addActivity(this);
        initTitleBar();
        // initParams runs before getLayoutId, so a subclass can choose its layout from intent
        // extras.
        initParams(getIntent());
        setContentView(getLayoutId());
        // Binding must follow setContentView because ButterKnife looks up views in the inflated
        // layout.
        ButterKnife.bind(this);
        initView();
        initClickEvent();
        initDataEvent();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityUtil.getI().removeActivity(this);
    }

    protected abstract int getLayoutId();

    protected void initParams(Intent intent) {
    }

    protected abstract void initView();

    protected void initClickEvent() {
    }

    protected void initDataEvent() {
    }

    protected abstract void initData();

    protected void showToast(String content) {
        Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
    }

    protected void showDialog(String content, boolean cancelable) {
        // The dialog is built once, so the cancelable flags come from the first call only; later
        // calls change just the message.
        if (mDialog == null) {
            mDialog = new LoadingDialog.Builder(mContext)
                    .setMessage(content)
                    .setCancelable(cancelable)
                    .setCancelOutside(cancelable)
                    .create();
        }
        mDialog.setMessage(content);
        mDialog.show();
    }

    protected void hideDialog() {
        // Does nothing if showDialog was never called.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    protected int getStatusBarColor() {
        return R.color.colorPrimary;
    }

    private boolean isHeaderBarLight() {
        return true;
    }

    protected void initTitleBar() {
        // 设置共同属性
        ImmersionBar.with(this)
                .statusBarDarkFont(isHeaderBarLight())
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                .navigationBarColor(R.color.black)
                .statusBarColor(getStatusBarColor())
                .statusBarDarkFont(getStatusBarColor() != R.color.colorPrimary)
                .navigationBarDarkIcon(getStatusBarColor() != R.color.colorPrimary)
                .autoDarkModeEnable(true).transparentBar()
                .init();
    }


    protected <T extends ViewModel> T getViewModel(Class<T> viewModelCls) {
        // The factory builds a new instance on every call rather than taking one from the
        // activity's ViewModelStore. The result is therefore not kept across configuration changes
        // and is not shared between calls.
        ViewModelProvider.AndroidViewModelFactory viewModelFactory = ViewModelProvider.AndroidViewModelFactory.getInstance(this.getApplication());
        return viewModelFactory.create(viewModelCls);
    }
}
