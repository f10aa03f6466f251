/*
 * Carries one card click: the event code, which goes to the base class through the constructor,
 * plus two optional arguments. The codes are fixed ints from 1 to 19. The IntDef annotation lets
 * build tooling check that only these reach the constructor, and it is not kept at runtime. The
 * listener reads arg1 as a user index for cardEvent_ShowUser and as an ownership flag for
 * cardEvent_show_operation_window.
 */
package com.fentafen.app.maincard;

import androidx.annotation.IntDef;

import com.fentafen.commonbusiness.card.CardEventParams;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CardEventParamsForMain extends CardEventParams {

    @IntDef(value = {cardEvent_Play, cardEvent_ShowUser, cardEvent_Delete_comment,cardEvent_Reply_comment, cardEvent_jump_web,
            cardEvent_FollowUser, cardEvent_To_Play, cardEvent_To_Show_MSG_More_User, cardEvent_Delete_system,
            cardEvent_jump_sina, cardEvent_jump_contact, cardEvent_jump_wx, cardEvent_jump_qq,
            cardEvent_reward_jump, cardEvent_comment_copy, cardEvent_comment_report, cardEvent_show_operation_window, cardEvent_share_msg, cardEvent_jump_group_home})
    @Retention(RetentionPolicy.SOURCE)
    public @interface CardEventDefForMain {

    }

    public static final int cardEvent_Play = 1;
    public static final int cardEvent_ShowUser = 2;
    public static final int cardEvent_FollowUser = 3;
    public static final int cardEvent_To_Play = 4;
    public static final int cardEvent_Delete_comment = 5;
    public static final int cardEvent_Reply_comment = 6;
    public static final int cardEvent_To_Show_MSG_More_User = 7;
    public static final int cardEvent_comment_copy = 8;//复制评论
    public static final int cardEvent_comment_report = 9; //举报评论
    public static final int cardEvent_show_operation_window = 10; //弹出评论操作按钮
    public static final int cardEvent_Delete_system = 11;
    public static final int cardEvent_reward_jump = 12;
    public static final int cardEvent_jump_web = 13;
    public static final int cardEvent_jump_sina = 14;
    public static final int cardEvent_jump_contact = 15;
    public static final int cardEvent_share_msg = 16;
    public static final int cardEvent_jump_wx = 17;
    public static final int cardEvent_jump_qq = 18;
    public static final int cardEvent_jump_group_home = 19;


    /**
     * Defaults to 0 when never set. For cardEvent_ShowUser this means index 0, not the -1 that
     * selects the gossip detail's own user.
     */
    private int mArg1;
    private String mArg2;

    public CardEventParamsForMain(@CardEventDefForMain int cardEvent) {
        super(cardEvent);
    }

    /**
     * For cardEvent_show_operation_window, only the value 1 is read as true.
     */
    public int getArg1() {
        return mArg1;
    }

    public String getArg2() {
        return mArg2;
    }

    public void setArg1(int arg1) {
        mArg1 = arg1;
    }

    public void setArg2(String arg2) {
        mArg2 = arg2;
    }
}
