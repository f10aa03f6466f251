/*
 * Pages through topic-group search results for a keyword. firstPage() resets to page 1 and
 * nextPage() advances by one; both go through query(), which posts keyword, tab type, size and
 * page to the search endpoint and hands the reply to a VSTopicResultQueryCallback. Only the latest
 * callback is live, because each new query destroys the previous one. A failure on the live
 * callback steps the page counter back so that the same page can be requested again.
 */
package com.fentafen.publish.topic.model;

import android.text.TextUtils;

import com.fentafen.commonbusiness.api.osea.ApiClient;
import com.fentafen.commonbusiness.model.TopicGroupWrapper;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

abstract public class VSTopicQuery {

    public abstract VSTopicQuery setPageSize(int size);

    public abstract VSTopicQuery setCallback(IVSTopicsQueryCallback callback);

    public abstract void firstPage(String keyWord);

    public abstract void nextPage();

    public abstract void destroy();

    public static VSTopicQuery create(int pageSize) {
        return new VSTopicQueryImpl().setPageSize(pageSize);
    }

    public static VSTopicQuery create() {
        return new VSTopicQueryImpl();
    }

    private static class VSTopicQueryImpl extends VSTopicQuery {

        /**
         * This default page size applies unless create(int) or setPageSize() overrides it. Page
         * numbers are 1-based.
         */
        private final int PAGE_SIZE = 20;
        private final int PAGE_FIRST = 1;
        //////////////////////////////////////////////////////////////////////////
        private int page = PAGE_FIRST;
        private int pageSize = PAGE_SIZE;
        private String keyWord;
        //////////////////////////////////////////////////////////////////////////
        private IVSTopicsQueryCallback callback;
        /**
         * Holds the callback of the most recent request. Its getPage() equals the requested page
         * while the request is pending and is -1 once it has finished or been destroyed, which
         * nextPage() uses as an in-flight test.
         */
        private VSTopicResultQueryCallback lastCallback;

        //////////////////////////////////////////////////////////////////////////

        private void destroyOld() {
            if (lastCallback != null) {
                lastCallback.destroy();
            }
        }

        private void query() {
            Map<String, Object> map = new HashMap<>();
            map.put("keyword", TextUtils.isEmpty(keyWord) ? "" : keyWord);
            map.put("tabType", "group");
            map.put("size", pageSize);
            // The page is sent as a string, while size is sent as an int.
            map.put("page", String.valueOf(page));
            Call<TopicGroupWrapper> call = ApiClient.getInstance().getApiService().getSearchResultForTopicGroup(map);
            // The older request is destroyed before the new one is enqueued, so a late reply to it
            // never reaches the listener.
            destroyOld();
            call.enqueue(lastCallback = new VSTopicResultQueryCallback(page, pageSize, callback) {

                @Override
                void onFailed(Throwable e) {
                    super.onFailed(e);
                    // Only the live request rolls the page back. If page 3 fails, page becomes 2,
                    // so the next nextPage() asks for 3 again. HTTP and body errors from
                    // onResponse also arrive here.
                    if (VSTopicQueryImpl.this.lastCallback == this) {
                        VSTopicQueryImpl.this.page--;
                    }
                }

            });
        }

        public VSTopicQuery setPageSize(int size) {
            pageSize = size;
            return this;
        }

        @Override
        public VSTopicQuery setCallback(IVSTopicsQueryCallback callback) {
            this.callback = callback;
            return this;
        }


        public void firstPage(String keyWord) {
            // A repeat call with the same keyword while still on page 1 is ignored. After a
            // first-page failure page is 0, so the call goes through.
            if (TextUtils.equals(keyWord, this.keyWord) && page == PAGE_FIRST) {
                return;
            }
            this.keyWord = keyWord;
            page = PAGE_FIRST;
            query();
        }

        public void nextPage() {
            if (lastCallback != null) {
                int p = lastCallback.getPage();
                // Example: while page 2 is pending, getPage() returns 2 and the call returns. Once
                // that request completes, getPage() is -1 and page 3 is requested.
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
