/*
 * Shows a paged, single-column list of the users that getMessageRelUsers returns for one message
 * id, and puts the user count in the nav title. The message id and count come from the fragment
 * arguments. After recreation, saved state overrides them, and onSaveInstanceState writes them
 * back. The base list fragment calls getApiData for each page and convertToCardItem on each
 * response. Item clicks go through CardEventListenerImpl, which adds a statistics event on top of
 * the default user-info handling.
 */
package com.fentafen.app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentafen.app.R;
import com.fentafen.app.maincard.CardDataItemForMain;
import com.fentafen.app.maincard.CardEventListenerForMainDefaultImpl;
import com.fentafen.app.maincard.CardEventParamsForMain;
import com.fentafen.commonbusiness.api.ServerDataResult;
import com.fentafen.commonbusiness.api.osea.ApiClient;
import com.fentafen.commonbusiness.card.CardEventListener;
import com.fentafen.commonbusiness.deliver.Statistics;
import com.fentafen.commonbusiness.model.UserBasic;
import com.fentafen.commonbusiness.model.UserListDataWrapper;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FavMsgMoreUserListFragment extends AbsCardItemSimpleListFragment<UserListDataWrapper> {

    public static final String MSG_KEY = "msgId";
    public static final String MSG_TOTAL_COUNT_KEY = "userCount";

    /**
     * Empty string until arguments or saved state supply one; it is sent as msgId in every
     * request.
     */
    private String mMsgId = "";

    private int mUserCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mMsgId = savedInstanceState.getString(MSG_KEY, "");
            mUserCount = savedInstanceState.getInt(MSG_TOTAL_COUNT_KEY, 0);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mMsgId = bundle.getString(MSG_KEY, "");
            mUserCount = bundle.getInt(MSG_TOTAL_COUNT_KEY, 0);
        }

        // Read after the arguments so that restored values win; missing keys fall back to an empty
        // id and a count of 0.
        if (savedInstanceState != null) {
            // 一般是在内存紧张时系统回收fragment之后回调到该方法的
            mMsgId = savedInstanceState.getString(MSG_KEY, "");
            mUserCount = savedInstanceState.getInt(MSG_TOTAL_COUNT_KEY, 0);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Both values are saved under the argument keys, so onCreate and onCreateView can read
        // them back the same way.
        outState.putString(MSG_KEY, mMsgId);
        outState.putInt(MSG_TOTAL_COUNT_KEY, mUserCount);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected boolean canPullRefresh() {
        return false;
    }

    @Override
    public int getPageDef() {
        return 28;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.user_msg_more_list_view;
    }

    @Override
    protected PageData convertToCardItem(UserListDataWrapper model) {
        // A null model yields an empty PageData. A model with a null user list still carries its
        // page token but leaves mItems unset.
        PageData pageData = new PageData();
        if (model == null) {
            return pageData;
        }
        pageData.pageToken = model.getPageToken();

        List cardItems = new ArrayList<>();
        List<UserBasic> userBasics = model.getUserBasics();
        if (userBasics != null) {
            int userSize = userBasics.size();
            // Each user becomes one card of type 9, in server order, so three users give three
            // cards.
            for (int i = 0; i < userSize; i++) {
                CardDataItemForMain cardDataItemForMain = new CardDataItemForMain(9);
                cardDataItemForMain.setUser(userBasics.get(i));
                cardItems.add(cardDataItemForMain);
            }
            pageData.mItems = cardItems;
        }

        return pageData;
    }

    @Override
    protected Flowable<ServerDataResult<UserListDataWrapper>> getApiData() {
        Map<String, Object> params = new HashMap<>(2);
        params.put(MSG_KEY, mMsgId);
        // The first request sends only msgId. Later ones add the pageToken from the previous page,
        // so the map holds at most two entries.
        if (getPageToken() != null) {
            params.put("pageToken", getPageToken());
        }
        return ApiClient.getInstance().getApiService().getMessageRelUsers(params);
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // Created once and reused: a one-column vertical grid, which lays out like a plain
        // vertical list.
        if (layoutManager == null) {
            layoutManager = new GridLayoutManager(getContext(), 1);
            if (layoutManager instanceof GridLayoutManager)
                ((GridLayoutManager) layoutManager).setOrientation(GridLayoutManager.VERTICAL);
        }
        return layoutManager;
    }

    @Override
    protected CardEventListener getCardEventListener() {
        // Cached after first use; the context is cast to Activity for the listener's constructor.
        if (mEventListener == null) {
            mEventListener = new CardEventListenerImpl((Activity) getContext());
        }
        return mEventListener;
    }

    @Override
    protected int canShowFootLoadMoreView() {
        return View.VISIBLE;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super so the list view is already bound before its footer text size and
        // colours are set.
        mListView.setFooterViewTextSize(14, 1);
        mListView.setFooterViewColor(R.color.pv_follow_recommend_text, R.color.white_50, R.color.transparent);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The title template is filled with the count as a string, so a count of 12 is inserted as
        // "12". When the nav bar is null, no title is set.
        if (mCommNavUi != null) {
            // 设置标题栏标题
            mCommNavUi.setTitle(getResources().getString(R.string.msg_more_user_nav_tip, String.valueOf(mUserCount)));
        }
    }

    @Override
    public String getNoMoreDataHint(Context context) {
        return getResources().getString(R.string.msg_list_footer_end);
    }

    public class CardEventListenerImpl extends CardEventListenerForMainDefaultImpl {

        public CardEventListenerImpl(Activity activity) {
            super(activity);
        }

        @Override
        protected void showUserInfo(CardDataItemForMain cardDataItemForMain, CardEventParamsForMain cardEventParamsForMain) {
            super.showUserInfo(cardDataItemForMain, cardEventParamsForMain);
            // Runs after the default handling, so the event is sent only once super.showUserInfo
            // returns without throwing.
            Statistics.onEventDeliverForAll("message_like_user_jump");
        }
    }
}
