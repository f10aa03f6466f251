package com.fentafen.commonbusiness.base;

import android.view.KeyEvent;

/**
 * BaseRxActivity offers the back press to its top fragment through this interface first.
 */
public interface IBaseOseaFragment {

    boolean onBackPressed();

    boolean onKeyDown(int keyCode, KeyEvent event);

    int provideIdentity();

}
