package com.fentafen.commonbusiness.base;

import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

/**
 * A fragment that is offered the host's back and key presses; by default it consumes neither, so
 * the host handles them.
 */
public abstract class BackPressHandler extends Fragment implements BackPressListener {

    @Override
    public boolean onBackPressed() {
        return false;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
