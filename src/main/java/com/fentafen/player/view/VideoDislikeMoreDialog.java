/*
 * Shows a bottom-anchored dialog over a blurred copy of the video cover, offering up to two
 * choices for a video plus a cancel button. The constructor sets up the window, inflates and binds
 * the layout, then either hides the first item or labels it, and picks the second item's text from
 * showDeleteChoice. Each click handler calls the optional OnDislikeChoiceClickListener and then
 * dismisses. Dismissing also stops any blur load that is still running.
 */
package com.fentafen.player.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.fentafen.commonbusiness.image.OseaImageLoader;
import com.fentafen.player.R;
import com.fentafen.player.R2;

import io.reactivex.disposables.Disposable;

public class VideoDislikeMoreDialog extends Dialog implements DialogInterface.OnDismissListener {

    @BindView(R2.id.player_module_dislike_more_blur_bg)
    ImageView playerModuleDislikeMoreBlurBg;
    @BindView(R2.id.player_module_dislike_more_bg_cover)
    View playerModuleDislikeMoreBgCover;
    @BindView(R2.id.tv_dislike_first_item)
    TextView dislikeFirstItemTx;
    @BindView(R2.id.tv_dislike_first_line)
    View dislikeFirstLineTx;
    @BindView(R2.id.tv_dislike_second_item)
    TextView dislikeSecondItemTx;

    private Unbinder mUnbinder;
    String videoId;
    String contentId;
    String coverUrl;
    boolean isMineVideo;
    /**
     * Handle for the blurred cover load. It is null when coverUrl is empty, and again after
     * dismiss has disposed it.
     */
    Disposable mImgBlurDisposable;

    /**
     * Callbacks for the dialog's choices. Every handler below checks the listener for null, so
     * with a null listener each choice just closes the dialog.
     */
    public interface OnDislikeChoiceClickListener {
        void recommendLess();
        void reportTheVideo(String videoId,String contendId);
        void deleteTheVideo(String videoId);
        void dismissDislickChoiceDialog();
    }

    OnDislikeChoiceClickListener mOnDislikeChoiceClickListener;

    public VideoDislikeMoreDialog(Activity context, String videoId, String contentId, boolean triggerDislikeRecommend, boolean showDeleteChoice, String coverUrl,
                                  OnDislikeChoiceClickListener onDislikeChoiceClickListener) {
        super(context);
        mOnDislikeChoiceClickListener = onDislikeChoiceClickListener;
        // These fields are set before initDialogView runs, because that method reads coverUrl to
        // start the blur load.
        this.videoId = videoId;
        this.contentId = contentId;
        this.coverUrl = coverUrl;
        // Window setup must run first, because requestFeature has to come before setContentView,
        // which initDialogView calls.
        initDialogWindow();
        initDialogView();
        // Without the recommend option, both the first item and its divider line are hidden, so
        // only the second item and cancel remain.
        if(!triggerDislikeRecommend) {
            dislikeFirstItemTx.setVisibility(View.GONE);
            dislikeFirstLineTx.setVisibility(View.GONE);
        } else {
            dislikeFirstItemTx.setText(R.string.pv_dislike_recommend_less);
        }
        dislikeSecondItemTx.setText(showDeleteChoice ? R.string.osml_share_delete_video : R.string.osml_share_report);
        // Decides whether the second item deletes or reports the video, as its text says.
        this.isMineVideo = showDeleteChoice;
        // Sets full width (-1, MATCH_PARENT) and content height (-2, WRAP_CONTENT), so the sheet
        // spans the bottom edge.
        getWindow().setLayout(-1,-2);
    }

    private void initDialogView() {
        View mainView = View.inflate(getContext(), R.layout.video_dislike_more_dialog, null);
        mUnbinder = ButterKnife.bind(this, mainView);
        setContentView(mainView);
        // A null or empty coverUrl skips the load and leaves mImgBlurDisposable null.
        if(!TextUtils.isEmpty(coverUrl)){
            mImgBlurDisposable = OseaImageLoader.loadImageWithBlur(coverUrl, playerModuleDislikeMoreBlurBg);
        }
    }

    private void initDialogWindow() {
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.window_bottom_vertical_enter_exit_anim);
    }

    @OnClick(R2.id.cancel_choose_dislike)
    public void cancelChooseDislike() {
        if (mOnDislikeChoiceClickListener != null) {
            mOnDislikeChoiceClickListener.dismissDislickChoiceDialog();
        }
        dismiss();
    }

    @Override
    public void dismiss() {
        // After the window closes, a blur load that has not finished is disposed, so it no longer
        // targets the image view. Clearing the field makes a second dismiss skip this block.
        super.dismiss();
        if(mImgBlurDisposable!=null){
            if(!mImgBlurDisposable.isDisposed()) {
                mImgBlurDisposable.dispose();
            }
            mImgBlurDisposable = null;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clears the bound views and click listeners. The binding throws IllegalStateException if
        // unbind runs a second time.
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    @OnClick({R2.id.tv_dislike_first_item})
    public void onFirstItemClick() {
        if (mOnDislikeChoiceClickListener != null) {
            mOnDislikeChoiceClickListener.recommendLess();
        }
        dismiss();
    }

    @OnClick({R2.id.tv_dislike_second_item})
    public void onSecondItemClick() {
        if (mOnDislikeChoiceClickListener != null) {
            // For example, showDeleteChoice true leads to deleteTheVideo(videoId), while false
            // leads to reportTheVideo(videoId, contentId).
            if(isMineVideo) {
                mOnDislikeChoiceClickListener.deleteTheVideo(videoId);
            }else {
                mOnDislikeChoiceClickListener.reportTheVideo(videoId, contentId);
            }
        }
        dismiss();
    }

}
