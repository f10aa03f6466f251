package com.fentafen.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.fentafen.commonbusiness.global.Global;
import com.fentafen.commonbusiness.model.ShareBean;
import com.fentafen.me.share.CommonShareWalletDialog;
import com.fentafen.me.share.CommonTopShareDialog;
import com.fentafen.me.share.ShareProxyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The top share sheet and the wallet share sheet: a picked platform is shared through
 * ShareProxyActivity (ShareProxyActivityTest follows it there); the top sheet closes by itself
 * after five seconds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareSheetsTest {

    private Activity activity;
    private final ShareBean bean = new ShareBean();

    @Before
    public void setUp() throws Exception {
        Global.setGlobalContext(RuntimeEnvironment.getApplication());
        // ButterKnife ignores clicks until a main-looper turn re-enables them; a looper reset
        // between tests can drop that turn
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        bean.shareTitle = "A clip";
        bean.shareWebUrl = "http://127.0.0.1/h5/share";
    }

    /** Picks the sheet's first platform and answers the share that was started. */
    private ShareBean pickFirst(Dialog sheet) {
        sheet.show();
        ShadowLooper.idleMainLooper();
        sheet.findViewById(R.id.share_item).performClick();
        assertFalse(sheet.isShowing());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareProxyActivity.class.getName(), started.getComponent().getClassName());
        return started.getParcelableExtra(ShareProxyActivity.SHARE_BEAN);
    }

    @Test
    public void topSheetSharesThePickedPlatformAndClosesByItself() {
        assertEquals("A clip", pickFirst(new CommonTopShareDialog.Builder(activity).setShareContent(bean).create()).shareTitle);

        Dialog untouched = new CommonTopShareDialog.Builder(activity).setShareContent(bean).create();
        untouched.show();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertFalse(untouched.isShowing());
    }

    @Test
    public void walletSheetSharesAsAWalletShare() {
        assertTrue(pickFirst(new CommonShareWalletDialog.Builder(activity).setShareContent(bean).create()).isWalletShare);
    }
}
