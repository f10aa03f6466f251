/*
 * Abstract Parcelable base that writes a draft id and an action id ahead of each subclass's own
 * fields. readParcel and writeToParcel handle these two strings first and then call the subclass
 * hooks, so both sides must keep the same order.
 */
package com.fentafen.videoedit.business.media.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.UUID;

public abstract class VSBaseEntity implements Parcelable {

    private String draftId;
    private String actionId;

    @Override
    public int describeContents() {
        return 0;
    }

    public String getActionId() {
        // Lazily assigns a random UUID when the id is null or empty, so writeToParcel never writes
        // an empty action id and the value stays fixed after the first call.
        if(TextUtils.isEmpty(actionId)){
            setActionId(UUID.randomUUID().toString());
        }
        return actionId;
    }

    public String getDraftId() {
        return draftId;
    }

    protected void readParcel(Parcel in) {
        setDraftId(in.readString());
        setActionId(in.readString());
        readParcelImpl(in);
    }

    protected abstract void readParcelImpl(Parcel in);

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public void setDraftId(String draftId) {
        this.draftId = draftId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getDraftId());
        dest.writeString(getActionId());
        writeToParcelImpl(dest, flags);
    }

    protected abstract void writeToParcelImpl(Parcel dest, int flags);
}
