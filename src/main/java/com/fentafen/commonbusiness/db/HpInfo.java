/*
 * DBFlow model pairing a uid with current and maximum HP counts.
 */
package com.fentafen.commonbusiness.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class HpInfo  extends BaseModel {
    public int _id;
    public String uid;
    public int currentHp;
    public int maxHp;
}
