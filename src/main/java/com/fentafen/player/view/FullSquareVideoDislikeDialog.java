/*
 * Shows a dialog anchored to the bottom of the screen with five dislike choices, reports the
 * tapped choice to a listener, then dismisses itself. The constructors store the ids and the
 * follow flag before setting up the window and inflating the layout, because inflating applies
 * option 4's visibility from those fields. ButterKnife binds each choice view to its handler, and
 * each handler forwards a reason code, the media id or the two tags. The constructors that take an
 * OnDislikeChoiceClickListener wrap it in a DislikeListener, so both listener types share the same
 * click path.
 */
package com.fentafen.player.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.fentafen.commonbusiness.user.UserManager;
import com.fentafen.player.R;

public class FullSquareVideoDislikeDialog extends Dialog implements DialogInterface.OnDismissListener {

    /**
     * May be null; every click handler checks for null and dismisses the dialog either way.
     */
    DislikeListener listener;
    String firstTag;
    String secondTag;
    private String mediaId;
    private boolean showDislike4;
    private Unbinder unbinder;

    private View dislike4View;

    public FullSquareVideoDislikeDialog(Activity activity, String firstTag, String secondTag, DislikeListener listener) {
        // Passes an empty media id with the flag off, so option 4 stays hidden.
        this(activity, firstTag, secondTag, "", false, listener);
    }

    public FullSquareVideoDislikeDialog(Activity activity, String firstTag, String secondTag, String mediaId, boolean showDislike4, DislikeListener listener) {
        super(activity);
        this.mediaId = mediaId;
        this.showDislike4 = showDislike4;
        this.listener = listener;
        this.firstTag = firstTag;
        this.secondTag = secondTag;
        // Window features must be requested before any content is set, so configureWindow has to
        // run before inflateContent.
        configureWindow();
        inflateContent();
        getWindow().setLayout(-1, -2);
    }

    public FullSquareVideoDislikeDialog(Activity activity, String videoId, String contentId, OnDislikeChoiceClickListener listener) {
        this(activity, videoId, contentId, "", false, listener);
    }

    /**
     * Option 4 unfollows userId and shows only while isFollow; options 1 to 3 give the reason,
     * option 5 reports the video.
     */
    public FullSquareVideoDislikeDialog(Activity activity, String videoId, String contentId, String userId, boolean isFollow, final OnDislikeChoiceClickListener listener) {
        // Adapts the choice listener: a reason code goes to dislikeReasonId, option 4's id (here
        // userId) goes to unFollowed, and the two tags (videoId, contentId) go to reportTheVideo.
        this(activity, videoId, contentId, userId, isFollow, new DislikeListener() {
            @Override
            public void onDislikeType(String type) {
                listener.dislikeReasonId(type);
            }

            @Override
            public void onDislikeMedia(String mediaId) {
                listener.unFollowed(mediaId);
            }

            @Override
            public void onCustomDislike(String firstTag, String secondTag) {
                listener.reportTheVideo(firstTag, secondTag);
            }
        });
    }

    public void updateFollowBtn(boolean isFollow) {
        setDislike4Visible(isFollow);
    }

    private void configureWindow() {
        getWindow().requestFeature(1);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        getWindow().setWindowAnimations(R.style.window_bottom_vertical_enter_exit_anim);
    }

    private void inflateContent() {
        View contentView = View.inflate(getContext(), R.layout.full_square_video_dislike_dialog, null);
        unbinder = ButterKnife.bind(this, contentView);
        // Kept so later follow changes can toggle option 4 without another lookup; it must be
        // assigned before setDislike4Visible below reads it.
        dislike4View = contentView.findViewById(R.id.choose_dislike_4);
        setDislike4Visible(showDislike4);
        setContentView(contentView);
    }

    @OnClick(R.id.choose_dislike_1)
    public void chooseDislikeType1() {
        if (listener != null) {
            // Fixed reason code, passed on unchanged; choices 2 and 3 send the next two codes.
            listener.onDislikeType("201");
        }
        dismiss();
    }

    @OnClick(R.id.choose_dislike_2)
    public void chooseDislikeType2() {
        if (listener != null) {
            listener.onDislikeType("202");
        }
        dismiss();
    }

    @OnClick(R.id.choose_dislike_3)
    public void chooseDislikeType3() {
        if (listener != null) {
            listener.onDislikeType("203");
        }
        dismiss();
    }

    @OnClick(R.id.choose_dislike_4)
    public void chooseDislikeType4() {
        if (listener != null) {
            // Sends the id given at construction, which the choice-listener constructors fill with
            // the author's user id.
            listener.onDislikeMedia(mediaId);
        }
        dismiss();
    }

    @OnClick(R.id.choose_dislike_5)
    public void chooseDislikeType5() {
        if (listener != null) {
            listener.onCustomDislike(firstTag, secondTag);
        }
        dismiss();
    }

    private boolean isDislike4Visible() {
        // Shows option 4 only when the id is non-null, the flag is on, and the id differs from the
        // signed-in user's id. With the flag true and the user's own id, the option stays hidden.
        return mediaId != null && showDislike4 && !this.mediaId.equals(UserManager.getInstance().getUserId());
    }

    /**
     * Stores the flag so later checks use it, then applies the combined rule; this needs the
     * content already inflated, which the constructor guarantees.
     */
    public void setDislike4Visible(boolean visible) {
        this.showDislike4 = visible;
        dislike4View.setVisibility(isDislike4Visible() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Releases the click listeners set by the generated binding.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * What a card does with the dislike choices: a reason, a report, or unfollowing the author.
     */
    public interface OnDislikeChoiceClickListener {
        void dislikeReasonId(String reasonId);

        void reportTheVideo(String reportReasonId, String description);

        void unFollowed(String unFollowedReasonId);
    }

    public interface DislikeListener {
        void onDislikeType(String type);

        void onDislikeMedia(String mediaId);

        void onCustomDislike(String firstTag, String secondTag);
    }
}
