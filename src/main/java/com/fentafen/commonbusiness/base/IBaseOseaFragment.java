package com.fentafen.commonbusiness.base;

import android.view.KeyEvent;

/**
 * BaseRxActivity offers the back press to its top fragment through this interface first.
 */
public interface IBaseOseaFragment {

    boolean onBackPressed();

    /** A fragment that does not take keys leaves them to the activity (false). */
    default boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /** Nothing asks a fragment for its identity; 0 is none. */
    default int provideIdentity() {
        return 0;
    }

}
