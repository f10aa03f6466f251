/*
 * Writes a draft's cut start and end positions to the draft manager singleton. All three values
 * are read from the request's VSDraftEntity: its draft ID and its two cut positions. The request's
 * own actionID and draftID fields are not read when the use case runs. The update happens on
 * whichever thread executes the use case.
 */
package com.fentafen.videoedit.core.usecase;

import com.fentafen.core.base.domain.UseCase;
import com.fentafen.videoedit.business.media.data.VSDraftEntity;
import com.fentafen.videoedit.business.media.drafts.VSDraftManager;

public class AddDraftCut extends UseCase<AddDraftCut.RequestValues, AddDraftCut.ResponseValues> {

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        // All three getter calls go through the same entity, so draftEntity must be set before
        // execution or this line throws a NullPointerException.
        VSDraftManager.getInstance().updateCutPosition(requestValues.getDraftEntity().getDraftId(),
                requestValues.getDraftEntity().getCutPositionStart(),
                requestValues.getDraftEntity().getCutPositionEnd());
    }

    /**
     * Mutable holder filled through setters; the constructor requires none of its fields.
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

    /**
     * Holds the same three fields as the request, each set separately.
     */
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
