/*
 * Fragment base that implements the presenter screen contract. It ties Rx subscriptions to the
 * view by creating a CompositeDisposable in onCreateView and disposing it in onDestroyView, so
 * additions are accepted only between those calls. It marks data as dirty when a language
 * configuration event arrives over EventBus and carries that flag through saved instance state.
 * Context and host lookups all resolve to the current activity, and messages show as Tip toasts.
 */
package com.fentafen.commonbusiness.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.FragmentActivity;

import com.pelteno.view.toast.Tip;
import com.oversea.lanlib.internal.ConfigurationLanChangedEvent;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.Subscribe;

public abstract class BaseRxFragment extends BaseCoreFragment implements BaseImpl {

    /**
     * Non-null only from the start of onCreateView until onDestroyView; while it is null,
     * addRxDestroy refuses and remove only logs.
     */
    private CompositeDisposable mCompositeDisposableForOnDestroy;

    protected boolean isDataDirty = false;

    /** The context the fragment is attached to (set from onAttach). */
    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public boolean addRxDestroy(Disposable disposable) {
        // Returns false for a null disposable or outside the view's life; in that case the
        // subscription is not tracked and will not be disposed here.
        if (disposable == null) {
            return false;
        }
        if (mCompositeDisposableForOnDestroy == null) {
            Log.e(TAG, "addRxDestroy should be called between onCreateView and onDestroyView");
            return false;
        }
        mCompositeDisposableForOnDestroy.add(disposable);

        return true;
    }

    @Override
    public void remove(Disposable disposable) {
        if (disposable == null) {
            return;
        }

        if (mCompositeDisposableForOnDestroy != null) {
            mCompositeDisposableForOnDestroy.remove(disposable);
        } else {
            Log.e(TAG, "remove should not be called after onDestroy");
        }
    }

    @Override
    public boolean isActive() {
        // True until the fragment is detached from its UI; it does not check whether the view
        // exists.
        return !isDetached();
    }

    @Override
    public Context getContext() {
        return this.getActivity();
    }

    /** The activity the page is shown in (null while detached); pages name it either way. */
    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    public Activity getContainerActivity() {
        return getActivity();
    }

    @Override
    public String name() {
        return this.getClass().getSimpleName();
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void dismissProgress() {

    }

    /**
     * Delivered only while the fragment is registered with EventBus, which CommonActivityFragment
     * does when useEventBus returns true.
     */
    @Subscribe
    public void onConfigChanged(ConfigurationLanChangedEvent event) {
        isDataDirty = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        // Created before calling super, so addRxDestroy also works for anything that runs inside
        // the superclass view creation.
        if (mCompositeDisposableForOnDestroy == null) {
            mCompositeDisposableForOnDestroy = new CompositeDisposable();
        }

        if (savedInstanceState != null) {
            // Restores the saved flag, so a dirty mark set before the fragment was recreated
            // survives the recreation.
            isDataDirty = savedInstanceState.getBoolean("isDataDirty");
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mCompositeDisposableForOnDestroy != null) {
            try {
                // Disposing also disposes every subscription still held. The field is then nulled
                // so the next onCreateView creates a fresh container.
                mCompositeDisposableForOnDestroy.dispose();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            mCompositeDisposableForOnDestroy = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isDataDirty", isDataDirty);
    }

    @Override
    public void showMsg(CharSequence msg) {
        Tip.makeText(getActivity(), msg).show();
    }
}
