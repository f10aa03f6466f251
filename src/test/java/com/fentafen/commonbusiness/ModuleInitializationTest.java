/*
 * Runs the shared layer's start against a plain Application, set as the global context before each
 * test. The first test calls GlobalVersionCtl.init, CommonBusinessModuleInitialization.init and
 * EngineerCache.init in that order, then uses the DBFlow search-history table. The second seeds
 * preferences with a newer schema version and a token and checks that init wipes them and records
 * its own version.
 */
package com.fentafen.commonbusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.fentafen.commonbusiness.db.AppDatabase;
import com.fentafen.commonbusiness.db.PushMsgModel;
import com.fentafen.commonbusiness.engineermode.EngineerCache;
import com.fentafen.commonbusiness.env.GlobalVersionCtl;
import com.fentafen.commonbusiness.global.Global;
import com.fentafen.commonbusiness.global.SPTools;
import com.fentafen.commonbusiness.model.db.SearchModel;
import com.fentafen.commonbusiness.model.db.SearchModel_Table;
import com.fentafen.commonbusiness.sdt.NetworkActiveCheck;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The shared layer's start, as the application runs it: the database opens with its tables, the
 * schema version is recorded, the native probes that this device lacks are skipped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ModuleInitializationTest {

    private Application app;

    @Before
    public void setUp() {
        // With @Config naming Application, this is a bare Application with none of the app's own
        // startup.
        app = RuntimeEnvironment.getApplication();
        Global.setGlobalContext(app);
    }

    @Test
    public void startOpensTheDatabaseAndSkipsMissingNativeLibraries() {
        GlobalVersionCtl.init();
        CommonBusinessModuleInitialization.init(app);
        EngineerCache.init(app);

        // The -1 default would show that no version had been recorded; 10 is the version init
        // writes.
        assertEquals(10, SPTools.getInstance().getInt("osea_app_database_version", -1));
        // The flag stays false because this JVM does not have the native library.
        assertFalse(NetworkActiveCheck.LIBRARY_SDT_LOAD_OK);

        // the search history table keeps rows, replaces by key, orders and deletes
        SearchModel first = new SearchModel();
        first.keyWord = "river";
        first.lastQueryTime = 1;
        // Trace: river at time 1 and city at time 2 are saved; river is then saved again with time
        // 3 and count 3, replacing its row, so descending order gives river (3) then city (2) and
        // two rows, not three.
        first.save();
        SearchModel second = new SearchModel();
        second.keyWord = "city";
        second.lastQueryTime = 2;
        second.save();
        assertTrue(app.getDatabasePath(AppDatabase.NAME + ".db").exists());
        first.queryCount = 3;
        first.lastQueryTime = 3;
        first.save();
        List<SearchModel> history = SQLite.select().from(SearchModel.class)
                .orderBy(SearchModel_Table.lastQueryTime, false).limit(5).queryList();
        assertEquals(2, history.size());
        assertEquals("river", history.get(0).keyWord);
        assertEquals(3, history.get(0).queryCount);
        SQLite.delete().from(SearchModel.class).where(SearchModel_Table.keyWord.eq("river")).execute();
        // Once river is deleted, city is the only row left, so querySingle returns it.
        assertEquals("city", SQLite.select().from(SearchModel.class).querySingle().keyWord);
        // The push-message table exists and starts empty.
        assertEquals(0, SQLite.select().from(PushMsgModel.class).queryList().size());
    }

    @Test
    public void aNewerDatabaseVersionIsWipedOnStart() {
        // Version 11 is above the 10 that init records, which makes the stored data look newer
        // than this schema.
        SPTools.getInstance().putInt("osea_app_database_version", 11);
        SPTools.getInstance().putString("oseaUserToken", "t");
        CommonBusinessModuleInitialization.init(app);
        // The token left in preferences is gone after init, and the version is set back to 10.
        assertEquals("", SPTools.getInstance().getString("oseaUserToken", ""));
        assertEquals(10, SPTools.getInstance().getInt("osea_app_database_version", -1));
    }
}
