/*
 * Adds a draft entity to the draft manager singleton and reports the outcome through the use case
 * callback on the calling thread. A non-empty ID from the manager counts as success, and the
 * response then echoes the request's entity, action ID and draft ID. Otherwise onError is called
 * with no details.
 */
package com.fentafen.videoedit.core.usecase;

import com.fentafen.core.base.domain.UseCase;
import com.fentafen.core.util.Util;
import com.fentafen.videoedit.business.media.data.VSDraftEntity;
import com.fentafen.videoedit.business.media.drafts.VSDraftManager;

public class UpdateDraftCut extends UseCase<UpdateDraftCut.RequestValues, UpdateDraftCut.ResponseValues> {

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        // The returned ID is only tested for emptiness and is not copied into the response.
        String draftId = VSDraftManager.getInstance().add(requestValues.getDraftEntity());
        if (!Util.isEmpty(draftId)) {
            ResponseValues response = new ResponseValues();
            response.setDraftEntity(requestValues.getDraftEntity());
            response.setActionID(requestValues.getActionID());
            // This is the draft ID set on the request, which may be null even when the add
            // succeeded and returned an ID.
            response.setDraftID(requestValues.getDraftID());
            getUseCaseCallback().onSuccess(response);
        } else {
            getUseCaseCallback().onError();
        }
    }

    /**
     * Filled through setters. draftEntity must be set, because it is passed to the manager and
     * placed in the response.
     */
    public static final class RequestValues implements UseCase.RequestValues {
        private String actionID;
        private String draftID;
        private VSDraftEntity draftEntity;

        public void setActionID(String actionID) {
            this.actionID = actionID;
        }

        public void setDraftEntity(VSDraftEntity draftEntity) {
            this.draftEntity = draftEntity;
        }

        public void setDraftID(String draftID) {
            this.draftID = draftID;
        }

        public String getActionID() {
            return actionID;
        }

        public String getDraftID() {
            return draftID;
        }

        public VSDraftEntity getDraftEntity() {
            return draftEntity;
        }
    }

    public static final class ResponseValues implements UseCase.ResponseValue {
        private String actionID;
        private String draftID;
        private VSDraftEntity draftEntity;

        public String getActionID() {
            return actionID;
        }

        public void setActionID(String actionID) {
            this.actionID = actionID;
        }

        public VSDraftEntity getDraftEntity() {
            return draftEntity;
        }

        public void setDraftEntity(VSDraftEntity draftEntity) {
            this.draftEntity = draftEntity;
        }

        public String getDraftID() {
            return draftID;
        }

        public void setDraftID(String draftID) {
            this.draftID = draftID;
        }
    }
}
