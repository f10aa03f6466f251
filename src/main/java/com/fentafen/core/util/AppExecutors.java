package com.fentafen.core.util;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The executor of disk work, one job after another.
 */
public class AppExecutors {

    private static final AppExecutors INSTANCE = new AppExecutors();

    private final Executor diskIO = Executors.newSingleThreadExecutor();

    public static AppExecutors getInstance() {
        return INSTANCE;
    }

    public Executor diskIO() {
        return diskIO;
    }
}
