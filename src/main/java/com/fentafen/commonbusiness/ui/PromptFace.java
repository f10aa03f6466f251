/*
 * Toasts and several dialog kinds are shown through abstract methods that subclasses implement,
 * while the concrete overloads here only fill in defaults and forward. Loading-dialog overloads
 * default to cancelable with no cancel listener. Tip-dialog overloads pass null for each missing
 * title or listener and, at the last step, a null header and cancelable true before reaching the
 * abstract method. Toasts without a context use the context from Global.
 */
package com.fentafen.commonbusiness.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnDismissListener;

import com.fentafen.commonbusiness.global.Global;
import com.fentafen.commonbusiness.ui.PromptImpl.OnEditableDialogClickListener;

public abstract class PromptFace {

	public abstract void showToast(Context context, String info);

	/**
	 * Passes the global context on without a null check, unlike the resource-id overload, so the
	 * subclass receives whatever Global returns.
	 */
	public void showToast(String info) {
		showToast(Global.getGlobalContext(), info);
	}
	
	/**
	 * Resolves the string resource against the global context and silently shows nothing when that
	 * context is null.
	 */
	public void showToast(int info) {
		if (Global.getGlobalContext() != null) {
			showToast(Global.getGlobalContext(), Global.getGlobalContext().getResources().getString(info));
		}
	}

	/**
	 * Defaults to a cancelable dialog with no cancel listener.
	 */
	public Dialog showLoadingDialog(Activity context, String msg) {
		return showLoadingDialog(context, msg, true);
	}

	public Dialog showLoadingDialog(Activity context, String msg, OnCancelListener onCancelListener) {
		return showLoadingDialog(context, msg, true, onCancelListener);
	}

	/**
	 * Every loading-dialog overload ends in the abstract four-argument form, with a null cancel
	 * listener when none is given.
	 */
	public Dialog showLoadingDialog(Activity context, String msg, boolean isCancelable) {
		return showLoadingDialog(context, msg, isCancelable, null);
	}

	protected abstract Dialog showLoadingDialog(Activity context, String msg, boolean isCancelable, OnCancelListener onCancelListener);

	/**
	 * 简单的带有确定和取消的提示对话框
	 * 
	 * @param context
	 * @param title
	 * @param message
	 * @param okListener
	 * @return
	 */
	public Dialog showSimpleTipDialog(Activity context, String title, String message, OnClickListener okListener) {
		// The ok title and both cancel listeners are null here, so the button text and cancel
		// handling are left to the subclass.
		return showSimpleTipDialog(context, title, message, null, okListener, null);
	}

	public Dialog showSimpleTipDialog(Activity context, String title, String message, String okTitle, OnClickListener okListener, OnClickListener cancelListener) {
		return showSimpleTipDialog(context, title, message, okTitle, okListener, cancelListener, null);
	}

	public Dialog showSimpleTipDialog(Activity context, String title, String message, String okTitle, OnClickListener okListener,
									  OnClickListener cancelListener, OnCancelListener cancelCallback) {
		return showSimpleTipDialog(context, title, message, okTitle, okListener, cancelListener, cancelCallback, null);
	}

	public Dialog showSimpleTipDialog(Activity context, String title, String message, String okTitle, OnClickListener okListener,
									  OnClickListener cancelListener, OnCancelListener cancelCallback, OnDismissListener dismissListener) {
		// Every tip-dialog overload ends here, always with no header and cancelable set to true.
		return showSimpleTipDialog(context, null, true, title, message, okTitle, okListener, cancelListener, cancelCallback, dismissListener);
	}

	/**
	 * 有一定自定义效果的提示对话框
	 * 
	 * @param context
	 * @param header
	 * @param cancelable
	 * @param title
	 * @param message
	 * @param okTitle
	 * @param okListener
	 * @param cancelListener
	 * @param cancelCallback
	 * @param dismissListener
	 * @return
	 */
	public abstract Dialog showSimpleTipDialog(Activity context, String header, boolean cancelable, String title, String message, String okTitle,
			OnClickListener okListener, OnClickListener cancelListener, OnCancelListener cancelCallback, OnDismissListener dismissListener);

	/**
	 * 单选按钮组的对话框
	 *
	 * @param context
	 * @param title
	 * @param selectionList
	 * @param selectedItem
	 * @param listener
	 * @return
	 */
	public abstract Dialog showSingleChoiceDialog(Activity context, String title, String[] selectionList, int selectedItem, OnClickListener listener);


	/**
	 * The descriptions array is given next to selectionList, and each subclass decides how the two
	 * line up.
	 */
	public abstract Dialog showSingleChoiceDialog(Activity context, String title, String[] selectionList, String[] selectionDescriptions, int selectedItem, OnClickListener onClickListener);

	/**
	 * Unlike the other dialog methods, this returns nothing, so callers cannot keep a handle to
	 * dismiss it.
	 */
	public abstract void showEditableTipDialog(Activity context, String title, String hint, String editableText, String okTitle, String cancelTitle, OnEditableDialogClickListener onClickListener, OnClickListener cancelListener);
}
