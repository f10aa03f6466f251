/*
 * Loads one saved recording by its shoot ID from RecordWorksRepository and reports the result
 * through the use-case callback. A found record is wrapped in ResponseValues; a missing row
 * reports onError. The repository runs the query on its disk executor, so these callbacks fire on
 * that thread rather than the caller's.
 */
package com.fentafen.videoedit.business.capture.data;

import com.fentafen.core.base.domain.UseCase;
import com.fentafen.videoedit.business.media.data.capture.RecordWorksInfo;

/**
 * 获得草稿箱
 */
public class GetRecordScene extends
    UseCase<GetRecordScene.RequestValues, GetRecordScene.ResponseValues> {

  @Override
  protected void executeUseCase(final RequestValues values) {
    RecordWorksRepository
        .getInstance()
        .get(values.getShootId(), new RecordDataSource.GetWorksCallback() {
          @Override
          public void onDataNotAvailable() {
            getUseCaseCallback().onError();
          }

          @Override
          public void onGetWorksSuccess(RecordWorksInfo works) {
            getUseCaseCallback()
                .onSuccess(new ResponseValues(works));
          }

        });
  }

  public static class RequestValues implements UseCase.RequestValues {

    private String mShootId;

    public RequestValues(String shootId) {
      mShootId = shootId;
    }

    public String getShootId() {
      return mShootId;
    }
  }

  public static class ResponseValues implements UseCase.ResponseValue {

    private RecordWorksInfo mWorks;

    public ResponseValues(RecordWorksInfo works) {
      mWorks = works;
    }

    public RecordWorksInfo getWorks() {
      return mWorks;
    }
  }
}
