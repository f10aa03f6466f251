package com.fentafen.commonbusiness.message;

import com.fentafen.commonbusiness.api.RxHelp;
import com.fentafen.commonbusiness.api.osea.ApiClient;
import com.fentafen.commonbusiness.eventbus.RetDotEvent;
import com.fentafen.commonbusiness.model.MessageDataWrapper;
import com.fentafen.commonbusiness.user.PvUserInfo;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

import io.reactivex.functions.Consumer;

/**
 * The unread-message counts behind the red dots of the message tab and its pages. Ids of the
 * message kinds: 1 comments, 4 likes and follows, 8 system, 16 friends' activity (gossip), 32 all.
 */
public class MessageMgr {
    private static final MessageMgr sInstance = new MessageMgr();

    private MessageDataWrapper mMessageDataWrapper;

    public static MessageMgr shared() {
        return sInstance;
    }

    /** Asks the server for the unread counts; signed out there are none. Posts RetDotEvent.UPDATE when they change. */
    public void syncMessageData() {
        if (!PvUserInfo.getInstance().isLogin()) {
            mMessageDataWrapper = null;
            EventBus.getDefault().post(RetDotEvent.UPDATE);
            return;
        }
        ApiClient.getInstance().getApiService().getMessageNum(new HashMap<String, Object>())
                .compose(RxHelp.<MessageDataWrapper>transformerServerDataForFlowable())
                .compose(RxHelp.<MessageDataWrapper>applySchedulers_io2main_flowable())
                .subscribe(new Consumer<MessageDataWrapper>() {
                    @Override
                    public void accept(MessageDataWrapper messageDataWrapper) {
                        mMessageDataWrapper = messageDataWrapper;
                        EventBus.getDefault().post(RetDotEvent.UPDATE);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                    }
                });
    }

    public boolean hasUnReadMessage() {
        return mMessageDataWrapper != null && (mMessageDataWrapper.getNum() > 0 || mMessageDataWrapper.getBaguaNum() > 0);
    }

    public MessageDataWrapper getMessageDataWrapper() {
        return mMessageDataWrapper;
    }

    /** The page of message kind msgType was shown: its messages count as read. */
    public void onShowMsgSucc(int msgType) {
        MessageDataWrapper data = mMessageDataWrapper;
        if (data == null) {
            return;
        }
        if ((msgType & (1 | 32)) != 0) {
            data.setCommentNum(0);
        }
        if ((msgType & (4 | 32)) != 0) {
            data.setFollowfavoriteNum(0);
            data.setFollowNum(0);
            data.setFavoriteNum(0);
        }
        if ((msgType & (8 | 32)) != 0) {
            data.setSysNum(0);
        }
        if ((msgType & 16) != 0) {
            data.setBaguaNum(0);
        }
        data.setNum(data.getCommentNum() + data.getFollowfavoriteNum() + data.getSysNum());
        EventBus.getDefault().post(RetDotEvent.UPDATE);
    }
}
