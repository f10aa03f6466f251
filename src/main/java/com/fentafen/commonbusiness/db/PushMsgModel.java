/*
 * DBFlow model keeping a push message as raw JSON text with a timestamp and an _id.
 */
package com.fentafen.commonbusiness.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class PushMsgModel  extends BaseModel {
    public String json;
    public long timestamp;
    private int _id;

    public int get_id() {
        return this._id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }
}
