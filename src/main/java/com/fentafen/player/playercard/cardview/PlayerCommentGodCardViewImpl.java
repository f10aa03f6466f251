/*
 * Binds one highlighted comment to a card row: avatar, VIP badge, nickname, comment text and a
 * like counter. Taps on the avatar or name, the like counter, or anywhere else on the row become
 * card events sent through sendCardEvent. Each tap also reports hot_comment_click when both the
 * comment and the media item are present. The like state lives in the CommentBean held by
 * mCardDataItem. toggleOptUi and commandForCardItem change that bean in place and then redraw
 * supportTx, so the bean and the counter text stay in step.
 */
package com.fentafen.player.playercard.cardview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentafen.commonbusiness.deliver.Statistics;
import com.fentafen.commonbusiness.global.OseaDataUtils;
import com.fentafen.commonbusiness.image.ImageDisplayOption;
import com.fentafen.commonbusiness.model.CommentBean;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.img.ImageDisplayProxy;
import com.fentafen.player.R;
import com.fentafen.player.playercard.CardDataItemForPlayer;
import com.fentafen.player.playercard.CardEventParamsForPlayer;

import java.util.HashMap;
import java.util.Map;

public class PlayerCommentGodCardViewImpl extends PermissionCardItemViewForPlayer {

    protected ImageView        userImg;
    protected TextView         userNameTx;
    
    protected TextView           commentContentTx;
    protected TextView         supportTx;
    
    private ImageView ivVip;

    
    public PlayerCommentGodCardViewImpl(Context context) {
        super(context);
    }
    
