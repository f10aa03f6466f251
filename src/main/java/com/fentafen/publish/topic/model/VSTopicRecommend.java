/*
 * Pages through the recommended topic-group list. firstPage() restarts at page 1 and nextPage()
 * advances by one; both call query(), which posts count and page to the recommend endpoint with a
 * VSTopicRecommendResultCallback. Each new query destroys the previous callback, so only the
 * latest reply reaches the listener. A failure on that live callback moves the page back by one.
 */
package com.fentafen.publish.topic.model;

import com.fentafen.commonbusiness.api.ServerDataResult;
import com.fentafen.commonbusiness.api.osea.ApiClient;
import com.fentafen.commonbusiness.model.VideoDataWrapper;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

abstract public class VSTopicRecommend {

    public abstract VSTopicRecommend setPageSize(int size);

    public abstract VSTopicRecommend setCallback(IVSTopicsQueryCallback callback);

    public abstract void firstPage();

    public abstract void nextPage();

    public abstract void destroy();

    public static VSTopicRecommend create(int pageSize) {
        return new VSTopicRecommendImpl().setPageSize(pageSize);
    }

    public static VSTopicRecommend create() {
        return new VSTopicRecommendImpl();
    }

    private static class VSTopicRecommendImpl extends VSTopicRecommend {

        private final int PAGE_SIZE = 20;
        private final int PAGE_FIRST = 1;
        //////////////////////////////////////////////////////////////////////////
        private int page = PAGE_FIRST;
        private int pageSize = PAGE_SIZE;
        //////////////////////////////////////////////////////////////////////////
        private IVSTopicsQueryCallback callback;
        /**
         * Holds the callback of the latest request. Its getPage() is the requested page while
         * pending and -1 afterwards, which is what nextPage() tests.
         */
        private VSTopicRecommendResultCallback lastCallback;

        //////////////////////////////////////////////////////////////////////////

        private void destroyOld() {
            if (lastCallback != null) {
                lastCallback.destroy();
            }
        }

        private void query() {
            Map<String, Object> map = new HashMap<>();
            // Both count and page are sent as ints.
            map.put("count", pageSize);
            map.put("page", page);

            Call<ServerDataResult<VideoDataWrapper>> call = ApiClient.getInstance().getApiService().getRecommendGroupList(map);
            // The previous request is destroyed first, so its late reply is dropped instead of
            // being mixed with the new page.
            destroyOld();
            call.enqueue(lastCallback = new VSTopicRecommendResultCallback(page, pageSize, callback) {

                @Override
                void onFailed(Throwable e) {
                    super.onFailed(e);
                    // Stale, replaced callbacks fail this identity check and leave the page alone.
                    // If page 1 fails, page becomes 0 and the next nextPage() requests page 1.
                    if (VSTopicRecommendImpl.this.lastCallback == this) {
                        VSTopicRecommendImpl.this.page--;
                    }
                }

            });
        }

        public VSTopicRecommend setPageSize(int size) {
            pageSize = size;
            return this;
        }

        @Override
        public VSTopicRecommend setCallback(IVSTopicsQueryCallback callback) {
            this.callback = callback;
            return this;
        }


        public void firstPage() {
            // There is no duplicate check: every call refetches page 1 and drops any pending
            // request.
            page = PAGE_FIRST;
            query();
        }

        public void nextPage() {
            if (lastCallback != null) {
                int p = lastCallback.getPage();
                // A request for the current page is still in flight, so no second one is sent.
                if (p == page) {
                    return;
                }
            }
            page = page + 1;
            query();
        }

        @Override
        public void destroy() {
            destroyOld();
            callback = null;
        }
    }


}
