/*
 * Wraps the local draft data source as a UseCase: executeUseCase asks DraftLocalDataSource for the
 * draft list and forwards the result to the callback set by the caller. A loaded list becomes a
 * ResponseValue passed to onSuccess; unavailable data becomes onError. The request carries no
 * parameters.
 */
package com.fentafen.videoedit.ui.drafts.usecase;

import com.fentafen.core.base.domain.UseCase;
import com.fentafen.videoedit.ui.drafts.data.Draft;
import com.fentafen.videoedit.ui.drafts.data.DraftDataSource;
import com.fentafen.videoedit.ui.drafts.data.DraftLocalDataSource;

import java.util.List;

/**
 * 获取草稿列表用例
 */
public class GetDraftList extends UseCase<GetDraftList.RequestValues, GetDraftList.ResponseValue> {
    private final DraftLocalDataSource mDraftRepository;

    public GetDraftList(DraftLocalDataSource repository) {
        mDraftRepository = repository;
    }

    @Override
    protected void executeUseCase(GetDraftList.RequestValues requestValues) {
        // Completion is reported only from inside these callbacks, so the use-case callback must
        // already be set when executeUseCase runs.
        mDraftRepository.getDraftList(new DraftDataSource.LoadDraftsCallback() {
            @Override
            public void onDraftsLoaded(List<Draft> drafts) {
                ResponseValue responseValue = new ResponseValue(drafts);
                getUseCaseCallback().onSuccess(responseValue);
            }

            @Override
            public void onDataNotAvailable() {
                getUseCaseCallback().onError();
            }
        });
    }

    public static final class RequestValues implements UseCase.RequestValues {
    }

    public static final class ResponseValue implements UseCase.ResponseValue {
        private final List<Draft> mDraftList;

        public ResponseValue(List<Draft> draftList) {
            // Holds the list reference handed over by the data source as is.
            mDraftList = draftList;
        }

        public List<Draft> getDraftList() {
            return mDraftList;
        }
    }
}
