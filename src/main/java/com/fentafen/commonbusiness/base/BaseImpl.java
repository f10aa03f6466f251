/*
 * Screen contract for presenters: progress and messages, a name, Rx subscriptions tied to the
 * view's life, liveness and a context.
 */
package com.fentafen.commonbusiness.base;

import android.content.Context;

import io.reactivex.disposables.Disposable;

public interface BaseImpl {

  void showProgress();

  void dismissProgress();

  void showMsg(final CharSequence msg);

  String name();

  boolean addRxDestroy(Disposable disposable);

  void remove(Disposable disposable);

  boolean isActive();

  Context getContext();
}
