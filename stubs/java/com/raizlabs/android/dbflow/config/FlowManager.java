/* Stand-in for DBFlow 4 (not served):  the registry of the databases and of the model adapter of each model class. */
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.ArrayList;
import java.util.List;

public class FlowManager {

    private static final List<DatabaseDefinition> databases = new ArrayList<>();

    /** Opens the database; a database of the same name opened before is replaced. */
    public static synchronized void init(Context context, DatabaseDefinition database) {
        database.open(context.getApplicationContext());
        for (int i = databases.size() - 1; i >= 0; i--) {
            if (databases.get(i).getDatabaseName().equals(database.getDatabaseName())) {
                databases.remove(i);
            }
        }
        databases.add(database);
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> ModelAdapter<T> getModelAdapter(Class<T> modelClass) {
        for (DatabaseDefinition database : databases) {
            ModelAdapter<?> adapter = database.adapters.get(modelClass);
            if (adapter != null) return (ModelAdapter<T>) adapter;
        }
        throw new IllegalStateException("No table registered for " + modelClass.getName() + "; call FlowManager.init first");
    }
}
