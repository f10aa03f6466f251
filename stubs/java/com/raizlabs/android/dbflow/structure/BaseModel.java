/* Stand-in for DBFlow 4 (not served):  a model that saves, updates, inserts and deletes itself through its table's adapter. */
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;

public class BaseModel {

    @SuppressWarnings("unchecked")
    private ModelAdapter<BaseModel> adapter() {
        return (ModelAdapter<BaseModel>) FlowManager.getModelAdapter(getClass());
    }

    public boolean save() {
        return adapter().save(this);
    }

    public boolean update() {
        return adapter().update(this);
    }

    public long insert() {
        return adapter().insert(this);
    }

    public boolean delete() {
        return adapter().delete(this);
    }

    public boolean exists() {
        return adapter().exists(this);
    }

    /** The same writes, run on the database's thread. */
    public AsyncModel async() {
        return new AsyncModel(this, adapter());
    }

    /**
     * The results of these writes are dropped and no listener can be registered, unlike DBFlow's
     * AsyncModel, which offers withListener.
     */
    public static class AsyncModel {
        private final BaseModel model;
        private final ModelAdapter<BaseModel> adapter;

        AsyncModel(BaseModel model, ModelAdapter<BaseModel> adapter) {
            this.model = model;
            this.adapter = adapter;
        }

        public void save() {
            adapter.getDatabaseDefinition().executeAsync(() -> adapter.save(model));
        }

        public void update() {
            adapter.getDatabaseDefinition().executeAsync(() -> adapter.update(model));
        }

        public void insert() {
            adapter.getDatabaseDefinition().executeAsync(() -> adapter.insert(model));
        }

        public void delete() {
            adapter.getDatabaseDefinition().executeAsync(() -> adapter.delete(model));
        }
    }
}
