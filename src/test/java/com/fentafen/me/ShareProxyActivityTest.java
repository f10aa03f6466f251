package com.fentafen.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.fentafen.commonbusiness.eventbus.ShareResultEvent;
import com.fentafen.commonbusiness.global.Global;
import com.fentafen.commonbusiness.model.ShareBean;
import com.fentafen.me.share.ShareProxyActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * A share through ShareProxyActivity to an app that is not here (the Umeng stand-in): the share
 * reports failure to the page that asked and the proxy screen closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareProxyActivityTest {

    private ShareResultEvent event;

    @Subscribe
    public void onShareResult(ShareResultEvent e) {
        event = e;
    }

    @Before
    public void setUp() {
        Global.setGlobalContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void shareToAMissingAppReportsFailure() {
        ShareBean bean = new ShareBean();
        bean.shareWay = 1;
        bean.shareType = 2;
        bean.page = 7;
        bean.shareTitle = "A clip";
        bean.shareWebUrl = "http://127.0.0.1/h5/share";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareProxyActivity.class);
        intent.putExtra(ShareProxyActivity.SHARE_BEAN, bean);

        EventBus.getDefault().register(this);
        try {
            ShareProxyActivity activity = Robolectric.buildActivity(ShareProxyActivity.class, intent).setup().get();
            ShadowLooper.idleMainLooper();

            assertNotNull(event);
            assertEquals(2, event.result);
            assertEquals(7, event.pageFrom);
            assertTrue(activity.isFinishing());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
