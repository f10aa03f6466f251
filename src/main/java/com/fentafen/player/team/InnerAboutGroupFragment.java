package com.fentafen.player.team;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelteno.view.view.StateLayoutContainer;
import com.fentafen.commonbusiness.api.RxHelp;
import com.fentafen.commonbusiness.api.ServerDataResult;
import com.fentafen.commonbusiness.api.osea.ApiClient;
import com.fentafen.commonbusiness.base.BaseRxFragment;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.commonbusiness.user.PvUserInfo;
import com.fentafen.player.R;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One tab of the user's groups. mRelation picks which list the server returns, and pages hold 15
 * items.
 */
public class InnerAboutGroupFragment extends BaseRxFragment {
    private static final String TAG = "InnerAboutGroupFragment";

    View rootView;

    protected Unbinder mUnbinder;
    StateLayoutContainer stateLayoutContainer;

    @BindView(R.id.rv_inner_group)
    RecyclerView rvInnerGroup;

    /**
     * Must be set through setmRelation before the view is created, because the first request goes
     * out in onViewCreated.
     */
    private String mRelation = "join";

    /**
     * The next page for load-more. It becomes page + 1 after each non-empty response, so page 1
     * succeeding makes the next scroll ask for page 2.
     */
    private int targetPage = 0;

    /**
     * isLoadMoreIng blocks overlapping load-more requests. canLoadMore turns false on the first
     * empty result and is never set back here.
     */
    boolean isLoadMoreIng = false;
    boolean canLoadMore = true;


    private MyInnerGroupRVAdapter adapter;

    private void getInnerGroupList(boolean isRefresh) {
        // A refresh always asks for page 1, whatever targetPage holds.
        int page = (isRefresh ? 1 : targetPage);
        Map<String, Object> map = new HashMap<>();
        map.put("relation", mRelation);
        map.put("userId", PvUserInfo.getInstance().getUserId());
        map.put("page", page);
        map.put("size", 15);
        addRxDestroy(
                ApiClient.getInstance().getApiService().myGroupList(map)
                        .compose(RxHelp.applySchedulers_io2main_flowable())
                        .subscribe(new Consumer<ServerDataResult<List<OseaVideoItem>>>() {
                            @Override
                            public void accept(ServerDataResult<List<OseaVideoItem>> listServerDataResult) throws Exception {
                                // Cleared on both success and error so a later scroll can request
                                // again.
                                isLoadMoreIng = false;
                                // A null or empty result stops all further paging, including after
                                // a refresh.
                                if (null != listServerDataResult && listServerDataResult.getData().size() != 0) {
                                    targetPage = page + 1;
                                    if (isRefresh) {
                                        // Leaves the empty state only when a refresh returns data.
                                        // An empty first page keeps the empty view set in
                                        // onCreateView.
                                        stateLayoutContainer.content();
                                        adapter.notify(listServerDataResult.getData());
                                    } else {
                                        adapter.notifyLoadMore(listServerDataResult.getData());
                                    }
                                } else {
                                    canLoadMore = false;
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                isLoadMoreIng = false;
                                Log.d(TAG, "myGroupList-api-error" + throwable.getMessage());
                            }
                        })
        );
    }

    @Override
    public int getPageDef() {
        return 49;
    }

    public String getmRelation() {
        return mRelation;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once and reused when the view is recreated. Views are still
        // rebound every time.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.player_inner_about_group_fragment, null, false);
        }
        mUnbinder = ButterKnife.bind(this, rootView);
        stateLayoutContainer = StateLayoutContainer.obtain(getActivity(), rvInnerGroup);
        stateLayoutContainer.setEmptyButtonShow(false);
        stateLayoutContainer.setEmptyText(getResources().getString(R.string.mine_my_group_empty));
        stateLayoutContainer.setEmptyDrawable(R.mipmap.player_my_group_empty);
        // Shows the empty state until the first non-empty page arrives.
        stateLayoutContainer.empty();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list scrolls vertically only.
        rvInnerGroup.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });
        rvInnerGroup.setAdapter(adapter = new MyInnerGroupRVAdapter());
        adapter.setItemClickListener(new MyInnerGroupRVAdapter.ItemClickListener() {
            @Override
            public void onClick(OseaVideoItem oseaVideoItem) {
                // 49 is the same page id that getPageDef returns.
                TopicHomeActivity.enterGroupHome(getActivity(), oseaVideoItem.getBasic().getMediaId(), 49);
            }
        });
        // The first load starts before the scroll listener is added.
        getInnerGroupList(true);

        rvInnerGroup.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = recyclerView.getAdapter().getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int childCount = recyclerView.getChildCount();

                //服务端，支持加载更多的情况下，监控分页加载更多
                if (canLoadMore) {
                    // Loads more only once scrolling stops with the last item visible, the list
                    // has children, and no request is in flight.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem == totalItemCount - 1 && childCount > 0 && !isLoadMoreIng) {
                        isLoadMoreIng = true;
                        getInnerGroupList(false);
                    }
                }
            }
        });
    }

    public InnerAboutGroupFragment setmRelation(String mRelation) {
        this.mRelation = mRelation;
        return this;
    }
}
