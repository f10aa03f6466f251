package com.fentafen.app.maincard.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fentafen.app.maincard.CardDataItemForMain;
import com.fentafen.app.maincard.CardEventParamsForMain;
import com.fentafen.app.ui.MessageMediaImageView;
import com.fentafen.commonbusiness.deliver.Statistics;
import com.fentafen.commonbusiness.global.Global;
import com.fentafen.commonbusiness.image.ImageDisplayOption;
import com.fentafen.commonbusiness.model.CommentBean;
import com.fentafen.commonbusiness.model.MessageContent;
import com.fentafen.commonbusiness.model.MessageDetailBean;
import com.fentafen.commonbusiness.model.UserBasic;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.commonbusiness.user.PvUserInfo;
import com.fentafen.img.ImageDisplayProxy;
import com.fentafen.player.R;
import com.fentafen.utils.system.ClipboardUtil;
import com.fentafen.utils.system.SystemProperty;
import com.fentafen.utils.system.UIUtils;

import java.util.HashMap;
import java.util.List;

/**
 * Card for a comment message. A long press on the text views opens a small popup for message types
 * 3010 and 3011. Its state goes to the card listener as event 10, with
 * COMMOENT_OPERATION_WINDOW_SHOWN or COMMOENT_OPERATION_WINDOW_HIDDEN in arg1.
 */
