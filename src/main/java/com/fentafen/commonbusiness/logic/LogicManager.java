package com.fentafen.commonbusiness.logic;

/**
 * The app's business-logic holder, created once the app has started.
 */
public class LogicManager {

    private static LogicManager instance;

    private LogicManager() {
    }

    public static synchronized LogicManager getInstance() {
        if (instance == null) {
            instance = new LogicManager();
        }
        return instance;
    }
}
