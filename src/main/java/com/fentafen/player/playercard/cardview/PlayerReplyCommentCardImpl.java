/*
 * Renders one reply in a comment thread: the author's name, passed through
 * SpannableStringUtils.addAuthorTag with the video owner's id, and the reply text. A reply aimed
 * at another user is shown as the reply followed by "//@name：" and that user's text.
 * OseaDataUtils.highlightFormat colors those parts and links them through the inherited
 * shareHandler. When the data item's extra control flag is 2048, long presses go to the superclass
 * popup, whose right button deletes the user's own reply and reports any other. In that case plain
 * taps call notifyDetail instead of requestReplyList.
 */
package com.fentafen.player.playercard.cardview;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fentafen.commonbusiness.deliver.Statistics;
import com.fentafen.commonbusiness.global.OseaDataUtils;
import com.fentafen.commonbusiness.model.ReplyBean;
import com.fentafen.commonbusiness.model.ReplyUserInfo;
import com.fentafen.player.R;
import com.fentafen.player.playercard.CardDataItemForPlayer;
import com.fentafen.player.utils.SpannableStringUtils;
import com.fentafen.utils.system.ClipboardUtil;
import com.fentafen.utils.system.UIUtils;

public class PlayerReplyCommentCardImpl extends PlayerCommentCardViewImpl  {

    private TextView userNameTx;
    private TextView commentContentTx;

    public PlayerReplyCommentCardImpl(Context context) {
        super(context);
    }

    public PlayerReplyCommentCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerReplyCommentCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void displayDataOnView(CardDataItemForPlayer cardDataItem) {
        ReplyBean replyBean = cardDataItem.getReplyBean();
        if(replyBean!=null){
            // 针对最后一条回复, 多给一个间隔
            if(replyBean.lastPos){
                // The last reply in a list gets an extra 10 dp bottom gap. Other rows reset the
                // gap to 0, so a gap set on an earlier bind of this view does not remain.
                setPadding(getPaddingLeft(),getPaddingTop(),getPaddingRight(),UIUtils.dipToPx(getContext(),10));
            }else {
                setPadding(getPaddingLeft(),getPaddingTop(),getPaddingRight(),0);
            }
            SpannableString spannableString = SpannableStringUtils.addAuthorTag(getContext(), cardDataItem.getVideoUserId(), replyBean.getUserId(), replyBean.getUserName());
            userNameTx.setText(spannableString);
            // A reply counts as a direct comment when it has no reply-target info or when the
            // target's user id is empty.
            if(replyBean.getReplyUserInfo()==null || TextUtils.isEmpty(replyBean.getReplyUserInfo().getUserId())){
                String currentReplyString = replyBean.getComment();
                // 自己发的评论使用高亮颜色
                if (replyBean.isMySelfSend() && getNeedHighLightSelf()) {
                    commentContentTx.setTextColor(ContextCompat.getColor(getContext(), R.color.player_my_comment_color));
                } else {
                    commentContentTx.setTextColor(ContextCompat.getColor(getContext(), R.color.player_first_line_white_color));
                }
                commentContentTx.setText(currentReplyString);
            }else {
                ReplyUserInfo replyUserInfo = replyBean.getReplyUserInfo();
                String currentReplyString = replyBean.getComment();
                String fromReplyUserName = replyUserInfo.getUserName();
                String fromReplyContent = replyUserInfo.getComment();
                commentContentTx.setTextColor(ContextCompat.getColor(getContext(),R.color.player_first_line_white_color));
                shareHandler.setShareInfo(replyUserInfo.getUserId(),replyBean.getVideoId());
                // For example, reply "ok" to user "Ann" whose text is "hi" gives "ok//@Ann：hi".
                // The reply text and the "@Ann：" part each get their own color.
                String needShowAllText= currentReplyString+"//@"+fromReplyUserName+"："+fromReplyContent;
                SpannableStringBuilder ssb = OseaDataUtils.highlightFormat(needShowAllText, replyBean.getComment(),
                        ContextCompat.getColor(getContext(), (replyBean.isMySelfSend() && getNeedHighLightSelf()) ? R.color.player_my_comment_color : R.color.player_first_line_white_color),
                        "@"+replyUserInfo.getUserName()+"：",
                        ContextCompat.getColor(getContext(), R.color.player_comment_hightlight_color), shareHandler);
                commentContentTx.setText(ssb);
            }

        }

    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.player_module_card_reply_comment;
    }

