// Stand-in for the push SDK's IMessage: one arrived push message with its parsed fields.
package com.fentafen.push.util;

public interface IMessage<T> {
    T getMessage();

    void setMessage(T message);

    String getABId();

    String getCMId();

    String getConetnt();

    String getContentId();

    int getContentType();

    int getGoldNum();

    String getId();

    String getImage();

    String getInformType();

    int getIsGoldTask();

    String getMsgBody();

    String getMsgId();

    int getMsgType();

    int getShowType();

    int getSoundType();

    String getTaskId();

    long getTime();

    String getTitle();

    int getType();

    String getVId();

    boolean nowJump();

    void setABId(String abId);

    void setCMId(String cmId);

    void setContent(String content);

    void setContentId(String contentId);

    void setContentType(int contentType);

    void setGoldNum(int goldNum);

    void setId(String id);

    void setImage(String img);

    void setInformType(String informType);

    void setIsGoldTask(int isGoldTask);

    void setNowJump(boolean nowJump);

    void setShowType(int showType);

    void setSoundType(int soundType);

    void setTaskId(String taskId);

    void setTime(long time);

    void setTitle(String title);

    void setVId(String vid);
}
