package com.fentafen.commonbusiness.base;

/**
 * A fragment that loads its content only when it is first shown to the user.
 */
public abstract class BaseLazyLoadFragment extends BaseRxFragment {

    private boolean firstVisibleDone;

    @Override
    public void onResume() {
        super.onResume();
        if (!firstVisibleDone && !isHidden()) {
            firstVisibleDone = true;
            onFragmentFirstVisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && !firstVisibleDone && isResumed()) {
            firstVisibleDone = true;
            onFragmentFirstVisible();
        }
    }

    /** Called once, the first time the fragment is on screen. */
    /** True until the fragment was shown for the first time. */
    protected boolean isFirstVisible() {
        return !firstVisibleDone;
    }

    protected void onFragmentFirstVisible() {
    }
}
