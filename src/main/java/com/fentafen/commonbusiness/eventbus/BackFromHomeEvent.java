package com.fentafen.commonbusiness.eventbus;

/**
 * Posted when the app came back from the home screen to the given activity.
 */
public class BackFromHomeEvent {
    private String classSimpleName;

    public BackFromHomeEvent(String classSimpleName) {
        this.classSimpleName = classSimpleName;
    }

    public String getClassSimpleName() {
        return classSimpleName;
    }
}
