package com.fentafen.publish;

import android.content.Context;

import com.fentafen.commonbusiness.component.upload.IPublishCallback;
import com.fentafen.commonbusiness.component.upload.UploadDataItem;
import com.fentafen.commonbusiness.component.upload.VSPublishEntity;

/**
 * Entry point for publishing. The only concrete type created here is VSPublishImpl.
 */
public abstract class VSPublish {

    private static VSPublish instance;

    // 初始化
    public static VSPublish getInstance(){
        if(instance == null){
            synchronized (VSPublish.class){
                if(instance == null){
                    instance = new VSPublishImpl();
                }
            }
        }
        return instance;
    }
    /**
     * Creates the shared instance if needed and returns whatever init returns.
     */
    public static VSPublish initialized(Context context){
        return getInstance().init(context);
    }
    protected abstract VSPublish init(Context context);
    public abstract boolean hasInitialized();


    // 重启任务
    public abstract void restartTask();
    // 刷新用户信息
    public abstract void refreshUser(String userId, String token);
    /**
     * Clears only the shared reference. The next getInstance builds a fresh VSPublishImpl.
     */
    public void destroy(){
        instance = null;
    }

    // 发布
    public abstract void publish(UploadDataItem data, IPublishCallback callback);
    public abstract void publish(VSPublishEntity data, IPublishCallback callback);

}