    public PlayerCommentGodCardViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public PlayerCommentGodCardViewImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs,defStyle);
    }
    
    protected int getLayoutResourceId() {
        return R.layout.player_god_comment_card_item;
    }

    protected void initUi() {

        userImg = findViewById(R.id.comment_user_img);
        
        ivVip = findViewById(R.id.iv_comment_is_vip);
        
        userNameTx = findViewById(R.id.comment_user_name_tx);
        
        supportTx = findViewById(R.id.comment_support_tx);
        
        commentContentTx = findViewById(R.id.comment_content_tx);
        
        // The card registers itself as the click listener for the name, avatar, like counter and
        // the whole row, and onViewClick tells them apart by view id.
        userNameTx.setOnClickListener(this);
        userImg.setOnClickListener(this);
        supportTx.setOnClickListener(this);
        
        setOnClickListener(this);
        setBackgroundResource(R.color.transparent);
    }

    @Override
    protected void displayDataOnView(CardDataItemForPlayer cardDataItem) {
        CommentBean bean = cardDataItem.getComment();
        // A card of this type is expected to carry a comment; without one the row is left unbound
        // and only an error is logged.
        if(bean == null){
            Log.e("CommentCardViewImpl", "impossible !!!");
            return;
        }
        
        commentContentTx.setText(bean.getComment());
        
        ImageDisplayProxy.getInstance().loadImage(getContext(),userImg, bean.getUserIcon(), ImageDisplayOption.getDefaultOptionForUserPortrait());

        // The badge is shown only when the isVip string equals "1"; otherwise it is INVISIBLE, so
        // it keeps its layout space.
        ivVip.setVisibility(bean.getIsVip().equals("1")?View.VISIBLE:View.INVISIBLE);
        
        userNameTx.setText(bean.getNickName());
        
        // A zero count shows as empty text rather than "0", and any other count goes through
        // OseaDataUtils.convert2Readable. The selected state of supportTx follows whether the user
        // has liked the comment.
        if(bean.getUpNum() == 0){
            supportTx.setText("");
        }else{
            supportTx.setText(OseaDataUtils.convert2Readable(bean.getUpNum()));            
        }
        
        supportTx.setSelected(bean.getIsUp());
    }
    
    /**
     * Flips the like state locally. A liked comment with 5 likes becomes unliked with 4, and an
     * unliked one with 5 becomes liked with 6. The counter is then redrawn with the same
     * zero-as-empty rule as displayDataOnView.
     */
    private void toggleOptUi(){
        CommentBean bean = mCardDataItem.getComment();

        int upNum = bean.getUpNum();
        if(bean.getIsUp()){
            upNum--;
        }else{
            upNum++;
        }
        bean.setUpNum(upNum);
        bean.setIsUp(!bean.getIsUp());
        
        if(bean.getUpNum() == 0){
            supportTx.setText("");
        }else{
            supportTx.setText(OseaDataUtils.convert2Readable(bean.getUpNum()));            
        }
        supportTx.setSelected(bean.getIsUp());
    }

    @Override
    public void onViewClick(View v) {
        
        int id = v.getId();
        if(id == R.id.comment_user_name_tx || id == R.id.comment_user_img){
                
                if(id == R.id.comment_user_img){
                    Statistics.onEventDeliverForAll("comment_avatar");
                }else{
                    Statistics.onEventDeliverForAll("comment_name");                    
                }
                
                sendCardEvent(new CardEventParamsForPlayer(CardEventParamsForPlayer.cardEvent_show_user));
        }else if(id == R.id.comment_support_tx){

                // The toggle runs first, so arg1 describes the new state: 1 when the comment is
                // now liked, 2 when it is now unliked.
                toggleOptUi();
                
                CommentBean comment = mCardDataItem.getComment();
                
                CardEventParamsForPlayer oParam = new CardEventParamsForPlayer(CardEventParamsForPlayer.cardEvent_opt_comment);
                oParam.setArg1(comment.getIsUp() ? 1 : 2);
                sendCardEvent(oParam);
        }else{
                // Only a tap on the comment text records comment_text_click; taps elsewhere on the
                // row send the same reply event without it.
                if(id == R.id.comment_content_tx){
                    Statistics.onEventDeliverForAll("comment_text_click");
                }
                sendCardEvent(new CardEventParamsForPlayer(CardEventParamsForPlayer.cardEvent_reply_comment));
        }
        
        // This runs after every branch above, so each click on the card also reports the media's
        // source, id and type.
        CommentBean bean = mCardDataItem.getComment();
        OseaVideoItem oseaMediaItem = mCardDataItem.getOseaMediaItem();
        
        if(bean!=null &&  oseaMediaItem!=null){
            Map<String,String> map = new HashMap<>();
            
            map.put("source",String.valueOf(oseaMediaItem.getStatisticFromSource()));
            map.put("media_id",oseaMediaItem.getMediaId());
            map.put("type",String.valueOf(oseaMediaItem.getMediaType()));
            Statistics.onEventDeliverForAll("hot_comment_click",map);
        }

    }

    @Override
    public Object commandForCardItem(int commandType, Object... params) {

        switch (commandType){
            // Opt 1 while liked, or opt 2 while unliked, matches the arg1 that onViewClick sends
            // for the current state, and in that case the state is flipped. For example, liked
            // with 3 likes and opt 1 becomes unliked with 2. Any other opt, or a first param that
            // is not an Integer, leaves the state alone.
            case 7:
                 if(params != null &&   params.length > 0 && params[0] instanceof Integer){
                     int opt = (Integer)params[0];

                     CommentBean comment = mCardDataItem.getComment();

                     if(( opt == 1  && comment.getIsUp())
                             || (opt == 2  && !comment.getIsUp()) ){
                         toggleOptUi();
                     }
                 }
                 
                 break;
            case 14:
                 // 按传入的点赞状态同步计数和界面
                 if(params != null){
                     CommentBean comment = mCardDataItem.getComment();
                     // Sets the state directly instead of toggling: params[0] of 1 means liked,
                     // any other value means unliked. If the bean already has that state nothing
                     // changes, so repeated commands don't drift the count. Unliked with 0 likes
                     // and params[0] of 1 becomes liked with 1.
                     boolean isUp = (Integer) params[0] == 1;

                     if(comment.getIsUp() != isUp){
                         comment.setUpNum(isUp ? comment.getUpNum() + 1 : comment.getUpNum() - 1);
                         comment.setIsUp(isUp);
                         if(comment.getUpNum() == 0){
                             supportTx.setText("");
                         }else{
                             supportTx.setText(OseaDataUtils.convert2Readable(comment.getUpNum()));
                         }
                         supportTx.setSelected(isUp);
                     }
                 }
                 break;
        }
        // Both commands act only through side effects, and the result is always null.
        return null;
    }


}
