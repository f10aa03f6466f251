/*
 * Activity base that keeps a lazily created list of presenters. On destroy it calls each
 * presenter's onDestroy, then clears and drops the list.
 */
package com.fentafen.commonbusiness.base;

import com.fentafen.commonbusiness.base.basemvps.BaseMvpPresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BaseMvpActivity extends BaseActivity implements BaseImpl {

  protected List<BaseMvpPresenter> mPresenters;

  protected void add(BaseMvpPresenter p) {
    // getPresenters() creates the backing list as a side effect.
    if (mPresenters == null) {
      getPresenters();
    }
    mPresenters.add(p);
  }

  /**
   * Creates the list on the first call and returns a read-only view of it, so callers can add
   * presenters only through add.
   */
  public List<BaseMvpPresenter> getPresenters() {
    if (mPresenters == null) {
      mPresenters = new ArrayList<>();
    }
    return Collections.unmodifiableList(mPresenters);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    if (mPresenters == null) {
      return;
    }
    for (BaseMvpPresenter p : mPresenters) {
      p.onDestroy();
    }
    mPresenters.clear();
    mPresenters = null;
  }
}
