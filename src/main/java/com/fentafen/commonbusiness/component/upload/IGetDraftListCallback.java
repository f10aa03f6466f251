/*
 * Receives a data size and a DraftModel from a draft lookup, or an error.
 */
package com.fentafen.commonbusiness.component.upload;

import com.fentafen.commonbusiness.db.DraftModel;

public interface IGetDraftListCallback {

    void onSuccess(int dataSize, DraftModel draftModel);

    void onError();
}
