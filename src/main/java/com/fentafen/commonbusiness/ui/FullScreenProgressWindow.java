/*
 * Shows a full-screen dialog with one pager page per title, and each page is a
 * FullScreenProgressItem built from the title, tip and background-cover URL at the same index. The
 * Builder puts the three arrays both in fields and in the arguments bundle, and onCreate reads
 * them back from the bundle, so they survive fragment re-creation. onCreateView inflates the
 * layout and calls init, which builds the pages and sets mPageNum. Only after that do
 * updateProgress, getCurrentStep and checkHasNextTask act on the pager. A host context that
 * implements OnFullScreenWindowListener is told when the window starts and when it is dismissed.
 */
package com.fentafen.commonbusiness.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.pelteno.view.viewpager.AutoScrollViewPager;
import com.fentafen.commonbusiness.R;

import java.util.ArrayList;
import java.util.List;

public class FullScreenProgressWindow extends DialogFragment implements View.OnClickListener {

    public static final String TAG = "FullScreenProgressWindow";

    private static final String ARG_TITLES = "titles";
    private static final String ARG_TIPS = "tips";
    private static final String ARG_BG_COVER_URLS = "bg_cover_urls";

    public static class Builder {
        private String[] mTitles;
        private String[] mTips;
        private String[] mBgCoverUrls;

        /**
         * The arrays go into the new fragment's fields and into its arguments, and onCreate
         * overwrites the fields from the arguments whenever they are present.
         */
        public FullScreenProgressWindow create() {
            FullScreenProgressWindow fullScreenWindow = new FullScreenProgressWindow();
            fullScreenWindow.setTitles(mTitles);
            fullScreenWindow.setTips(mTips);
            fullScreenWindow.setBgCoverUrl(mBgCoverUrls);
            Bundle args = new Bundle();
            args.putStringArray(ARG_TITLES, mTitles);
            args.putStringArray(ARG_TIPS, mTips);
            args.putStringArray(ARG_BG_COVER_URLS, mBgCoverUrls);
            fullScreenWindow.setArguments(args);
            return fullScreenWindow;
        }

        /**
         * getFragments indexes this array and the tips by title position. Each needs at least as
         * many entries as the titles, or page building throws ArrayIndexOutOfBoundsException. A
         * null array throws NullPointerException once there is one title or more.
         */
        public Builder setBgCoverUrl(String... fullCoverUrls) {
            mBgCoverUrls = fullCoverUrls;
            return this;
        }

        public Builder setTips(String... tips) {
            mTips = tips;
            return this;
        }

        public Builder setTitles(String... titles) {
            mTitles = titles;
            return this;
        }
    }

    private String[] mTitles;
    private String[] mTips;
    private String[] mBgCoverUrls;
    private OnFullScreenWindowListener mCallback;

    private AutoScrollViewPager mViewPager;
    private FullScreenPagerAdapter mAdapter;

    /**
     * Set from the titles length in getFragments, and it stays 0 until the view has been created.
     */
    private int mPageNum;

    public FullScreenProgressWindow() {
    }

    private void setTitles(String[] titles) {
        this.mTitles = titles;
    }

    private void setTips(String[] tips) {
        this.mTips = tips;
    }

    private void setBgCoverUrl(String[] bgCoverUrls) {
        mBgCoverUrls = bgCoverUrls;
    }

    /**
     * Forwards progress to the page being shown, and does nothing before onCreateView has set up
     * the pager and adapter.
     */
    public void updateProgress(int progress) {
        if (mViewPager != null && mAdapter != null) {
            FullScreenProgressItem progressItem = mAdapter.getItem(mViewPager.getCurrentItem());
            if (progressItem != null) {
                progressItem.setProgress(progress);
            }
        }
    }

    /**
     * Zero-based index of the visible page. Before the view exists it also returns 0, so 0 alone
     * does not show that the window is on its first step.
     */
    public int getCurrentStep() {
        if (mViewPager != null) {
            return mViewPager.getCurrentItem();
        }
        return 0;
    }

