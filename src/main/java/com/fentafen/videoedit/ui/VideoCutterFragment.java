/*
 * Shows a trimming panel that slides up over the video editor and connects it to the editor and
 * its listeners. newInstance stores a weak reference to the editor and two listeners directly in
 * fields, not in arguments. init passes the listeners into the inflated VideoCutLayout and its
 * inner VideoCutterLayout. onViewCreated then hands both layouts to the editor. A CutterCallback
 * set from outside receives hideCutterLayout requests that the layout makes through the contract
 * view.
 */
package com.fentafen.videoedit.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.fentafen.core.base.BaseFragment;
import com.fentafen.videoedit.R;
import com.fentafen.videoedit.business.media.edit.thumbnailsloader.ImageCache;
import com.fentafen.videoedit.business.media.edit.thumbnailsloader.ThumbnailsConfigFactory;
import com.fentafen.videoedit.ui.mvp.CutterContract;
import com.fentafen.videoedit.widget.VideoCutLayout;
import com.fentafen.videoedit.widget.videocutter.VideoCutterLayout;

import java.lang.ref.WeakReference;

public class VideoCutterFragment extends BaseFragment implements CutterContract.View {

    private VideoCutterLayout mVideoCutterLayout;
    private VideoCutLayout videoCutLayout;
    public VideoCutterFragment.CutterCallback cutterCallback;

    /**
     * Held weakly so this panel does not keep the editor fragment alive. It stays null when the
     * system re-creates the fragment, which is how setVideoEditor tells that case apart.
     */
    private WeakReference<VideoEditorFragment> mVideoEditorFragmentRef = null;
    private VideoEditorFragment.RangeListener mRangeListener = null;
    private VideoEditorFragment.CutLayoutListener mCutlayoutListner = null;

    /**
     * The editor and listeners are kept only in fields. A fragment the system rebuilds through the
     * no-argument constructor therefore has null listeners and a null editor reference.
     */
    public static VideoCutterFragment newInstance(VideoEditorFragment vef, VideoEditorFragment.RangeListener rangelistener, VideoEditorFragment.CutLayoutListener cutlayoutlistener) {
        VideoCutterFragment ret = new VideoCutterFragment();
        ret.mRangeListener = rangelistener;
        ret.mCutlayoutListner = cutlayoutlistener;
        ret.mVideoEditorFragmentRef = new WeakReference<VideoEditorFragment>(vef);
        return ret;
    }

    /**
     * If the reference exists but the editor has already been collected, neither branch runs and
     * the panel stays without an editor.
     */
    private void setVideoEditor() {
        VideoEditorFragment vef = mVideoEditorFragmentRef != null ? mVideoEditorFragmentRef.get() : null;
        if (vef != null) {
            vef.setCurAndCutterLayout(videoCutLayout, mVideoCutterLayout);
        } else if (mVideoEditorFragmentRef == null) {
            // Restored by the system (the screen was recreated) without its editor: the panel closes.
            VideoConstant.currentLayout = 0;
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_cutter;
    }

    @Override
    public View getView() {
        // Returns the cut layout instead of the fragment's root view, so callers get null until
        // init has run.
        return videoCutLayout;
    }

    @Override
    public void hideCutterLayout() {
        // Does nothing when no callback has been set.
        if (cutterCallback != null) {
            cutterCallback.hideCutterLayout();
        }
    }

    @Override
    protected void init(View view, Bundle savedInstanceState) {
        videoCutLayout = (VideoCutLayout) view.findViewById(R.id.video_cut_layout);
        videoCutLayout.setVisibility(View.VISIBLE);
        mVideoCutterLayout = videoCutLayout.getVideoCutterLayout();
        mVideoCutterLayout.setVisibility(View.VISIBLE);
        mVideoCutterLayout.setOnRangeTimeChangedListener(mRangeListener);
        videoCutLayout.setOnCancelConfirmlListener(mCutlayoutListner);
        videoCutLayout.setCutterContractView(this);
        videoCutLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming every touch keeps taps and drags on the panel from reaching views
                // underneath it.
                return true;
            }
        });

        ImageCache.getInstance(getFragmentManager(), ThumbnailsConfigFactory.getThumbnailsConfig(getContext())).clearCache();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Entering uses the slide-up animation and leaving uses the slide-down one; the listener
     * attached on enter has empty callbacks.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        final Animation animation;
        if (enter) {
            animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_up);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else {
            animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_down);
        }
        return animation;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs once the view exists, so the layouts found in init can be passed on; they are null
        // if init has not run.
        setVideoEditor();
    }

    public void setCutterCallback(VideoCutterFragment.CutterCallback callback) {
        cutterCallback = callback;
    }

    public interface CutterCallback {
        void hideCutterLayout();
    }
}
