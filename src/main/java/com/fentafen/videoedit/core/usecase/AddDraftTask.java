/*
 * Inserts a new draft record through DraftHelper in the background. executeUseCase wraps the
 * insert in a Runnable and hands it to the shared disk I/O executor, so it returns before the
 * insert runs. The request carries the draft ID, package name, class name, thumbnail path and
 * title, and a fixed status string is passed as the final argument.
 */
package com.fentafen.videoedit.core.usecase;

import android.util.Log;

import com.fentafen.core.base.domain.UseCase;
import com.fentafen.core.util.AppExecutors;
import com.fentafen.core.util.Utils;
import com.fentafen.videoedit.business.media.data.DraftHelper;

public class AddDraftTask extends UseCase<AddDraftTask.RequestValues, AddDraftTask.ResponseValues> {

    private static final String TAG = "AddDraftTask";

    @Override
    protected void executeUseCase(final RequestValues requestValues) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    // The title comes from the base UseCase's getRequestValues(); the other fields
                    // come from the captured parameter.
                    DraftHelper.insert(Utils.getApp(), requestValues.draftID, requestValues.getPackageName(),
                            requestValues.clazzName, requestValues.getThumbnailPath(), getRequestValues().title, "NEW");
                } catch (Exception e) {
                    // Any exception is logged and swallowed, so a failed insert does not crash the
                    // executor thread and does not reach the caller.
                    Log.e(TAG, "insert error: " + e.getMessage());
                }
            }
        };
        AppExecutors.getInstance().diskIO().execute(task);
    }

    public static final class RequestValues implements UseCase.RequestValues {
        private String draftID;
        private String packageName;
        private String clazzName;
        private String thumbnailPath;
        private String title;

        public RequestValues(String draftID, String packageName, String clazzName, String thumbPath, String title) {
            this.draftID = draftID;
            this.packageName = packageName;
            this.clazzName = clazzName;
            this.thumbnailPath = thumbPath;
            this.title = title;
        }

        public String getClazzName() {
            return clazzName;
        }

        public String getDraftID() {
            return draftID;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getThumbnailPath() {
            return thumbnailPath;
        }

        public String getTitle() {
            return title;
        }
    }
    public static final class ResponseValues implements UseCase.ResponseValue {

    }
}
