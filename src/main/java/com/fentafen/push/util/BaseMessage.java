/*
 * Holds the fields of one push message behind the IMessage getters and setters, with each setter
 * storing a value for the matching getter to return. BasePushMsgParse.parse fills it in, and
 * DefaultPushView reads the show type, id, title and content when it builds a notification. The
 * class is abstract and leaves the rest of IMessage, such as the message body and type that the
 * parser reads, to subclasses.
 */
package com.fentafen.push.util;

/**
 * 基础消息model
 *
 */
public abstract class BaseMessage<T>
    implements IMessage<T> {


    /** 关联的id或链接，随消息类型不同而不同 */
    private String mVid;
    /** 消息id */
    protected String mId = "200";
    /** 消息内容 */
    private String mContent;
    /** 消息标题 */
    private String mTitle;
    /** 内容类型 */
    private int contentType = 0;
    /**
     * Backs nowJump and setNowJump and is false until set; the parser checks it to decide whether
     * a type 3 body is a JSON array.
     */
    private boolean nowShow = false;
    /** 展示类型 */
    private int mShowType = 400;
    /** 消息创建时间 */
    private long mTime;
    /** 消息图片 */
    private String img;
    /** 声音类型 */
    private int mSoundType;
    /** 分类消息id */
    private String contentId;
    /** 是否黄金消息 */
    private int mIsGoldTask;
    /** 黄金任务id */
    private String taskId;
    /** 倍数 */
    private int goldNum;
    /** AB测试用 */
    private String abId;

    /**
     * None of the setters here writes this field, and it is separate from mId, which setId fills;
     * subclasses assign it directly for getMsgId.
     */
    protected String mMsgId;

    /**
     * 评论id、用户id或跳转链接，随消息类型不同而不同
     */
    private String mCMId;

    /**
     * 通知类型，随消息类型不同而不同
     */
    private String mInformType;


    @Override
    public String getABId() {
        return abId;
    }

    @Override
    public String getCMId() {
        return mCMId;
    }

    /**
     * Keeps the interface's spelling getConetnt. It returns what setContent stored, which for a
     * type 5 message with inform type "3" is the informDetail JSON text.
     */
    @Override
    public String getConetnt() {
        return mContent;
    }

    @Override
    public String getContentId() {
        return contentId;
    }

    @Override
    public int getContentType() {
        return contentType;
    }

    @Override
    public int getGoldNum() {
        return goldNum;
    }

    /**
     * Returns mId, which is "200" until setId replaces it; the parser always overwrites it with
     * the msgId field.
     */
    @Override
    public String getId() {
        return mId;
    }

    @Override
    public String getImage() {
        return img;
    }

    @Override
    public String getInformType() {
        return mInformType;
    }

    @Override
    public int getIsGoldTask() {
        return mIsGoldTask;
    }

    @Override
    public String getMsgId() {
        return mMsgId;
    }

    /**
     * Always returns 1, whatever the message holds.
     */
    @Deprecated
    @Override
    public int getMsgType() {
        return 1;
    }

    /**
     * The default of 400 stays until setShowType runs; DefaultPushView posts a notification only
     * for show type 1.
     */
    @Override
    public int getShowType() {
        return mShowType;
    }

    @Override
    public int getSoundType() {
        return mSoundType;
    }

    @Override
    public String getTaskId() {
        return taskId;
    }

    @Override
    public long getTime() {
        return mTime;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public String getVId() {
        return mVid;
    }

    /**
     * Returns the nowShow field under the interface's nowJump name.
     */
    @Override
    public boolean nowJump() {
        return nowShow;
    }

    @Override
    public void setABId(String abId) {
        this.abId = abId;
    }

    @Override
    public void setCMId(String mCMId) {
        this.mCMId = mCMId;
    }

    @Override
    public void setContent(String mContent) {
        this.mContent = mContent;
    }

    @Override
    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    @Override
    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    @Override
    public void setGoldNum(int goldNum) {
        this.goldNum = goldNum;
    }

    @Override
    public void setId(String mId) {
        this.mId = mId;
    }

    @Override
    public void setImage(String img) {
        this.img = img;
    }

    @Override
    public void setInformType(String mInformType) {
        this.mInformType = mInformType;
    }

    @Override
    public void setIsGoldTask(int mIsGoldTask) {
        this.mIsGoldTask = mIsGoldTask;
    }

    @Override
    public void setNowJump(boolean nowShow) {
        this.nowShow = nowShow;
    }

    @Override
    public void setShowType(int mShowType) {
        this.mShowType = mShowType;
    }

    @Override
    public void setSoundType(int mSoundType) {
        this.mSoundType = mSoundType;
    }

    @Override
    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    @Override
    public void setTime(long mTime) {
        this.mTime = mTime;
    }

    @Override
    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    @Override
    public void setVId(String mVid) {
        this.mVid = mVid;
    }
}
