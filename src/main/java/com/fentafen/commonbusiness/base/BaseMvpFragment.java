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

    protected List<BaseMvpPresenter> mBussness;

    protected void add(BaseMvpPresenter p) {
        if (mBussness == null) {
            mBussness = new ArrayList<>();
        }
        mBussness.add(p);
    }

    public List<BaseMvpPresenter> getBussness() {
        if (mBussness == null) {
            mBussness = new ArrayList<>();
        }
        return Collections.unmodifiableList(mBussness);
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
        if (mBussness == null) {
            return;
        }
        for (BaseMvpPresenter p : mBussness) {
            p.onDestroy();
        }
        mBussness.clear();
        mBussness = null;
    }
}
