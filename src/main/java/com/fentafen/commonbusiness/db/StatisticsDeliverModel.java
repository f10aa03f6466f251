/*
 * DBFlow model holding one string payload and an _id, both private and reached only through their
 * getters and setters.
 */
package com.fentafen.commonbusiness.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class StatisticsDeliverModel  extends BaseModel {

    private String data;

    private int _id;

    public String getData() {
        return data;
    }

    public int get_id() {
        return this._id;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void set_id(int _id) {
        this._id = _id;
    }
}