    /**
     * Moves one page forward if a page remains. With 3 pages at index 1, 1 + 1 < 3, so it scrolls
     * once and returns true. At index 2 it returns false without scrolling, which callers can read
     * as all steps done.
     */
    public boolean checkHasNextTask() {
        if (mViewPager == null) {
            return false;
        }
        // 判断剩下的任务数量
        if (mViewPager != null && mViewPager.getCurrentItem() + 1 < mPageNum) {
            mViewPager.startScrollOnce();
            return true;
        }
        return false;
    }

    private void exitWindow() {
        dismiss();
    }

    /**
     * Both dismiss paths notify the listener, and clearing mCallback after the first notification
     * keeps it to one call per dismissal.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (mCallback != null) {
            mCallback.onFullScreenWindowDismissed();
            mCallback = null;
        }
    }

    /**
     * Covers dismissals that bypass dismiss(), such as the dialog being cancelled.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mCallback != null) {
            mCallback.onFullScreenWindowDismissed();
            mCallback = null;
        }
    }

    /**
     * getItem hands back the same instances built by getFragments, which is how updateProgress
     * reaches the visible page.
     */
    private class FullScreenPagerAdapter extends FragmentPagerAdapter {

        private List<FullScreenProgressItem> fragments;

        public FullScreenPagerAdapter(FragmentManager fragmentManager, List<FullScreenProgressItem> list) {
            super(fragmentManager);
            fragments = list;
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public FullScreenProgressItem getItem(int position) {
            // position must be inside the list, or List.get throws IndexOutOfBoundsException.
            return fragments == null ? null : fragments.get(position);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why it sits in onCreate.
        setStyle(STYLE_NORMAL, R.style.Dialog_FullScreen);
        // The bundle wins over the builder-set fields, and after re-creation it is the only
        // source.
        Bundle args = getArguments();
        if (args != null) {
            mTitles = args.getStringArray(ARG_TITLES);
            mTips = args.getStringArray(ARG_TIPS);
            mBgCoverUrls = args.getStringArray(ARG_BG_COVER_URLS);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fullscreen_progress_window_ui, container, false);
        // The close view is the only view given this listener, so it leads through onClick and
        // exitWindow to dismiss.
        view.findViewById(R.id.iv_fullscreen_window_close).setOnClickListener(this);
        mViewPager = view.findViewById(R.id.container_fullscreen_window);
        // init sets the adapter on mViewPager, so mViewPager has to be assigned first.
        init();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a context that implements the listener is registered, and a parent fragment is not
        // checked.
        if (context instanceof OnFullScreenWindowListener) {
            mCallback = (OnFullScreenWindowListener) context;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // The window is resized in onStart, when the dialog already exists. The created callback
        // fires on every start, so it can repeat.
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        if (mCallback != null) {
            mCallback.onFullScreenWindowCreated();
        }
    }

    private List<FullScreenProgressItem> getFragments() {
        List<FullScreenProgressItem> list = new ArrayList<>();
        // Page count comes from the titles alone, and null titles give an empty pager.
        mPageNum = (mTitles == null ? 0 : mTitles.length);
        for (int i = 0; i < mPageNum; i++) {
            // Each page receives this window and its index i as its step position.
            list.add(FullScreenProgressItem.newInstance(this, mTitles[i], mTips[i], mBgCoverUrls[i], i));
        }
        return list;
    }

    /**
     * Runs each time the view is created, so it rebuilds the pages and returns to the first one.
     */
    private void init() {
        mAdapter = new FullScreenPagerAdapter(getChildFragmentManager(), getFragments());
        mViewPager.setAdapter(mAdapter);
        // 设置初始位置为第一页
        mViewPager.setCurrentItem(0);
        mViewPager.setNoScroll(true);
        mViewPager.setAutoScrollDurationFactor(4.0);
    }

    @Override
    public void onClick(View v) {
        exitWindow();
    }

    /**
     * onFullScreenWindowCreated comes from onStart. onFullScreenWindowDismissed comes at most once
     * for each callback registered in onAttach.
     */
    public interface OnFullScreenWindowListener {

        void onFullScreenWindowCreated();

        void onFullScreenWindowDismissed();
    }
}
