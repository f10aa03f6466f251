/*
 * Drives IPlayDataLoadStrategy.DataInfo's page counter and dirty flags directly. It then tests
 * DataLoadHelper's page cache in the DBFlow table of IndexFollowPageDataModel: it stores a page,
 * reads it back, checks the refresh decision, and finally ages the stored row past
 * Constants.AUTO_REFRESH_TIME_GAP. The cache write does not finish within the call, so the test
 * polls or sleeps before reading.
 */
package com.fentafen.player.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.fentafen.commonbusiness.api.ServerDataResult;
import com.fentafen.commonbusiness.db.FlowManagerWrapper;
import com.fentafen.commonbusiness.db.IndexFollowPageDataModel;
import com.fentafen.commonbusiness.db.IndexFollowPageDataModel_Table;
import com.fentafen.commonbusiness.global.Global;
import com.fentafen.commonbusiness.model.VideoDataWrapper;
import com.fentafen.commonbusiness.tools.Constants;
import com.fentafen.net.utils.GsonWrapper;
import com.google.gson.reflect.TypeToken;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Feed paging and refresh: load-more steps one page on and a failed page steps back, refresh
 * starts again at page 1; a feed page is kept in the database and the feed refreshes itself only
 * once that copy is older than the auto-refresh gap, while an empty page keeps the previous one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedPagingRefreshTest {

    /**
     * The pageId key used both by the helper calls and by the direct query of the row.
     */
    private static final int PAGE_ID = 7;

    @Before
    public void setUp() {
        Global.setGlobalContext(RuntimeEnvironment.getApplication());
        FlowManagerWrapper.initFlowManager();
        // Emptying the table before each test keeps a page cached by an earlier run from breaking
        // the first assertNull.
        SQLite.delete().from(IndexFollowPageDataModel.class).execute();
    }

    @Test
    public void loadMoreAdvancesFailureStepsBackRefreshRestarts() {
        IPlayDataLoadStrategy.DataInfo info = new IPlayDataLoadStrategy.DataInfo();
        // The assertion after these calls expects a new DataInfo to start at page 1, so two
        // load-more steps reach 3. A failure on page 1 then steps back to 2, and a refresh returns
        // to 1.
        info.setPageNum(false);
        info.setPageNum(false);
        assertEquals(3, info.getPageNum());
        info.onloadPageFailure(1);
        assertEquals(2, info.getPageNum());
        info.setPageNum(true);
        assertEquals(1, info.getPageNum());

        // The data is marked dirty with the reason mask 0b011. The test expects every queried bit
        // to be set: 0b010 lies inside the mask, but 0b110 also asks for 0b100, which is not set,
        // so that query is false even though the two masks share a bit.
        info.setDataDirty(true, 0b011);
        assertTrue(info.dirtyReason(0b010));
        assertFalse(info.dirtyReason(0b110));
        info.resetDirtyFlag();
        assertFalse(info.isDataDirty());
    }

    /**
     * Builds the server reply through the app's own Gson, with code "0" and the given medias
     * array, in the shape that checkIfNeedCacheOnLoadData receives.
     */
    private static ServerDataResult<VideoDataWrapper> page(String mediasJson) {
        return GsonWrapper.buildGson().fromJson("{\"code\":\"0\",\"data\":{\"medias\":" + mediasJson + "}}",
                new TypeToken<ServerDataResult<VideoDataWrapper>>() { }.getType());
    }

    /**
     * Polls up to 100 times, 20 ms apart (about 2 s), because the write lands later. On timeout it
     * returns null, which the following assertNotNull reports.
     */
    private static String waitForPage(DataLoadHelper helper) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            String json = helper.queryCacheDataByIdSync(PAGE_ID);
            if (json != null) {
                return json;
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void cachedPageRefreshesOnlyAfterTheGap() throws InterruptedException {
        DataLoadHelper helper = new DataLoadHelper();
        assertNull(helper.queryCacheDataByIdSync(PAGE_ID));
        // No row is stored for the page, so a refresh is needed.
        assertTrue(helper.checkNeedRefreshSync(PAGE_ID));

        helper.checkIfNeedCacheOnLoadData(page("[{\"videoId\":\"1001\"},{\"videoId\":\"1002\"}]"), PAGE_ID);
        String stored = waitForPage(helper);
        assertNotNull(stored);
        assertFalse(helper.checkNeedRefreshSync(PAGE_ID));

        // The 200 ms sleep gives any pending write time to land. The stored JSON still matching
        // afterwards shows the empty page did not replace it.
        helper.checkIfNeedCacheOnLoadData(page("[]"), PAGE_ID);
        Thread.sleep(200);
        assertEquals(stored, helper.queryCacheDataByIdSync(PAGE_ID));

        IndexFollowPageDataModel row = SQLite.select().from(IndexFollowPageDataModel.class)
                .where(IndexFollowPageDataModel_Table.pageId.eq(PAGE_ID)).querySingle();
        // Setting the load time to now − gap − 1000 ms makes the row's age gap + 1 s, which is
        // past the gap whatever its value, so a refresh is due again.
        row.setLoadTime(System.currentTimeMillis() - Constants.AUTO_REFRESH_TIME_GAP - 1000);
        row.update();
        assertTrue(helper.checkNeedRefreshSync(PAGE_ID));
    }
}
