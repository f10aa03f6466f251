/* Stand-in for DBFlow 4 (not served):  writes one model: insert, update, save (update when it exists, else insert) and delete. */
package com.raizlabs.android.dbflow.sql.saveable;

import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

public class ModelSaver<T> {

    private ModelAdapter<T> modelAdapter;

    public void setModelAdapter(ModelAdapter<T> modelAdapter) {
        this.modelAdapter = modelAdapter;
    }

    public ModelAdapter<T> getModelAdapter() {
        return modelAdapter;
    }

    /**
     * If the row exists but the update changes nothing, this stub returns false, unlike DBFlow's
     * save, which then falls back to an insert.
     */
    public synchronized boolean save(T model, DatabaseWrapper wrapper) {
        if (modelAdapter.exists(model, wrapper)) {
            return update(model, wrapper);
        }
        return insert(model, wrapper) > -1;
    }

    public synchronized long insert(T model, DatabaseWrapper wrapper) {
        DatabaseStatement statement = wrapper.compileStatement(modelAdapter.getInsertStatementQuery());
        try {
            modelAdapter.bindToInsertStatement(statement, model, 0);
            // No model-change notification follows a successful insert here, unlike DBFlow's
            // saver.
            long id = statement.executeInsert();
            if (id > -1) modelAdapter.updateAutoIncrement(model, id);
            return id;
        } finally {
            statement.close();
        }
    }

    public synchronized boolean update(T model, DatabaseWrapper wrapper) {
        DatabaseStatement statement = wrapper.compileStatement(modelAdapter.getUpdateStatementQuery());
        try {
            modelAdapter.bindToUpdateStatement(statement, model);
            return statement.executeUpdateDelete() != 0;
        } finally {
            statement.close();
        }
    }

    public synchronized boolean delete(T model, DatabaseWrapper wrapper) {
        OperatorGroup clause = modelAdapter.getPrimaryConditionClause(model);
        List<String> args = new ArrayList<>();
        clause.appendArgs(args);
        return wrapper.delete(modelAdapter.getTableName(), clause.getQuery(), args.toArray(new String[0])) != 0;
    }
}
