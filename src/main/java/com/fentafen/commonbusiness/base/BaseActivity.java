/*
 * Gives activities a fixed onCreate sequence of overridable no-op hooks, plus a view model helper,
 * a reused loading dialog and a toast helper. Several hooks share one stage under different names.
 * Their order in onCreate is fixed, so views exist before listeners and observers are added, and
 * observers are registered before any data loading starts.
 */
package com.fentafen.commonbusiness.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.fentafen.commonbusiness.ui.LoadingDialog;

/**
 * Base of the app's activities. A screen that names its layout (getLayoutId) is built in steps,
 * each a hook it may fill: read the intent, set the layout and the status bar colour, find the
 * views, fill them, add the listeners, observe the view models, then load the data.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Set to the activity itself before the layout check, so subclasses that set their own content
     * can still use it.
     */
    protected Context context;
    /**
     * Created by the first showLoading and reused after that; hideLoading does nothing until then.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        int layoutId = getLayoutId();
        // Returning here skips every later hook, so a screen with layout 0 gets no readIntent, no
        // view steps and no data loading from this class.
        if (layoutId == 0) {
            return;
        }
        // The intent is read before setContentView, so its values are ready when the views are
        // found and filled.
        readIntent(getIntent());
        setContentView(layoutId);
        // The resource variant wins: a nonzero getStatusBarColorRes is used, otherwise
        // getStatusBarColor; either value is resolved as a colour resource id through
        // ContextCompat.
        int statusBarColor = getStatusBarColorRes() != 0 ? getStatusBarColorRes() : getStatusBarColor();
        if (statusBarColor != 0) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, statusBarColor));
        }
        findViews();
        bindViews();
        initView();
        initViews();
        setupViewContent();
        updateViewsForType();
        bindListeners();
        setupListeners();
        initListener();
        initListeners();
        observeViewModel();
        observeViewModels();
        initObserver();
        loadOptions();
        initData();
        loadData();
        refreshData();
    }

    /** The screen's layout; 0 for screens that set their content themselves. */
    protected int getLayoutId() {
        return 0;
    }

    /** Colour resource of the status bar; 0 keeps the theme's. */
    protected int getStatusBarColor() {
        return 0;
    }

    protected int getStatusBarColorRes() {
        return 0;
    }

    protected void readIntent(Intent intent) {
    }

    protected void findViews() {
    }

    protected void bindViews() {
    }

    protected void initView() {
    }

    protected void initViews() {
    }

    protected void setupViewContent() {
    }

    protected void updateViewsForType() {
    }

    protected void bindListeners() {
    }

    protected void setupListeners() {
    }

    protected void initListener() {
    }

    protected void initListeners() {
    }

    protected void observeViewModel() {
    }

    protected void observeViewModels() {
    }

    protected void initObserver() {
    }

    protected void loadOptions() {
    }

    protected void initData() {
    }

    protected void loadData() {
    }

    protected void refreshData() {
    }

    /**
     * A ViewModelProvider scoped to this activity returns the same instance for the same class
     * across calls and configuration changes.
     */
    protected <T extends ViewModel> T getViewModel(Class<T> modelClass) {
        return new ViewModelProvider(this).get(modelClass);
    }

    protected void showLoading(String message, boolean cancelable) {
        // The cancelable passed on first use also sets cancel-on-touch-outside in the builder;
        // later calls only update the message and setCancelable.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog.Builder(this).setCancelable(cancelable).setCancelOutside(cancelable).create();
        }
        loadingDialog.setMessage(message);
        loadingDialog.setCancelable(cancelable);
        // Skips show when the dialog is already visible, so repeated calls only update the
        // message.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    protected void hideLoading() {
        Dialog dialog = loadingDialog;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    protected void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
