/*
 * Adds page bookkeeping to the MVP fragment base. On create it sets TAG to the runtime class's
 * simple name and, only when a subclass opts in through enableRecordPageUseTime, builds a
 * UiShowRecordHelper for the page number from getPageDef. Resume and pause bracket each visible
 * spell: they start the helper's showing timer and report page start and end to the analytics
 * singleton under TAG. Hide and show toggles drive the helper alone. Permission requests go out
 * through PermissionUtil, and their results are forwarded back to it.
 */
package com.fentafen.commonbusiness.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.fentafen.commonbusiness.deliver.GlobalDeliverDataHolder;
import com.fentafen.commonbusiness.flavors.FlavorsManager;
import com.fentafen.commonbusiness.permission.PermissionUtil;
import com.fentafen.commonbusiness.permission.PermissionsResultListener;
import com.fentafen.commonbusiness.statistics.AnalysticsDeliveryImpl;
import com.fentafen.commonbusiness.tools.UiShowRecordHelper;
import com.fentafen.utils.logger.DebugLog;

/**
 * 用来存放Fragment基础属性
 */
public abstract class BaseCoreFragment extends BaseMvpFragment {

    /**
     * Empty until onCreate replaces it with the concrete class's simple name; for example, a
     * subclass HomeFragment gets "HomeFragment".
     */
    protected String TAG = "";

    /**
     * Stays null unless enableRecordPageUseTime returned true at onCreate, which is why every use
     * is null-checked.
     */
    protected UiShowRecordHelper uiShowRecordHelper;

    public abstract int getPageDef();

    protected boolean enableRecordPageUseTime() {
        return false;
    }

    /**
     * Casts the tagged child unchecked to the caller's type. It returns null when this fragment is
     * not added or no child has the tag, and a wrong T fails with ClassCastException at the
     * caller's assignment.
     */
    protected static <T> T findFragmentByTag(Fragment fragment, String tag) {
        if (!fragment.isAdded()) {
            return null;
        }
        Fragment taggedFragment = fragment.getChildFragmentManager().findFragmentByTag(tag);
        if (taggedFragment != null) {
            return (T) taggedFragment;
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = getClass().getSimpleName();
        if (enableRecordPageUseTime()) {
            uiShowRecordHelper = new UiShowRecordHelper(getPageDef());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (uiShowRecordHelper != null) {
            if (hidden) {
                // A hide ends the timed spell with pageExit(false), while onPause ends it with
                // pageExit(true).
                uiShowRecordHelper.pageExit(false);
            } else {
                uiShowRecordHelper.setShowingStart();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(uiShowRecordHelper != null) {
            uiShowRecordHelper.pageExit(true);
        }
        AnalysticsDeliveryImpl.getInstance().onPageEnd(TAG);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page 0 counts as no page number, so it leaves the page last stored in the shared holder
        // unchanged.
        if(getPageDef() != 0) {
            GlobalDeliverDataHolder.getInstance().page = getPageDef();
        }
        if(uiShowRecordHelper != null) {
            uiShowRecordHelper.setShowingStart();
        }
        AnalysticsDeliveryImpl.getInstance().onPageStart(TAG);
    }

    /**
     * 页面是否接入埋点系统
     */
    protected boolean enableHpsys() {
        FlavorsManager.getInstance().isVest4ForeignMarket();
        return false;
    }

    protected void performRequestPermissions(String rationale, String[] permissions,
                                             int requestCode, PermissionsResultListener listener) {
        PermissionUtil.performRequestPermissions(getActivity(), rationale, permissions, requestCode,
            listener);
    }

    protected boolean needResetChildFragmentManager() {
        return true;
    }

    @Override
    public String toString() {
        String s = super.toString();
        if (!DebugLog.isDebug()) {
            return s;
        }
        // Debug builds prefix the page number; for example, page 12 gives "12 _ " followed by the
        // default description.
        return getPageDef() + " _ " + s;
    }
}
