/*
 * Holds the data behind one main-list card: a user, a friend, a video, a draft, a message or
 * gossip detail, a label and a secondary type code, on top of the type and sequence given to
 * CardDataItem. Several accessor pairs share one field. getMgsDetail/setMgsDetail use message,
 * getFriendUser/setFriendUser use friend, getGossipDetail/setGossipDetail use gossip,
 * getExtraMessage/setExtraMessage use label, and setOseaMediaItem writes video. A write through
 * either name is therefore seen by the other. getVideo serves IVideoContainerBean by falling back
 * from the card's own video to the message's and then the gossip's.
 */
package com.fentafen.app.maincard;

import com.fentafen.commonbusiness.card.CardDataItem;
import com.fentafen.commonbusiness.db.DraftModel;
import com.fentafen.commonbusiness.model.GossipDetailBean;
import com.fentafen.commonbusiness.model.IVideoContainerBean;
import com.fentafen.commonbusiness.model.MessageDetailBean;
import com.fentafen.commonbusiness.model.UserBasic;
import com.fentafen.commonbusiness.model.UserIdentity;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;

public class CardDataItemForMain extends CardDataItem implements IVideoContainerBean {
    private UserBasic user;
    private OseaVideoItem video;
    private DraftModel draft;
    private MessageDetailBean message;
    private GossipDetailBean gossip;
    private UserBasic friend;
    private String label;

    /**
     * Secondary type code that the card views branch on. isEighteenType tests it against 18, and
     * the views compare it with 5, 20, 21 and 32.
     */
    private int type2;
    // 用户认证信息
    private UserIdentity identity;

    public boolean isEighteenType() {
        return 18 == type2;
    }

    public void setDraft(DraftModel drfat) {
        this.draft = drfat;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setFriend(UserBasic friend) {
        this.friend = friend;
    }

    public void setType2(int v) {
        this.type2 = v;
    }

    public void setGossip(GossipDetailBean v) {
        this.gossip = v;
    }

    public void setIdentity(UserIdentity v) {
        this.identity = v;
    }

    public void setMessage(MessageDetailBean v) {
        this.message = v;
    }

    public DraftModel getDraft() {
        return draft;
    }

    public String getLabel() {
        return label;
    }

    public UserBasic getFriend() {
        return friend;
    }

    public int getType2() {
        return type2;
    }

    public GossipDetailBean getGossip() {
        return gossip;
    }

    public UserIdentity getIdentity() {
        return identity;
    }

    public MessageDetailBean getMessage() {
        return message;
    }

    public void setVideo(OseaVideoItem video) {
        this.video = video;
    }

    /**
     * Resolution order is the own video field, then the message content's video, then the gossip
     * content's video. A message with non-null content wins even when its video is null, so gossip
     * is not consulted in that case. Reaching the last line means video is null, so null is
     * returned.
     */
    @Override
    public OseaVideoItem getVideo() {
        if (video != null) {
            return video;
        }
        if (message != null && message.getMsgContent() != null) {
            return message.getMsgContent().getVideo();
        }
        if (gossip != null && gossip.getMsgContent() != null) {
            return gossip.getMsgContent().getVideo();
        }
        return this.video;
    }

    /**
     * Unlike getVideo, this returns only what setVideo or setOseaMediaItem stored, with no
     * fallback to message or gossip.
     */
    public OseaVideoItem getOwnVideo() {
        return this.video;
    }

    public void setUser(UserBasic user) {
        this.user = user;
    }

    public UserBasic getUser() {
        return user;
    }

    /**
     * The type goes straight to CardDataItem; the two-argument constructor below also passes a
     * sequence number.
     */
    public CardDataItemForMain(int type) {
        super(type);
    }

    private int fromSource;
    private boolean canDisLike;

    public MessageDetailBean getMgsDetail() {
        return message;
    }

    public void setMgsDetail(MessageDetailBean v) {
        this.message = v;
    }

    /**
     * The same lookup as getVideo: the own video, else the message's or the gossip's.
     */
    public OseaVideoItem getOseaMediaItem() {
        return getVideo();
    }

    public void setOseaMediaItem(OseaVideoItem v) {
        this.video = v;
    }

    public UserBasic getFriendUser() {
        return friend;
    }

    public void setFriendUser(UserBasic v) {
        this.friend = v;
    }

    public GossipDetailBean getGossipDetail() {
        return gossip;
    }

    public void setGossipDetail(GossipDetailBean v) {
        this.gossip = v;
    }

    /**
     * The card's extra text (e.g. a group category title) is kept as its label.
     */
    public String getExtraMessage() {
        return label;
    }

    public void setExtraMessage(String v) {
        this.label = v;
    }

    public int getFromSource() {
        return fromSource;
    }

    public void setFromSource(int fromSource) {
        this.fromSource = fromSource;
    }

    public boolean isCanDisLike() {
        return canDisLike;
    }

    public CardDataItemForMain(int type, int seq) {
        super(type, seq);
    }
}
