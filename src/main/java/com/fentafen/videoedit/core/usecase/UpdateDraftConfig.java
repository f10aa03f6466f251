/*
 * Defines a use case whose request pairs a draft ID with a VSDraftEntity configuration, both set
 * in the constructor and exposed through getters. The body of executeUseCase is empty, so running
 * it reads neither value and sends no callback.
 */
package com.fentafen.videoedit.core.usecase;

import com.fentafen.core.base.domain.UseCase;
import com.fentafen.videoedit.business.media.data.VSDraftEntity;

public class UpdateDraftConfig extends UseCase<UpdateDraftConfig.RequestValues, UpdateDraftConfig.ResponseValues> {

    @Override
    protected void executeUseCase(RequestValues requestValues) {

    }

    public static final class RequestValues implements UseCase.RequestValues {
        private String draftID;
        private VSDraftEntity draftEntity;
        public RequestValues(String draftID, VSDraftEntity config) {
            this.draftID = draftID;
            this.draftEntity = config;
        }

        public VSDraftEntity getDraftEntity() {
            return draftEntity;
        }

        public String getDraftID() {
            return draftID;
        }
    }

    public static final class ResponseValues implements UseCase.ResponseValue {
    }
}
