package com.fentafen.commonbusiness.base;

import com.fentafen.commonbusiness.base.basemvps.BaseMvpPresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BaseMvpActivity extends BaseActivity implements BaseImpl {

  protected List<BaseMvpPresenter> mBussness;

  protected void add(BaseMvpPresenter p) {
    // getBussness() creates the backing list as a side effect.
    if (mBussness == null) {
      getBussness();
    }
    mBussness.add(p);
  }

  public List<BaseMvpPresenter> getBussness() {
    if (mBussness == null) {
      mBussness = new ArrayList<>();
    }
    // Read-only view; new presenters must go through add().
    return Collections.unmodifiableList(mBussness);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    if (mBussness == null) {
      return;
    }
    // Presenters are destroyed after the activity's own onDestroy, then the list is dropped; a
    // later add() starts a new list.
    for (BaseMvpPresenter p : mBussness) {
      p.onDestroy();
    }
    mBussness.clear();
    mBussness = null;
  }
}
