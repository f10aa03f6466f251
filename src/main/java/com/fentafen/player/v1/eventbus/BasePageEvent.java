/*
 * Carries a load-data command for a page fragment over the event bus, together with the page's
 * navigation data and a source flag. The fragment is held weakly, so a posted event does not keep
 * it alive, and getBasePageFragment returns null once the fragment has been collected.
 */
package com.fentafen.player.v1.eventbus;

import androidx.annotation.IntDef;

import com.fentafen.commonbusiness.model.v1.HomeNavDataWrap;
import com.fentafen.player.player.IBasePageFragment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;

/**
 * 基类 Fragment 的 eventbus 事件
 */

public class BasePageEvent {


    /**
     * Every event built by the constructor gets this cmd; nothing here sets extra, so it stays 0.
     */
    public static final int CMD_LOAD_DATA = 1 << 4; // 16 是 通知是否可以加载数据

    @IntDef(flag = true, value = {
            FROM_RECOMMEND
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface FromDef {
    }

    public static final int FROM_RECOMMEND = 1 << 12;

    private WeakReference<IBasePageFragment> basePageFragment;
    private HomeNavDataWrap pageDataModel;
    private int cmd;
    private int extra;
    private int from;

    public BasePageEvent(IBasePageFragment basePageFragment, HomeNavDataWrap mData, int from) {
        this.basePageFragment = new WeakReference<>(basePageFragment);
        this.pageDataModel = mData;
        this.cmd = CMD_LOAD_DATA;
        this.from = from;
    }

    public IBasePageFragment getBasePageFragment() {
        return basePageFragment != null ? basePageFragment.get() : null;
    }

    public int getCmd() {
        return cmd;
    }

    public int getExtra() {
        return extra;
    }

    public int getFrom() {
        return from;
    }

    public HomeNavDataWrap getPageDataModel() {
        return pageDataModel;
    }

}
