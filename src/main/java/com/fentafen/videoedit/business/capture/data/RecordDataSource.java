package com.fentafen.videoedit.business.capture.data;

import com.fentafen.videoedit.business.media.data.capture.RecordWorksInfo;

/**
 * Where the works of a shoot (its clips) are kept, by shoot id.
 */
public interface RecordDataSource {

    interface GetWorksCallback {

        void onGetWorksSuccess(RecordWorksInfo works);

        void onDataNotAvailable();
    }

    void delete(String shootId);

    void get(String shootId, GetWorksCallback callback);

    void release();

    void save(RecordWorksInfo works);

    void saveRecordJson(String shootId, String json);
}
