/*
 * Base for the team dialogs. Subclasses give the content view, which onCreateView binds with
 * ButterKnife. onCreateDialog removes the title and installs the back-key handling. onStart sizes
 * the window to full width and content height. onDestroyView cancels the tracked requests and then
 * unbinds the views, so a fragment whose view is rebuilt starts with an empty request set and
 * fresh bindings.
 */
package com.fentafen.player.team;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the group dialogs: the subclass gives its content view, which is bound with
 * ButterKnife; requests added with addRxDestroy are disposed with the view, and the back key
 * closes the dialog when isHideOnBack says so.
 */
public abstract class TeamBaseDialogFragment extends DialogFragment {

    /**
     * Cleared, not disposed, in onDestroyView, so it keeps accepting requests when the view is
     * created again.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Set in onCreateView, released and nulled in onDestroyView.
     */
    private Unbinder unbinder;

    public abstract View createContentView();

    public boolean isHideOnBack() {
        return false;
    }

    public Context getHostContext() {
        return getActivity();
    }

    /**
     * A null disposable is not tracked and gives false; any other is disposed when the view is
     * destroyed.
     */
    public boolean addRxDestroy(Disposable disposable) {
        if (disposable == null) {
            return false;
        }
        disposables.add(disposable);
        return true;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Window features must be requested before the dialog's content is set, which this early
        // hook allows.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
                // Only the key-up of back closes the dialog; when isHideOnBack is false the event
                // is not consumed and the dialog's own back handling applies.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && isHideOnBack()) {
                    // dismissAllowingStateLoss avoids the exception a plain dismiss throws once
                    // the state has been saved.
                    dismissAllowingStateLoss();
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = createContentView();
        // Binds the fragment's annotated fields to this view; the unbinder is kept so
        // onDestroyView can release them.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // Full width with the height fitting the content; subclasses may set another layout
            // after calling super.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDestroyView() {
        // Pending requests are cancelled before the bindings are released.
        disposables.clear();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }
}
