/*
 * A DBFlow row that caches a string payload with an int type tag. Play (1) is the only type
 * constant declared. The row has an auto-increment primary key that the database assigns on
 * insert.
 */
package com.fentafen.commonbusiness.db;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Table(database = AppDatabase.class)
public class DeliverCacheModel extends BaseModel {

    public static final int Play = 1;

    @Retention(RetentionPolicy.SOURCE)
    public @interface StatisticTypeDef {

    }

    /**
     * Assigned by the database when the row is first saved. A value of 0 means the row is unsaved,
     * and the adapter's exists() treats any value of 0 or below as absent without running a query.
     */
    @PrimaryKey(autoincrement = true)
    private int _id;

    @Column
    private String data;

    @Column
    private @StatisticTypeDef
    int type;

    public String getData() {
        return data;
    }

    public int getType() {
        return type;
    }

    public int get_id() {
        return _id;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void set_id(int _id) {
        this._id = _id;
    }
}
