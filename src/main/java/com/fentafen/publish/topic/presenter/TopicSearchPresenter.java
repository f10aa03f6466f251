/*
 * Searches topics by keyword and lets the user create a new topic when nothing matches. query
 * stores the keyword and starts a VSTopicQuery, with this presenter as its callback. onSuccess
 * keeps only topic entries and checks whether any cleaned title equals the stored keyword; if none
 * does, it puts a new-topic placeholder at the top. newTopic sends the title to VSTopicCreator,
 * stores the new topic's id in VSTopicHistory and returns the item to the view. setUid must be
 * called before newTopic, and query before nextPage.
 */
package com.fentafen.publish.topic.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.fentafen.commonbusiness.model.v3.media.OseaMediaBasic;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.core.util.Logger;
import com.fentafen.publish.R;
import com.fentafen.publish.topic.VSTopicHistory;
import com.fentafen.publish.topic.model.IVSTopicCreateCallback;
import com.fentafen.publish.topic.model.IVSTopicsQueryCallback;
import com.fentafen.publish.topic.model.TopicVertexEntity;
import com.fentafen.publish.topic.model.VSTopicCreator;
import com.fentafen.publish.topic.model.VSTopicQuery;
import com.fentafen.publish.topic.view.ITopicSearchView;
import com.fentafen.utils.utils.StringUtils;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TopicSearchPresenter extends ITopicSearchPresenter implements IVSTopicsQueryCallback {
    private static final String TAG = TopicSearchPresenter.class.getSimpleName();

    private VSTopicQuery query;

    /**
     * Stays null until setUid is called. newTopic returns without a request while it is empty.
     */
    private String mUid = null;
    private String keyWord;
    private String highlight;
    private Bundle mArguments = null;


    @Override
    public void init(Context context, Bundle arguments) {
        highlight = context.getString(R.string.topic_search_highlight);
        this.mArguments = arguments;
    }


    @Override
    public void newTopic(final String title) {
        if (TextUtils.isEmpty(title)) {
            return;
        }

        if (TextUtils.isEmpty(mUid)) {
            return;
        }

        // Connection failures reach the view as onCreateTopicFailed(true) and other errors as
        // onCreateTopicFailed(false).
        VSTopicCreator creator = VSTopicCreator.create();
        creator.setCallback(new IVSTopicCreateCallback() {
            @Override
            public void onConnectFailed(ConnectException e) {
                if (mView != null) {
                    mView.onCreateTopicFailed(true);
                }
            }

            @Override
            public void onFailed(Throwable e) {
                Logger.d(TAG, "TopicEntity onSuccess onFailed");
                if (mView != null) {
                    mView.onCreateTopicFailed(false);
                }
            }

            @Override
            public void onSuccess(OseaVideoItem video) {
                if (video == null) {
                    return;
                }

                if (mView == null) {
                    return;
                }

                // Makes sure basic exists and carries the typed title, so the view gets the
                // topic's name even when the response has no basic.
                OseaMediaBasic basic = video.getBasic();
                if (basic == null) {
                    basic = new OseaMediaBasic();
                }
                basic.setTitle(title);
                video.setBasic(basic);
                // Stores the new topic's id in the same VSTopicHistory store that the history
                // presenter reads.
                VSTopicHistory
                        .create(mView.getAppContext())
                        .put(video.getMediaId());
                if (mView != null) {
                    mView.goBack(video);
                }
                Logger.d(TAG, "TopicEntity onSuccess" + video);

                Bundle parameters = new Bundle();
                parameters.putString("topicId", String.valueOf(video.getBasic().getMediaId()));
                parameters.putString("topicName", video.getBasic().getTitle());
            }
        }).request(mUid, title, "");
    }

    @Override
    public void nextPage() {
        // Does nothing until query has created the loader.
        if (query == null) {
            return;
        }
        query.nextPage();
    }

    @Override
    public void onConnectFailed(ConnectException e, boolean showToast) {
        Logger.d("onFailed", e);
        if (mView != null) {
            mView.onFailed(showToast);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (query != null) {
            query.destroy();
            // Set to null so a later query call builds a fresh loader.
            query = null;
        }
    }

    @Override
    public void onFailed(Throwable e, boolean showToast) {
        Logger.d("onFailed", e);
        if (mView != null) {
            mView.onFailed(showToast);
        }

    }


    @Override
    public void onSuccess(List<OseaVideoItem> videos, int page, boolean hasMore, boolean allowCreate) {
        if (mView == null) {
            return;
        }

        // Results for an empty keyword are dropped, because query already cleared the view in that
        // case.
        if (TextUtils.isEmpty(keyWord)) {
            return;
        }

        // A null list is treated as empty, so the create placeholder can still be added.
        if (videos == null) {
            videos = new ArrayList<>();
        }

        boolean hasSame = false;
        // Filters in place through the iterator, so the list passed in is changed too.
        Iterator<OseaVideoItem> iter = videos.iterator();
        while (iter.hasNext()) {
            OseaVideoItem video = iter.next();

            // media type 7 marks a topic; other entries are dropped
            if (video.getMediaType() != 7) {
                iter.remove();
                continue;
            }

            String name = video.getBasic() != null ? video.getBasic().getTitle() : null;
            // Titles go through cleanSearchTag before the exact comparison with the keyword.
            String topicName = StringUtils.cleanSearchTag(name);
            if (TextUtils.equals(topicName, keyWord)) {
                hasSame = true;
            }
        }

        // Example: keyword "cats" with no topic whose cleaned title equals "cats" puts a
        // TopicVertexEntity with newOne set at index 0 and sets allowCreate to false. If any title
        // matches, the filtered list is shown with the incoming allowCreate.
        if (!hasSame && !TextUtils.isEmpty(keyWord)) {
            TopicVertexEntity item = new TopicVertexEntity();
            item.newOne = true;
            videos.add(0, item);
            allowCreate = false;
        }

        mView.topics(videos, page, hasMore, allowCreate);
    }

    public void query(String keyWord) {
        // Stored before the request, so onSuccess compares results against the latest keyword.
        this.keyWord = keyWord;
        if (TextUtils.isEmpty(keyWord)) {
            if (mView != null) {
                mView.clearSearchResult();
            }
            return;
        }
        // One query object is made and reused for later keywords, and its callback is set only
        // once.
        if (query == null) {
            query = VSTopicQuery.create();
            query.setCallback(this);
        }
        query.firstPage(keyWord);
    }

    public void setUid(String mUid){
        this.mUid = mUid;
    }
}
