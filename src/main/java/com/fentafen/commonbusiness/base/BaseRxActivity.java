package com.fentafen.commonbusiness.base;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.pelteno.view.toast.Tip;
import com.fentafen.commonbusiness.R;
import com.fentafen.commonbusiness.eventbus.EnterEngineerModeEvent;
import com.fentafen.commonbusiness.global.Global;
import com.fentafen.commonbusiness.global.SystemUtils;
import com.fentafen.push.util.PushClient;
import com.fentafen.utils.system.SystemProperty;
import com.fentafen.utils.utils.CollectionUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 封装集合了一些常用功能，例如 Rx 订阅管理、EventBus 等
 */
public abstract class BaseRxActivity extends BaseCoreActivity {

    private Tip tip;
    private CompositeDisposable mCompositeDisposableForOnDestroy;
    /** True from onStop until the page starts again. */
    protected boolean isStopped;

    protected boolean needShowEngineerModeTip() {
        return true;
    }

    /** Whether the page may be closed by swiping back; a page that must not be answers false. */
    public boolean isSwipeEnabled() {
        return true;
    }

    /**
     * Receives events only between onCreate and onDestroy, where this activity is registered on
     * the default bus.
     */
    @Subscribe
    public void onEnterEngineerMode(EnterEngineerModeEvent event) {
        if (event == null) {
            return;
        }
        if (event.isOpenState()) {
            showEngineerModeTip();
        } else {
            hideEngineerModeTip();
        }
    }

    private void showEngineerModeTip() {
        if (!needShowEngineerModeTip()) {
            return;
        }
        // The tip is built once and reused, so text and style changes need a new instance.
        if (tip == null) {
            tip = Tip.makeText(this, getString(R.string.tip_enter_engineer_mode),
                    Tip.STYLE_ACTIVITY_INFO, R.layout.global_top_tip_window_ly, 0.0F);
            // The margin keeps the tip below the status bar.
            tip.setGravity(Gravity.TOP);
            tip.setMargin(SystemProperty.getStatusBarHeight(this));
        }
        if (!tip.isShowing()) {
            tip.show();
        }
    }

    private void hideEngineerModeTip() {
        if (tip != null && tip.isShowing()) {
            tip.cancel();
        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void dismissProgress() {

    }

    @Override
    public String name() {
        return this.getClass().getSimpleName();
    }

    @Override
    public boolean addRxDestroy(final Disposable disposable) {
        if (disposable == null) {
            return false;
        }

        // The composite exists only from onCreate until onDestroy. Outside that window the
        // disposable is not tracked and the caller must dispose it.
        if (mCompositeDisposableForOnDestroy == null) {
            Log.e(TAG, "addRxDestroy should be called between onCreateView and onDestroyView");
            return false;
        }
        mCompositeDisposableForOnDestroy.add(disposable);

        return true;
    }

    @Override
    public void remove(Disposable disposable) {
        if (disposable == null) {
            return;
        }

        if (mCompositeDisposableForOnDestroy != null) {
            mCompositeDisposableForOnDestroy.remove(disposable);
        } else {
            Log.e(TAG, "remove should not be called after onDestroy");
        }
    }

    @Override
    public boolean isActive() {
        // Turns false as soon as finish() is called, before onDestroy.
        return !isFinishing();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mCompositeDisposableForOnDestroy == null) {
            mCompositeDisposableForOnDestroy = new CompositeDisposable();
        }

        EventBus.getDefault().register(this);
    }

    @Override
    public void onBackPressed() {
        FragmentManager mgr = getSupportFragmentManager();
        if (mgr == null) {
            return;
        }
        List<Fragment> fragmentList = mgr.getFragments();
        if (!CollectionUtil.empty(fragmentList)) {
            Fragment topFg = null;
            // The last non-null entry of getFragments() is taken as the top fragment.
            for (Fragment fragment : fragmentList) {
                if (fragment == null) {
                    continue;
                }
                topFg = fragment;
            }

            if (topFg instanceof IBaseOseaFragment) {
                // A true result consumes the back press; otherwise the activity's default back
                // handling runs.
                if (((IBaseOseaFragment) topFg).onBackPressed()) {
                    return;
                }
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports 3 while Global.isPlaying() is true, otherwise 1.
        PushClient.shared()
                .reportState(Global.isPlaying() ? 3 : 1);
    }

    @Override
    protected void onStop() {
        super.onStop();
        isStopped = true;
        // Only reports 2 when no activity of the app is in the foreground, so switching between
        // the app's own screens does not report it.
        if (!SystemUtils.isAppOnForeground(this)) {
            // 退到后台的时候，调用push
            PushClient.shared().reportState(2);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The tip is hidden before teardown so it does not outlive the window.
        hideEngineerModeTip();
        if (mCompositeDisposableForOnDestroy != null) {
            try {
                mCompositeDisposableForOnDestroy.dispose();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // Set to null so that later addRxDestroy calls return false instead of adding to a
            // disposed composite.
            mCompositeDisposableForOnDestroy = null;
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showMsg(final CharSequence msg) {
        Tip.makeText(this, msg).show();
    }
}
