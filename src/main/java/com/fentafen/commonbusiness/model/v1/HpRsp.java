/*
 * Response holding the JSON ints exp and totalExp in the fields expE2 and totalExpE2.
 */
package com.fentafen.commonbusiness.model.v1;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HpRsp {
    @Expose
    @SerializedName("exp")
    public int expE2;
    @Expose
    @SerializedName("totalExp")
    public int totalExpE2;
}
