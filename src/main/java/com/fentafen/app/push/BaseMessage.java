/*
 * Holds the fields of one push message in plain instance fields and exposes them through the
 * IMessage getters and setters, so PushNotification can read title, content, image, ids and
 * display types when it builds a notification. Most accessors read or write a single field. A few
 * getters return fixed values, and their setters drop what they are given, so those values cannot
 * be changed on this class. Nothing is validated or copied, and no method needs another to be
 * called first.
 */
package com.fentafen.app.push;

import com.fentafen.push.util.IMessage;

public class BaseMessage implements IMessage<String> {

    private int type;
    /**
     * Stays "200" until setId is called; PushNotification hashes getId() for the notification's
     * PendingIntent request codes, so messages left at this default all share those request codes.
     */
    private String mId = "200";
    private String mTitle;
    private String mContent;
    /**
     * Backs both getMessage and getMsgBody; PushNotification parses the getMsgBody value as JSON
     * and looks for a subContent key.
     */
    private String mMessage;
    private String mMsgId;
    private String mVid;
    private long mTime;
    private boolean nowShow = false;
    private int mShowType;
    private String informType;

    public BaseMessage() {
    }

    @Override
    public String getMessage() {
        return mMessage;
    }

    @Override
    public void setMessage(String message) {
        mMessage = message;
    }

    private String abId;
    private String cmId;
    private String contentId;
    private String taskId;
    private String img;

    @Override
    public String getABId() {
        return abId;
    }

    @Override
    public String getCMId() {
        return cmId;
    }

    @Override
    public String getConetnt() {
        return mContent;
    }

    @Override
    public String getContentId() {
        return contentId;
    }

    /**
     * Starts at 0, which is outside the 1 to 5 range for which PushNotification builds custom
     * image views.
     */
    private int contentType = 0;

    @Override
    public int getContentType() {
        return contentType;
    }

    @Override
    public int getGoldNum() {
        return 0;
    }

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
        return informType;
    }

    @Override
    public int getIsGoldTask() {
        return 0;
    }

    @Override
    public String getMsgBody() {
        return mMessage;
    }

    @Override
    public String getMsgId() {
        return mMsgId;
    }

    /**
     * Always 1, so PushNotification.isVideoPush, which requires 8, is false for this class.
     */
    @Override
    public int getMsgType() {
       return 1;
    }

    @Override
    public int getShowType() {
        return mShowType;
    }

    @Override
    public int getSoundType() {
        return 0;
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
    public int getType() {
        return type;
    }

    @Override
    public String getVId() {
        return mVid;
    }

    @Override
    public boolean nowJump() {
        return nowShow;
    }

    @Override
    public void setABId(String abId) {
        this.abId = abId;
    }

    @Override
    public void setCMId(String cMId) {
        cmId = cMId;
    }

    @Override
    public void setContent(String content) {
        mContent = content;
    }

    @Override
    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    @Override
    public void setContentType(int type) {
        contentType = type;
    }

    /**
     * Ignored, like setIsGoldTask and setSoundType, because the matching getters return a fixed 0.
     */
    @Override
    public void setGoldNum(int gold) {
    }

    @Override
    public void setId(String id) {
        mId = id;
    }

    @Override
    public void setImage(String img) {
        this.img = img;
    }

    @Override
    public void setInformType(String type) {
        informType = type;
    }

    @Override
    public void setIsGoldTask(int task) {
    }

    @Override
    public void setNowJump(boolean flag) {
        nowShow = flag;
    }

    @Override
    public void setShowType(int flag) {
        mShowType = flag;
    }

    @Override
    public void setSoundType(int type) {
    }

    @Override
    public void setTaskId(String id) {
        taskId = id;
    }

    @Override
    public void setTime(long time) {
        mTime = time;
    }

    @Override
    public void setTitle(String title) {
        mTitle = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void setVId(String id) {
        mVid = id;
    }
}
