/*
 * Lets the task manager read an object's id, status, save location and progress, change its status
 * and error code, and ask how to treat it.
 */
package com.fentafen.download.engine;

/**
 * What the task manager needs from a downloadable object.
 */
public interface XTaskBean {

    String getId();

    int getStatus();

    void setStatus(int status);

    int getType();

    String getSaveDir();

    long getCompleteSize();

    int getNeeddel();

    boolean isSDFull();

    boolean isNeedForeground();

    boolean recoverToDoStatus();

    boolean autoNextTaskWhenError();

    void setErrorCode(String errorCode);

    Object clone() throws CloneNotSupportedException;
}
