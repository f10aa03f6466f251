/*
 * Saves a cropped thumbnail frame of a video to a file without blocking the calling thread. On the
 * shared disk I/O executor, it measures the video and passes the dimensions, the screen width, the
 * request's timestamp and the project frame ratio to BitmapUtil. It then reports the boolean
 * outcome through the use case callback, so callbacks arrive on the executor thread rather than
 * the caller's.
 */
package com.fentafen.videoedit.edit.usecase;

import com.fentafen.core.base.domain.UseCase;
import com.fentafen.core.util.AppExecutors;
import com.fentafen.core.util.DeviceInfoUtils;
import com.fentafen.videoedit.business.media.edit.data.ProjectInfo;
import com.fentafen.videoedit.business.media.util.AndroidUtils;
import com.fentafen.videoedit.business.media.util.BitmapUtil;

public class SaveThumbnailTask extends UseCase<SaveThumbnailTask.RequestValues, SaveThumbnailTask.ResponseValue> {
    @Override
    protected void executeUseCase(final RequestValues requestValues) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // Only the first two entries of the returned array are used, so it must hold at
                // least two values.
                int[] size = AndroidUtils.getVideoDimension(requestValues.getVideoPath());
                boolean result = BitmapUtil.saveCroppedThumbnailUsingSdkApi(requestValues.getVideoPath(), requestValues.getThumbnailPath(),
                        size[0], size[1], DeviceInfoUtils.getScreenWidth(), requestValues.getTimestamp(), ProjectInfo.getFrameRatio());
                if (result) {
                    getUseCaseCallback().onSuccess(new ResponseValue());
                } else {
                    getUseCaseCallback().onError();
                }
            }
        };
        AppExecutors.getInstance().diskIO().execute(task);
    }

    public static final class RequestValues implements UseCase.RequestValues {
        private String videoPath;
        private String thumbnailPath;
        /**
         * Passed unchanged to BitmapUtil as the frame position, in whatever unit that method
         * expects.
         */
        private int timestamp;

        public RequestValues(String video, String thumbnail, int timestamp) {
            this.videoPath = video;
            this.thumbnailPath = thumbnail;
            this.timestamp = timestamp;
        }

        public String getThumbnailPath() {
            return thumbnailPath;
        }

        public int getTimestamp() {
            return timestamp;
        }

        public String getVideoPath() {
            return videoPath;
        }
    }

    public static final class ResponseValue implements UseCase.ResponseValue {

    }
}
