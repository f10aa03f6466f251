/*
 * Carries one card click from a card view to the listener. The base class holds the event code and
 * the sending view, and this class adds two int arguments, a comment bean, an untyped param and a
 * flag that skips click throttling. The listener's onItemClick reads the code to choose a handler
 * and reads the extra fields that handler needs. The alias methods at the end read and write the
 * same fields, so setting one alias overwrites values set through another.
 */
package com.fentafen.player.playercard;

import com.fentafen.commonbusiness.card.CardEventParams;
import com.fentafen.commonbusiness.model.CommentBean;
import com.fentafen.player.playercard.cardview.ICardItemViewForPlayer;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CardEventParamsForPlayer extends CardEventParams<ICardItemViewForPlayer>{

    /**
     * Retained only in source, so it leaves nothing in compiled classes and adds no runtime check
     * on event values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CardEventDefForPlayer {
    }

    /**
     * Event codes in this class run from 1 to 35, each used exactly once. The listener's switch
     * relies on this, since Java rejects duplicate case labels.
     */
    public static final int cardEvent_squarePlay = 1;

    public static final int cardEvent_seekVideo = 27;

    /**
     * 图集详情页
     */
    public static final int cardEvent_open_image_preview = 28;


    /**
     * arg1 values, not event codes. They live in arg1, so they may equal an event code (for
     * example 1) without clashing.
     */
    public static final int arg1_togglePlay = 201;
    public static final int arg1_pretend_play = 200;

    public static final int cardEvent_back = 2;
    public static final int cardEvent_more = 3;

    public static final int cardEvent_click_follow = 24;

    public static final int cardEvent_open_draft_box = 31;

    /**
     * 更多视频
     */
    public static final int cardEvent_look_more = 32;

    /**
     * 复制评论
     */
    public static final int cardEvent_comment_copy = 16;

    public static final int cardEvent_share = 4;

    /**
     * 跳转详情页
     */
    public static final int cardEvent_news_details = 30;

    /*******
     * 公共卡片item事件类型 start
     */

    /**
     * 展示用户详情
     */
    public static final int cardEvent_show_user = 6;

    /**
     * 展示评论列表
     */
    public static final int cardEvent_show_comment = 8;
    public static final int cardEvent_toggle_like = 5;

    /**
     * 关注和取消关注
     */
    public static final int cardEvent_toggle_follow = 11;
    public static final int cardEvent_reply_comment = 10;
    public static final int cardEvent_opt_comment = 9;

    public static final int cardEvent_login = 12;
    public static final int cardEvent_remove_item = 18;

    /**
     * 举报
     */
    public static final int cardEvent_comment_report = 14;

    /**
     * 删除
     */
    public static final int cardEvent_comment_delete = 13;

    /**
     * 展示操作窗口,评论列表与评论单条目
     */
    public static final int cardEvent_show_operation_window = 15;
    /**
     * The only arg1 value the listener treats as a comment-button click when it shows the
     * operation window.
     */
    public static final int arg1_commentClick = 0x01;

    public static final int cardEvent_footer_click = 19;
    public static final int cardEvent_comment_footer_click = 20;

    /**
     * 播放
     */
    public static final int cardEvent_play = 21;

    /**
     * 点赞或踩
     */
    public static final int cardEvent_comment_up_down = 23;

    /**
     * 加载更多子评论
     */
    public static final int cardEvent_load_more_reply_comment = 22;

    /**
     * 输入评论
     */
    public static final int cardEvent_input_comment = 7;

    /**
     * 进入群组
     */
    public static final int cardEvent_enter_group_home = 33;

    /**
     * 开关声音
     */
    public static final int cardEvent_toggle_volume = 17;

    /**
     * 跳转协议
     */
    public static final int cardEvent_jump_scheme = 34;

    /**
     * 支付成功点击卡片不走封面直接播视频
     */
    public static final int cardEvent_pay_succ_play = 35;


    /**
     * 去发布视频
     */
    public static final int cardEvent_enter_plugin_shot = 26;
    public static final int cardEvent_enter_ugc_preview = 25;

    public static final int cardEvent_friend_details=29;

    /**
     * Default 0 when never set. The listener then sees arg1 as not the comment click, and arg2 as
     * not 1 for friend details.
     */
    private int arg1;
    private int arg2;

    private CommentBean commentBean;

    /**
     * Untyped payload. The listener uses it as a show type only when it holds an Integer.
     */
    private Object param;

    /**
     * False by default, so every event is throttled unless a sender sets this flag.
     */
    private boolean noLimitFrequency = false;

    /**
     * 是否不受点击频率限制
     */
    public boolean isNoLimitFrequency() {
        return noLimitFrequency;
    }

    public CardEventParamsForPlayer(int cardEvent) {
        super(cardEvent);
    }

    public int getArg1() {
        return arg1;
    }

    public void setArg1(int arg1) {
        this.arg1 = arg1;
    }

    public int getArg2() {
        return arg2;
    }

    public void setArg2(int arg2) {
        this.arg2 = arg2;
    }

    public CommentBean getCommentBean() {
        return commentBean;
    }

    public void setCommentBean(CommentBean commentBean) {
        this.commentBean = commentBean;
    }

    public Object getParam() {
        return param;
    }

    public void setParam(Object param) {
        this.param = param;
    }

    public void setNoLimitFrequency(boolean noLimitFrequency) {
        this.noLimitFrequency = noLimitFrequency;
    }

    /**
     * The same event under the names the inline player and the friends cards use: the event code,
     * the sending card, the int argument (arg1, or the item position), the open type (arg2), the
     * card type and payload (param), and the no-throttle flag.
     */
    public int getEventType() {
        return getCardEvent();
    }

    public ICardItemViewForPlayer getCardItemView() {
        return getICardItemView();
    }

    public ICardItemViewForPlayer getPlayerView() {
        return getICardItemView();
    }

    public void setCardView(ICardItemViewForPlayer cardView) {
        setICardItemView(cardView);
    }

    /**
     * setIntArg, setPosition and setArg1 all write arg1, so whichever is called last wins.
     */
    public void setIntArg(int intArg) {
        setArg1(intArg);
    }

    public void setPosition(int position) {
        setArg1(position);
    }

    public void setOpenType(int openType) {
        setArg2(openType);
    }

    /**
     * Autoboxes the int into param, which is how the friend details path gets a non-zero show
     * type, and it replaces any payload set through setData.
     */
    public void setCardType(int cardType) {
        setParam(cardType);
    }

    public Object getPayload() {
        return getParam();
    }

    public void setData(Object data) {
        setParam(data);
    }

    /**
     * Despite the generic name, this only sets the throttle-bypass flag.
     */
    public void setBoolArg(boolean noLimitFrequency) {
        setNoLimitFrequency(noLimitFrequency);
    }
}
