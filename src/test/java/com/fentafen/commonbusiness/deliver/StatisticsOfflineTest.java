/*
 * Connectivity is set through the ConnectivityManager shadow, and events are recorded through both
 * StatisticsRecoder and StatisticDeliver. The DeliverCacheModel table is polled, since rows appear
 * and leave asynchronously. setUp empties that table so the counts reflect this test only. The
 * test then marks the network online, calls NetworkConnectChangedReceiver.onReceive directly with
 * a connectivity intent, and expects the table to drain against TestServer.
 */
package com.fentafen.commonbusiness.deliver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fentafen.commonbusiness.db.DeliverCacheModel;
import com.fentafen.commonbusiness.db.FlowManagerWrapper;
import com.fentafen.commonbusiness.global.Global;
import com.fentafen.commonbusiness.user.NetworkConnectChangedReceiver;
import com.fentafen.testsupport.TestServer;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

/**
 * Statistics events: without network they wait in the database; when the network comes back they
 * go to the server and leave the database.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatisticsOfflineTest {

    private Context context;
    private ConnectivityManager connectivity;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        Global.setGlobalContext(context);
        TestServer.pointApp();
        connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // initFlowManager must run before any query on DeliverCacheModel. The delete then starts
        // each test with an empty cache.
        FlowManagerWrapper.initFlowManager();
        SQLite.delete().from(DeliverCacheModel.class).execute();
    }

    /**
     * Only the active network info is replaced: a connected wifi network with isConnected true, or
     * a disconnected one with false.
     */
    private void setOnline(boolean online) {
        shadowOf(connectivity).setActiveNetworkInfo(online
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED)
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false,
                NetworkInfo.State.DISCONNECTED));
    }

    /**
     * Polls up to 100 times at 50 ms, about five seconds. If the count never matches, it returns
     * the last rows read, so the caller's assertEquals reports the real count.
     */
    private List<DeliverCacheModel> waitForRows(int count) throws InterruptedException {
        List<DeliverCacheModel> rows = null;
        for (int i = 0; i < 100; i++) {
            rows = SQLite.select().from(DeliverCacheModel.class).queryList();
            if (rows.size() == count) {
                return rows;
            }
            Thread.sleep(50);
        }
        return rows;
    }

    @Test
    public void eventsWaitOfflineAndAreSentWhenTheNetworkIsBack() throws Exception {
        setOnline(false);
        // ensureInit is called while already offline, so the events below are recorded with no
        // network.
        StatisticAssistant.getInstance().ensureInit();

        // p adds page 3 to the event; the cached JSON is expected to hold it as the string "3".
        new StatisticsRecoder().onEvent("share_click").p("page", 3).record();
        // Even the immediate delivery type is expected to land in the cache while offline, giving
        // the second row.
        StatisticDeliver.sendSimpleEventStatistic("install_info", StatisticDeliver.DELIVER_TYPE_immediately);

        List<DeliverCacheModel> rows = waitForRows(2);
        assertEquals(2, rows.size());
        boolean sawShare = false;
        for (DeliverCacheModel row : rows) {
            JSONObject json = new JSONObject(row.getData());
            // With |=, sawShare stays true once any row matched, whatever order the rows come back
            // in.
            sawShare |= "share_click".equals(json.getString("event")) && "3".equals(json.getString("page"));
            assertTrue(json.has("time"));
        }
        assertTrue(sawShare);

        setOnline(true);
        // The receiver is called by hand with a CONNECTIVITY_ACTION intent rather than waiting for
        // a system broadcast.
        new NetworkConnectChangedReceiver().onReceive(context, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        // each row leaves the database only once the server has taken it
        assertEquals(0, waitForRows(0).size());
    }
}