    @Override
    protected void initUi() {
        userNameTx = findViewById(R.id.comment_user_name_tx);
        commentContentTx = findViewById(R.id.comment_content_tx);
        userNameTx.setOnClickListener(this);
        setOnClickListener(this);
        setOnLongClickListener(this);
        commentContentTx.setOnClickListener(this);
        // LinkMovementMethod lets clickable spans in the highlighted text receive taps.
        commentContentTx.setMovementMethod(LinkMovementMethod.getInstance());
        commentContentTx.setOnLongClickListener(this);
        commentContentTx.setOnTouchListener(this);
    
        // Popup width and height are read in pixels from the dp_139 and dp_46 dimension resources.
        popupWidth = (int) getContext().getResources().getDimension(R.dimen.dp_139);
        popupHeight = (int) getContext().getResources().getDimension(R.dimen.dp_46);
    
        shareHandler = new ShareCallback();

    }

    @Override
    public boolean onLongClick(View v) {
        // For any other flag the method returns false, so the long press is not consumed and the
        // superclass handler is never reached.
        if(mCardDataItem.getExtraCtrlFlag()==2048){
            return super.onLongClick(v);
        }
        
        return false;
    }

    @Override
    public void onViewClick(View v) {
        int reId = v.getId();
        if(reId == R.id.comment_user_name_tx){
            dispatchAction(6);
        }else if(reId == R.id.action_comment_left){
            if (mCardDataItem != null && mCardDataItem.getReplyBean() != null) {
                String text=mCardDataItem.getReplyBean().getComment();
                // Text that starts with PREFIX_REPLY_COMMENT is cut after its first colon before
                // copying. With no colon, indexOf gives -1 and substring(0) keeps the whole text.
                if (text.startsWith(PREFIX_REPLY_COMMENT)) {
                    int index = text.indexOf(":");
                    text = text.substring(index + 1);
                }
                ClipboardUtil.getInstance(getContext()).copyToClipboard(text);
                dispatchAction(16);
                dismissPopup();
            }
        }else if(reId == R.id.action_comment_right){
            // The tag set in setCommentOperateDislikeTag decides whether this button deletes or
            // reports.
            if ("action_comment_delete".equals(v.getTag())) {
                dispatchAction(13);
                dismissPopup();
            }else if("action_comment_report".equals(v.getTag())){
                dispatchAction(14);
                dismissPopup();
            }
        }else {
            // Taps on the row itself or on the content text end up here.
            if(mCardDataItem.getExtraCtrlFlag() == 2048){
                notifyDetail();
            }else {
                requestReplyList();
            }
        }
    }

    @Override
    protected void setCommentOperateDislikeTag(TextView disLikeTextView){
        if(mCardDataItem.getExtraCtrlFlag() == 2048){
            // Own replies may be deleted, and all others can only be reported. Each choice records
            // its own statistics event whenever this method runs.
            if (mCardDataItem.getReplyBean()!=null && mCardDataItem.getReplyBean().isMySelfSend()){//自己的评论可以删除
                disLikeTextView.setTag("action_comment_delete");
                disLikeTextView.setText(R.string.osml_share_delete_video);
                Statistics.onEventDeliverForAll("plxq_shanchu");
            }else{
                disLikeTextView.setTag("action_comment_report");
                disLikeTextView.setText(R.string.osml_share_report);
                Statistics.onEventDeliverForAll("plxq_tousu");
            }
        }else {
            // Other flag values keep the superclass behaviour.
            super.setCommentOperateDislikeTag(disLikeTextView);
        }
    }
}
