/*
 * Builds the database definition by hand. It registers each table adapter and the version 7
 * migration, then starts DBFlow with that definition on the global context.
 */
package com.fentafen.commonbusiness.db;

import com.fentafen.commonbusiness.global.Global;
import com.fentafen.commonbusiness.model.db.PageViewInfo_Table;
import com.fentafen.commonbusiness.model.db.SearchModel_Table;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;

/**
 * Opens the app database with its tables and migrations (the registration DBFlow's processor would
 * have generated, written by hand for the checked-in table adapters).
 */
public class FlowManagerWrapper {

    /**
     * Synchronized so concurrent callers cannot build and initialise at the same time; every
     * adapter and migration must be added before FlowManager.init receives the finished
     * definition.
     */
    public static synchronized void initFlowManager() {
        DatabaseDefinition database = new DatabaseDefinition(AppDatabase.NAME, AppDatabase.VERSION);
        database.addModelAdapter(new DeliverCacheModel_Table(database));
        database.addModelAdapter(new DraftModel_Table(database));
        database.addModelAdapter(new HpInfo_Table(database));
        database.addModelAdapter(new IndexFollowPageDataModel_Table(database));
        database.addModelAdapter(new PushMsgModel_Table(database));
        database.addModelAdapter(new StatisticsDeliverModel_Table(database));
        database.addModelAdapter(new PageViewInfo_Table(database));
        database.addModelAdapter(new SearchModel_Table(database));
        // Keyed to version 7, so DBFlow applies it when a database from an older version is
        // upgraded past 7.
        database.addMigration(7, new AppDatabase.Migration_7_IndexFollowPageDataModel(IndexFollowPageDataModel.class));
        FlowManager.init(Global.getGlobalContext(), database);
    }
}
