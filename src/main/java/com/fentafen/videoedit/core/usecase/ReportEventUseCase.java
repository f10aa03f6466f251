/*
 * Builds a HashMap from the five request strings and passes it to CaptureClient's singleton
 * sendEvent, all in executeUseCase. ResponseValue has no fields, and executeUseCase produces no
 * response of its own.
 */
package com.fentafen.videoedit.core.usecase;

import com.fentafen.core.base.domain.UseCase;
import com.fentafen.videoedit.business.api.clientRemote.CaptureClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the "draft opened in the editor" event with the capture session's context; nothing is
 * answered.
 */
public class ReportEventUseCase extends UseCase<ReportEventUseCase.RequestValues, ReportEventUseCase.ResponseValue> {

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        // Keys are the event's field names; clazzName is sent as "page". Null fields are put as
        // null values, which HashMap accepts.
        Map<String, Object> param = new HashMap<>();
        param.put("draftId", requestValues.draftId);
        param.put("pkgName", requestValues.packageName);
        param.put("page", requestValues.clazzName);
        param.put("source", requestValues.source);
        param.put("title", requestValues.title);
        CaptureClient.getInstance().sendEvent(param);
    }

    /**
     * Holds the five strings as given; none is checked for null or empty.
     */
    public static final class RequestValues implements UseCase.RequestValues {
        private final String draftId;
        private final String packageName;
        private final String clazzName;
        private final String source;
        private final String title;

        public RequestValues(String draftId, String packageName, String clazzName, String source, String title) {
            this.draftId = draftId;
            this.packageName = packageName;
            this.clazzName = clazzName;
            this.source = source;
            this.title = title;
        }
    }

    public static final class ResponseValue implements UseCase.ResponseValue {
    }
}
