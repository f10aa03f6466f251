package com.fentafen.commonbusiness.base;

import androidx.fragment.app.Fragment;

import com.fentafen.commonbusiness.base.basemvps.BaseMvpPresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Base of the app's fragments: holds the fragment's presenters and destroys them with it.
 */
public abstract class BaseMvpFragment extends Fragment {

    protected List<BaseMvpPresenter> mPresenters;

    protected void add(BaseMvpPresenter p) {
        if (mPresenters == null) {
            mPresenters = new ArrayList<>();
        }
        mPresenters.add(p);
    }

    public List<BaseMvpPresenter> getPresenters() {
        if (mPresenters == null) {
            mPresenters = new ArrayList<>();
        }
        return Collections.unmodifiableList(mPresenters);
    }

    /**
     * The back key, offered to the fragment first; true when the fragment handled it.
     */
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onDestroy() {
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
