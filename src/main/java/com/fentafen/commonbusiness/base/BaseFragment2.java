/*
 * Base for fragments that inflate a layout and bind ButterKnife views in onCreateView, then run a
 * fixed chain of hooks: initParams with the arguments, initView, initClickEvent, initDataEvent and
 * initData. Because they run in that order, each hook can rely on the views and state set up by
 * the earlier ones. onDestroyView releases the bindings. It also offers a reusable loading dialog,
 * short toasts, an ImmersionBar setup for the status and navigation bars, and ViewModel creation
 * through the application factory.
 */
package com.fentafen.commonbusiness.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.fentafen.commonbusiness.R;
import com.fentafen.commonbusiness.ui.LoadingDialog;

public abstract class BaseFragment2 extends Fragment {

    protected Context mContext;

    protected Unbinder mUnbinder;

    private LoadingDialog mDialog;

    private View rootView;

    /**
     * Returns null instead of throwing when called before onCreateView has inflated rootView, or
     * when the lookup itself fails.
     */
    protected View findViewById(int id){
        try {
            return rootView.findViewById(id);
        }catch (Exception ignored){}
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        mContext = getContext();
        // Inflated against container without attaching, since the fragment manager attaches the
        // returned view itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        mUnbinder = ButterKnife.bind(this, rootView);
        initParams(getArguments());
        initView();
        initClickEvent();
        initDataEvent();
        initData();
        return rootView;
    }

    protected void initDataEvent() {
    }

    @Override
    public void onDestroyView() {
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        super.onDestroyView();
    }


    /**
     * @return 布局 ID
     */
    protected abstract int getLayoutId();

    /**
     * 设置从上一个activity获得的参数
     */
    protected void initParams(Bundle bundle) {
    }

    /**
     * 初始化view
     */
    protected abstract void initView();

    /**
     * 初始化事件
     */
    protected void initClickEvent() {
    }

    /**
     * 初始化数据
     */
    protected abstract void initData();


    /**
     * Dark status icons follow the last statusBarDarkFont call, so they are dark only when
     * getStatusBarColor returns something other than colorPrimary. The navigation icons follow the
     * same test, the navigation bar is hidden, and the bars are made transparent.
     */
    protected void initTitleBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(isHeaderBarLight())
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                .navigationBarColor(R.color.black)
                .statusBarColor(getStatusBarColor())
                .statusBarDarkFont(getStatusBarColor() != R.color.colorPrimary)
                .navigationBarDarkIcon(getStatusBarColor() != R.color.colorPrimary)
                .autoDarkModeEnable(true)
                .transparentBar()
                .init();
    }

    private boolean isHeaderBarLight() {
        return true;
    }

    protected int getStatusBarColor() {
        return R.color.colorPrimary;
    }

    protected void hideDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    protected void showDialog(String message, boolean cancelable) {
        // The dialog is built once and later calls reuse it, updating only the message, so the
        // cancelable flag from the first call stays in force.
        if (mDialog == null) {
            mDialog = new LoadingDialog.Builder(mContext)
                    .setMessage(message)
                    .setCancelable(cancelable)
                    .setCancelOutside(cancelable)
                    .create();
        }
        mDialog.setMessage(message);

        mDialog.show();
    }

    protected void showToast(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    protected <T extends ViewModel> T getViewModel(Class<T> modelClass) {
        // Asks the application factory to create a fresh instance on each call instead of going
        // through a ViewModelProvider scoped to this fragment, so nothing is kept between calls.
        return ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().getApplication()).create(modelClass);
    }
}
