package com.fentafen.upload.database;

import android.content.Context;

import com.fentafen.commonbusiness.upload.entities.VSUploadEntity;
import com.fentafen.upload.entities.VSConfigDataEntity;
import com.fentafen.upload.entities.VSUploadEntityImpl;

import java.util.List;

/**
 * Abstract store for upload entities. The shared instance always comes from getInstance and is
 * always a DBManagerImpl.
 */
public abstract class DBManager {

    private static DBManager instance;

    /**
     * Creates the instance lazily. The second null check inside the lock keeps two threads that
     * both saw null from each creating one.
     */
    static public DBManager getInstance() {
        if (DBManager.instance == null) {
            synchronized (DBManager.class) {
                if (DBManager.instance == null) {
                    DBManager.instance = new DBManagerImpl();
                }
            }
        }
        return DBManager.instance;
    }

    /**
     * init runs on every call, not only the first.
     */
    public static DBManager initialized(Context context) {
        return getInstance().init(context);
    }

    public abstract DBManager init(Context context);

    public abstract boolean add(VSUploadEntity entity);

    public abstract boolean update(String id, VSUploadEntity entity);

    public abstract boolean delete(String id);

    public abstract boolean clear();

    public abstract List<VSUploadEntityImpl> queryAll();

    public abstract VSUploadEntityImpl query(String id);

    public abstract boolean updateProgress(String remoteId, String type, float progress);

    public abstract boolean refreshConfig(String remoteId, String type, String scid, String storage);

    public abstract boolean refreshConfig(String remoteId, String type, VSConfigDataEntity config);

    public abstract boolean completed(String remoteId, String remoteFolder);

    public abstract boolean completedData(String id, String remoteId);

}