public class NewsForCommentCardViewImpl extends ICardItemViewForMain implements
        View.OnLongClickListener, View.OnKeyListener {

    public static final int COMMOENT_OPERATION_WINDOW_HIDDEN = 0;
    public static final int COMMOENT_OPERATION_WINDOW_SHOWN = 1;

    protected ImageView   mUserImg;
    protected MessageMediaImageView mVideoImg;
    protected TextView             mUserNameTx;
    protected TextView             mUserActionTx;
    protected TextView             mCommentTx;
    protected TextView             mTimeTx;
    protected TextView             mReplyTx;

    private TextPaint mFontPaint = new TextPaint();

    private FloatPoint mTouchStartPoint = new FloatPoint();
    private FloatPoint mTouchMovePoint = new FloatPoint();
    private boolean mHasCanceledLongPress = false;
    /**
     * This is compared with raw screen coordinates, so it is in pixels, not dp.
     */
    protected static final int TOUCH_SLOP = 8;

    private PopupWindow mCommentOperateWindow;
    int mCommentOperateWindowWidth;
    int mCommentOperateWindowHeight;

    private static class FloatPoint {
        public float x;
        public float y;
    }

    public NewsForCommentCardViewImpl(Context context) {
        this(context, null);
    }

    public NewsForCommentCardViewImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsForCommentCardViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResourceId() {
        return com.fentafen.app.R.layout.card_view_module_new_for_comment_item;
    }

    @Override
    protected void displayDataOnView(CardDataItemForMain obj) {
        // data error
        if (obj.getMgsDetail() == null) {
            return;
        }
        // data
        MessageDetailBean mgs = obj.getMgsDetail();
        MessageContent meg_content = mgs.getMsgContent();
        OseaVideoItem videoItem = meg_content.getVideo();
		CommentBean commentBean = meg_content.getComment();
		CommentBean comReply = meg_content.getParentComment();
        mUserActionTx.setText(mgs.getSubTitle());
        // video info
        mVideoImg.setUpWithbean(videoItem);
        // user info
        String userName = null;
        UserBasic userBasic = checkAndBindUser();
        if (userBasic != null) {
            int place_holder;
            if(commentBean != null && commentBean.getGodCommentTag() > 0 ){
                place_holder = ImageDisplayOption.getDefaultOptionForSysPortrait();
            }else{
                place_holder = ImageDisplayOption.getDefaultOptionForUserPortrait();
            }
            ImageDisplayProxy.getInstance().loadImage(
                    getContext(),
                    mUserImg,
                    userBasic.getUserIcon(),
                    place_holder
            );
            userName = userBasic.getUserName();
        } else {
            mUserImg.setImageResource(ImageDisplayOption.getDefaultOptionForUserPortrait());
        }
        // if user count > 1, need "..." decorate.
        mFontPaint.setTextSize(mUserNameTx.getTextSize());
        mFontPaint.setColor(mUserNameTx.getTextColors().getDefaultColor());
        mFontPaint.setTextAlign(Paint.Align.LEFT);
        // The name's max width is the screen width, minus the action text measured at the name
        // view's text size, minus 145dp. Example at 3x density: 1080 - 200 - 435 gives 445 px.
        String actionText = mgs.getSubTitle();
        float fontWidth = mFontPaint.measureText(actionText);
        int screenWidth = (int) (UIUtils.getScreenWidth(Global.getGlobalContext()) - fontWidth - UIUtils.dipToPx(Global.getGlobalContext(), 145));
        mUserNameTx.setMaxWidth(screenWidth);
        // With several senders, the first name and the count fill msg_fav_tip, and the text is cut
        // in the middle rather than at the end.
        if (meg_content.getUserCount() > 1) {
            String userCount = String.valueOf(meg_content.getUserCount());
            mUserNameTx.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            String showText = getResources().getString(com.fentafen.app.R.string.msg_fav_tip, userName == null ? "" : userName, userCount);
            mUserNameTx.setText(showText);
        } else {
            mUserNameTx.setEllipsize(TextUtils.TruncateAt.END);
            mUserNameTx.setText(userName == null ? "" : userName);
        }

        if (commentBean != null) {
            mCommentTx.setText(commentBean.getComment());
        } else {
            mCommentTx.setText("");
        }

		// Type 3010 always gets the str_0029 suffix. Type 3011 gets it only on the current user's
		// own video. The time-view click sends event 5 under the same condition, so keep the two
		// in step.
		mTimeTx.setText(mgs.getMsgTime() + (mgs.getMsgType() == 3010 ? getContext().getString(com.fentafen.app.R.string.str_0029) : ""));
		if (videoItem != null && TextUtils.equals(videoItem.getUserId(), PvUserInfo.getInstance().getUserId()) && mgs.getMsgType() == 3011) {
			mTimeTx.setText(mgs.getMsgTime() + getContext().getString(com.fentafen.app.R.string.str_0029));
		}

		// The reply line is prefixed with the logged-in user's name. Its text is set only when
		// login info is present.
		if(comReply != null){
			mReplyTx.setVisibility(VISIBLE);
			if(PvUserInfo.getInstance().isLogin()){
				if(PvUserInfo.getInstance().getInfo() != null) {
					mReplyTx.setText(PvUserInfo.getInstance().getInfo().getUserBasic().getUserName() + ": " + comReply.getComment());
				}
			}
		}else{
			mReplyTx.setVisibility(GONE);
		}
    }

    @Override
    protected void initUi() {
        mUserImg = (ImageView) findViewById(com.fentafen.app.R.id.news_comment_card_user_img);
        mVideoImg = (MessageMediaImageView) findViewById(com.fentafen.app.R.id.news_comment_card_video_img);
        mUserNameTx = (TextView) findViewById(com.fentafen.app.R.id.news_comment_card_user_name_tx);
        mUserActionTx = (TextView) findViewById(com.fentafen.app.R.id.news_comment_card_user_action_tx);
        mCommentTx = (TextView) findViewById(com.fentafen.app.R.id.news_comment_card_comment_content_tx);
		mReplyTx = (TextView) findViewById(com.fentafen.app.R.id.news_comment_card_reply_tx);
        mTimeTx = (TextView) findViewById(com.fentafen.app.R.id.news_comment_card_comment_time_tx);
        // One listener serves the card, its children and the popup buttons. onViewClick routes by
        // view id.
        setOnClickListener(this);
        mUserImg.setOnClickListener(this);
        mUserNameTx.setOnClickListener(this);
        mVideoImg.setOnClickListener(this);
        mTimeTx.setOnClickListener(this);
		mReplyTx.setOnClickListener(this);
        mCommentTx.setOnClickListener(this);
        mUserNameTx.setOnLongClickListener(this);
        mUserActionTx.setOnLongClickListener(this);
        mTimeTx.setOnLongClickListener(this);
        mCommentTx.setOnLongClickListener(this);
        mReplyTx.setOnLongClickListener(this);

        // These fixed sizes are used both for the popup window and for the offset that positions
        // it above the touch.
        mCommentOperateWindowWidth = (int)getContext().getResources().getDimension(R.dimen.dp_139);
        mCommentOperateWindowHeight = (int)getContext().getResources().getDimension(R.dimen.dp_46);
    }

    @Override
    public void onViewClick(View view) {
        if (view.getId() == com.fentafen.app.R.id.news_comment_card_user_img || view.getId() == com.fentafen.app.R.id.news_comment_card_user_name_tx) {
            MessageDetailBean mgs = mCardDataItem.getMgsDetail();
            MessageContent meg_content = mgs.getMsgContent();
            // A name click with several senders sends event 7 instead of 2.
            if (view.getId() == com.fentafen.app.R.id.news_comment_card_user_name_tx && meg_content.getUserCount() > 1) {
                sendCardEvent(new CardEventParamsForMain(7));
            } else {
                sendCardEvent(2);
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("userb_id", PvUserInfo.getInstance().getUserId());
            UserBasic user = checkAndBindUser();
            if(user != null) {
                params.put("usera_id", user.getUserId());
            }
            params.put("msgType", String.valueOf(mgs.getMsgType()));
            if(view.getId() == com.fentafen.app.R.id.news_comment_card_user_img) {
                Statistics.onEventDeliverForAll("message_comment_avatar", params);
            }else if(view.getId() == com.fentafen.app.R.id.news_comment_card_user_name_tx) {
                Statistics.onEventDeliverForAll("message_comment_name", params);
            }
        } else if (view.getId() == com.fentafen.app.R.id.news_comment_card_video_img) {
            sendCardEvent(1);
        } else if(view.getId() == com.fentafen.app.R.id.news_comment_card_comment_time_tx ){
			MessageDetailBean mgs = mCardDataItem.getMgsDetail();
			OseaVideoItem video = mgs.getMsgContent().getVideo();
			if((video != null && TextUtils.equals(video.getUserId(), PvUserInfo.getInstance().getUserId()) && mgs.getMsgType() == 3011)
				|| mgs.getMsgType() == 3010){
				sendCardEvent(5);
				Statistics.onEventDeliverForAll("message_comment_delete");
			}
		} else if (view.getId() == com.fentafen.app.R.id.news_comment_card_comment_content_tx || view.getId() == com.fentafen.app.R.id.news_comment_card_reply_tx ){
			MessageDetailBean mgs = mCardDataItem.getMgsDetail();
			if ((mgs.getMsgType() == 3010) || mgs.getMsgType() == 3011) {
				sendCardEvent(6);
				Statistics.onEventDeliverForAll("message_comment_text_click");
			}
		}else if(view.getId() == R.id.action_comment_left){
            // The left popup button copies the comment text to the clipboard and then closes the
            // popup.
            if(mCardDataItem != null && mCardDataItem.getMgsDetail().getMsgContent().getComment() != null) {
                String commentText = mCardDataItem.getMgsDetail().getMsgContent().getComment().getComment();
                ClipboardUtil.getInstance(getContext()).copyToClipboard(commentText);
                sendCardEvent(8);
                dissmissCommentOperateWindow();
            }
        }else if(view.getId() == R.id.action_comment_right){
            sendCardEvent(9);
            dissmissCommentOperateWindow();
        }
    }

    protected void sendCardEvent(int type) {
        super.sendCardEvent(new CardEventParamsForMain(type));
    }

    @Override
    public boolean onLongClick(View v) {
        // Only types 3010 and 3011 open the popup. A deleted comment returns false, which leaves
        // the long press unconsumed.
        MessageDetailBean msgDetail = mCardDataItem.getMgsDetail();
        if(msgDetail.getMsgType() != 3010 && msgDetail.getMsgType() != 3011){
            return false;
        }
        boolean result = msgDetail.getMsgContent().getComment().getIsDel();
        if(result) {
            return false;
        }else{
            showCommentOptDialog();
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mTouchStartPoint.x = ev.getRawX();
                mTouchStartPoint.y = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mHasCanceledLongPress) {
                    mTouchMovePoint.x = ev.getRawX();
                    mTouchMovePoint.y = ev.getRawY();
                    // Only downward travel beyond TOUCH_SLOP cancels the pending long press.
                    // Upward or sideways movement does not.
                    if (mTouchMovePoint.y - mTouchStartPoint.y > TOUCH_SLOP) {
                        cancelLongPress();
                        mHasCanceledLongPress = true;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // The flag is reset at the end of each gesture so the next gesture can cancel
                // again.
                if (mHasCanceledLongPress) {
                    setOnLongClickListener(this);
                    mHasCanceledLongPress = false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }


    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // The popup takes focus, so Back arrives here. Only the key-up closes the popup and
        // consumes the event.
        if(mCommentOperateWindow != null && mCommentOperateWindow.isShowing()){
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                dissmissCommentOperateWindow();
                return true;
            }
        }

        return false;
    }

    private void showCommentOptDialog() {
        // A new window is built on every long press, replacing the previous reference.
        View userActionsWindow = LayoutInflater.from(getContext()).inflate(R.layout.player_module_comment_extra_operate_window, null);
        View commentLeft = userActionsWindow.findViewById(R.id.action_comment_left);
        commentLeft.setOnClickListener(this);
        TextView copyText = (TextView) userActionsWindow.findViewById(R.id.action_comment_right);
        copyText.setOnClickListener(this);
        mCommentOperateWindow = new PopupWindow(userActionsWindow);
        mCommentOperateWindow.setWidth(mCommentOperateWindowWidth);
        mCommentOperateWindow.setHeight(mCommentOperateWindowHeight);
        mCommentOperateWindow.setFocusable(true);
        mCommentOperateWindow.setTouchable(true);
        mCommentOperateWindow.setOutsideTouchable(true);
        // This fires on every dismissal, including outside touches and Back, so each SHOWN event
        // is followed by a HIDDEN one.
        mCommentOperateWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CardEventParamsForMain params = new CardEventParamsForMain(10);
                params.setArg1(COMMOENT_OPERATION_WINDOW_HIDDEN);
                sendCardEvent(params);
            }
        });
        mCommentOperateWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        this.setOnKeyListener(this);

        int top_add = SystemProperty.getStatusBarHeight(Global.getGlobalContext()); // 状态栏的高度

        // keep the window below the status bar
        int y = (int) mTouchStartPoint.y - mCommentOperateWindowHeight * 3 / 2;
        if(y < top_add){
            y = top_add + UIUtils.dipToPx(Global.getGlobalContext(), 1);
        }
        mCommentOperateWindow.showAtLocation(this, Gravity.NO_GRAVITY, (int)mTouchStartPoint.x - mCommentOperateWindowWidth / 2, y);

        CardEventParamsForMain params = new CardEventParamsForMain(10);
        params.setArg1(COMMOENT_OPERATION_WINDOW_SHOWN);
        sendCardEvent(params);
    }

    protected void dissmissCommentOperateWindow() {
        // Only a showing window is dismissed and dropped. The dismiss also sends the HIDDEN event
        // through the listener.
        if (mCommentOperateWindow != null && mCommentOperateWindow.isShowing()) {
            mCommentOperateWindow.dismiss();
            mCommentOperateWindow = null;
        }
    }

    /**
     * Resolves the sender from the item's cached user, then the message's user, then the first
     * entry of fromUserList. A null or empty list yields null. A found user is stored on the item,
     * so later calls skip the lookup.
     */
    private UserBasic checkAndBindUser() {
        if (mCardDataItem == null) {
            return null;
        }
        UserBasic user = mCardDataItem.getUser();
        if (user == null) {
            MessageDetailBean mgs = mCardDataItem.getMgsDetail();
            MessageContent content = mgs.getMsgContent();
            user = content.getUser();
            if (user == null) {
                List<UserBasic> fromUserList = content.getFromUserList();
                if (fromUserList != null && !fromUserList.isEmpty()) {
                    user = fromUserList.get(0);
                }
                if (user != null) {
                    mCardDataItem.setUser(user);
                }
            } else {
                mCardDataItem.setUser(user);
            }
        }
        return user;
    }
}
