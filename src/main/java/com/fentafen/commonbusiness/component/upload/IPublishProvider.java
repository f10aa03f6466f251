/*
 * Describes a publish component that builds a Fragment chosen by an int type and handles a shot
 * result. It also reports changes in the draft count to DraftCallback listeners, which are
 * registered and cleared per Context.
 */
package com.fentafen.commonbusiness.component.upload;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.fentafen.commonbusiness.component.IComponentProvider;

import java.util.Map;

public interface IPublishProvider extends IComponentProvider {
    /**
     * create 类型
     * 草稿
     */
    int FRAGMENT_TYPE_DRAFT = 1;
    int LOAD_IMPORT = 2;

    /**
     * 创建Fragment
     *
     * @param fragmentType
     */
    Fragment createFragment(int fragmentType);

    void instantShot(Activity activity, int resultCode, Map<String, ?> data);


    /**
     * 草稿信息回调
     */
    interface DraftCallback {
        /**
         * 草稿数量
         *
         * @param count
         */
        void onDraftCountChanged(int count);
    }

    void addDraftListener(Context context, DraftCallback callback);

    /**
     * Takes only a Context, so listeners are cleared by context and not by callback.
     */
    void clearDraftListener(Context context);


    boolean hasDraft(Context context);
}
