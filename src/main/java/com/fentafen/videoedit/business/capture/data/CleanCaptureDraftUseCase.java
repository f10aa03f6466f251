/*
 * Looks up a draft by id, deletes the stored record works under that draft's shoot id, and reports
 * success. An unknown draft id reports an error and deletes nothing. The draft entity itself is
 * left in place.
 */
package com.fentafen.videoedit.business.capture.data;

import com.fentafen.core.base.domain.UseCase;
import com.fentafen.videoedit.business.media.data.VSDraftEntity;
import com.fentafen.videoedit.business.media.drafts.VSDraftManager;

/**
 * Drops the shoot works (clips) that a draft was made from.
 */
public class CleanCaptureDraftUseCase extends UseCase<CleanCaptureDraftUseCase.RequestValues, CleanCaptureDraftUseCase.ResponseValue> {

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        VSDraftEntity draft = VSDraftManager.getInstance().getDraftById(requestValues.draftId);
        if (draft == null) {
            getUseCaseCallback().onError();
            return;
        }
        // The RecordWorks key is the draft's shoot id, not the draft id passed in the request.
        RecordWorksRepository.getInstance().delete(draft.getShootId());
        getUseCaseCallback().onSuccess(new ResponseValue());
    }

    public static final class RequestValues implements UseCase.RequestValues {
        private final String draftId;

        public RequestValues(String draftId) {
            this.draftId = draftId;
        }
    }

    public static final class ResponseValue implements UseCase.ResponseValue {
    }
}
