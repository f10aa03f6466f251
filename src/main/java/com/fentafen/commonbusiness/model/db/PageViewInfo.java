/*
 * Plain DBFlow row holding page progress, a viewed flag and a page id.
 */
package com.fentafen.commonbusiness.model.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class PageViewInfo extends BaseModel {

    public int lookProgress;
    public boolean viewed;
    public String pageId;
}
