/*
 * Base activity that applies the chosen app language to each screen and reports lifecycle events
 * to statistics and analytics. attachBaseContext wraps the context in the current language before
 * onCreate. A language-change event records the change once, reloads global configuration and
 * recreates the activity. onStart checks app entry, and onStop checks app exit and writes an
 * init-time preference once the app is no longer in the foreground. Image loading is tied to
 * create and destroy, analytics to resume and pause, and permission requests and results are
 * routed through PermissionUtil.
 */
package com.fentafen.commonbusiness.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.pelteno.view.ViewUtilsWrapper;
import com.pelteno.view.toast.Tip;
import com.fentafen.commonbusiness.R;
import com.fentafen.commonbusiness.deliver.Statistics;
import com.fentafen.commonbusiness.deliver.StatisticsRecoder;
import com.fentafen.commonbusiness.flavors.FlavorsManager;
import com.fentafen.commonbusiness.global.SPTools;
import com.fentafen.commonbusiness.global.SystemUtils;
import com.fentafen.commonbusiness.image.OseaImageLoader;
import com.fentafen.commonbusiness.permission.PermissionUtil;
import com.fentafen.commonbusiness.permission.PermissionsResultListener;
import com.fentafen.commonbusiness.statistics.AnalysticsDeliveryImpl;
import com.fentafen.commonbusiness.utils.GlobalConfigProxy;
import com.fentafen.utils.logger.DebugLog;
import com.oversea.lanlib.LangHelper;
import com.oversea.lanlib.internal.ConfigurationLanChangedEvent;
import com.oversea.lanlib.internal.ContextLanWraper;

import org.greenrobot.eventbus.Subscribe;

/**
 * 基类Activity的工作:
 * 上报使用时长
 */
public abstract class BaseCoreActivity extends BaseMvpActivity {
    /**
     * Resolved at runtime, so logs carry the concrete subclass name.
     */
    protected final String TAG = getClass().getSimpleName();
    private final String tag_life = "lifeCycle";
    /**
     * Subclasses can set this to false so their onStart skips the enter-app check.
     */
    protected boolean enableRecordEnterApp = true;
    private String lanCode = null;

    @Override
    protected void attachBaseContext(Context newBase) {
        // attachBaseContext runs before onCreate, so every resource this activity loads resolves
        // in this language.
        lanCode = LangHelper.getInstance().getCurrentLang();
        super.attachBaseContext(ContextLanWraper.wrap(newBase, lanCode));

        if (DebugLog.isDebug()) {
            // The value logged is the system language, which can differ from lanCode.
            DebugLog.d("LanguageChooseFragment", " attachBaseContext >>>> lanCode = " + LangHelper.getSysLangCode(newBase));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Copies the new configuration into the current resources before the framework handles the
        // change.
        getResources().getConfiguration().updateFrom(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    //监听多语言变化
    @Subscribe
    public void onConfigChange(ConfigurationLanChangedEvent configurationLanChangedEvent) {
        // The flag is cleared at once, so when several handlers see the same change, only the one
        // that finds it set records statistics, reloads configuration and forces the Tip recreate.
        if (LangHelper.getInstance().isValueForAllowStaticRecord()) {
            LangHelper.getInstance().setValueForAllowStaticRecord(false);
            //埋点
            new StatisticsRecoder().onEvent("lang_choice")
                    .p("old_lang", LangHelper.getInstance().getOldAppLan())
                    .p("new_lang", LangHelper.getInstance().getCurrentLang())
                    .record();

            GlobalConfigProxy.getInstance().initGlobalConfigure();

            Tip.setFoceReCreate(true);
        }
        onLanchanged();
        // Recreating reloads the activity through attachBaseContext, so the new language takes
        // effect; onLanchanged runs first so a subclass can react before its views are rebuilt.
        recreate();

    }

    protected void showOrHideInputMethod(EditText editText, boolean show) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (show) {
            editText.requestFocus();
            // Focus is requested first so the keyboard has a target; SHOW_FORCED asks the system
            // to show it even when it would not by default.
            imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        } else {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public void onLanchanged() {
    }

    public boolean changeStatusBarWhiteColor() {
        return false;
    }

    /**
     * Each subclass must supply its own page identifier.
     */
    protected abstract int getPageDef();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, tag_life, "onCreate");
        }
        OseaImageLoader.getInstance().onActivityCreate(this);
        if (isSupportStatusBarCompat()) {
            ViewUtilsWrapper.setStatusBarBgColor(true, this);
        }

    }

    @Override
    protected void onDestroy() {
        // The image loader is told before super.onDestroy, while the activity is still valid.
        OseaImageLoader.getInstance().onActivityOnDestroy(this);
        super.onDestroy();
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, tag_life, "onDestroy");
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, tag_life, "onRestart");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, tag_life, "onResume");
        }
        AnalysticsDeliveryImpl.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, tag_life, "onPause");
        }
        AnalysticsDeliveryImpl.getInstance().onPause(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, tag_life, "onStart");
        }
        // Runs on every start, including a return from the background.
        if (enableRecordEnterApp) {
            Statistics.getInstance().checkEnterApp(2);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, tag_life, "onStop");
        }
        // Exit handling happens only when, after this stop, the whole app is no longer in the
        // foreground, not when moving between screens.
        if (!SystemUtils.isAppOnForeground(this)) {
            Statistics.getInstance().checkIsExitApp();
            {
                // A missing key reads as -1, so the first background stop writes 200; afterwards
                // the write is skipped.
                long initTime = SPTools.getInstance().getLong("f_init_time", -1);
                if (initTime != 200) {
                    SPTools.getInstance().putLong("f_init_time", 200);
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, tag_life, "onNewIntent");
        }
    }

    public boolean isSupportStatusBarCompat() {
        return true;
    }


    @Override
    public void onBackPressed() {
        try {
            super.onBackPressed();
        } catch (IllegalStateException e) {
            // Can not perform this action after onSaveInstanceState
        }
    }

    protected boolean enableHpsys() {
        if (FlavorsManager.getInstance().isVest4ForeignMarket()) {
            return false;
        }
        return false;
    }

    @CallSuper
    @Override
    public void finish() {
        super.finish();
        // The slide-right animation is applied to every finish; subclasses overriding finish must
        // call super to keep it.
        overridePendingTransition(0, R.anim.oseaview_slide_right_out);
    }

    protected void performRequestPermissions(String reason, String[] permission, int requestCode,
                                             PermissionsResultListener permissionsResultListener) {
        PermissionUtil.performRequestPermissions(this, reason, permission, requestCode, permissionsResultListener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every result is forwarded to PermissionUtil after the framework has handled it.
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
