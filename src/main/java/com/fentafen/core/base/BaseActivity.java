package com.fentafen.core.base;

import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Base of the editor's and publisher's screens: panels shown and hidden as fragments, and a
 * full-screen mode without the navigation bar.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** Adds the fragment into the container the first time, afterwards shows it again. */
    protected void showFragment(FragmentManager fragmentManager, Fragment fragment, int containerId) {
        if (fragment.isAdded()) {
            fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
        } else {
            fragmentManager.beginTransaction().add(containerId, fragment).commitAllowingStateLoss();
        }
    }

    protected void addFragment(FragmentManager fragmentManager, Fragment fragment, int containerId) {
        fragmentManager.beginTransaction().add(containerId, fragment).commitAllowingStateLoss();
    }

    protected void hideFragment(FragmentManager fragmentManager, Fragment fragment) {
        if (fragment != null && fragment.isAdded()) {
            fragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss();
        }
    }

    /** Hides the navigation and status bars until the user swipes them in. */
    protected void hideSystemUI() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    protected void hideNavigationBar() {
        hideSystemUI();
    }

    protected void enterImmersiveMode() {
        hideSystemUI();
    }

    /** No title bar; call before setContentView. */
    protected void setupWindow() {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** The page draws under a transparent status bar. */
    protected void setupStatusBar() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    protected void close() {
        finish();
    }

    /** Runs the task on the main thread after the delay (while the window is there). */
    protected boolean postDelayed(Runnable task, long delayMillis) {
        return getWindow().getDecorView().postDelayed(task, delayMillis);
    }

    protected boolean runDelayed(Runnable task, long delayMillis) {
        return postDelayed(task, delayMillis);
    }

    /** Shows the message as a toast; a long one when longTime is true. */
    protected void showMessage(boolean success, boolean longTime, String message) {
        Toast.makeText(this, message, longTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    protected void showMessage(boolean success, String message) {
        showMessage(success, false, message);
    }

    protected void showMessage(boolean success, int resId) {
        showMessage(success, false, getString(resId));
    }

    protected void showToast(boolean success, int resId) {
        showMessage(success, resId);
    }
}
