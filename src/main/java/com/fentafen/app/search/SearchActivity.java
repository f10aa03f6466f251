/*
 * Runs a keyword user search with paged results and lets the user follow or unfollow people from
 * the result list. Submitting from the keyboard calls startSearch, which resets paging and clears
 * the list, then requestSearchResults fetches one page; toCardItems turns the users into card
 * items, and showSearchResults or showLoadError updates the list, footer and tip views. The fields
 * page, loadingMore and noMoreData are shared across these calls and decide whether onLoadMore
 * asks for another page. Follow changes made here are posted on EventBus with source 5, and
 * onFollowEvent updates the matching rows for changes posted with any other source.
 */
package com.fentafen.app.search;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelteno.view.toast.Tip;
import com.pelteno.view.recyclerview.recyclerview.LRecyclerView;
import com.pelteno.view.recyclerview.recyclerview.LRecyclerViewAdapter;
import com.fentafen.app.R;
import com.fentafen.app.R2;
import com.fentafen.app.maincard.CardDataItemForMain;
import com.fentafen.app.maincard.CardEventListenerForMainDefaultImpl;
import com.fentafen.app.maincard.CardItemViewFactoryForMain;
import com.fentafen.app.maincard.view.MainCardAdapter;
import com.fentafen.app.ui.LinearLayoutManagerEx;
import com.fentafen.commonbusiness.api.RxSchedulers;
import com.fentafen.commonbusiness.api.osea.ApiClient;
import com.fentafen.commonbusiness.base.SwipeActivity;
import com.fentafen.commonbusiness.card.CardDataItem;
import com.fentafen.commonbusiness.deliver.EventTracker;
import com.fentafen.commonbusiness.deliver.StatisticsBuilder;
import com.fentafen.commonbusiness.eventbus.FollowEvent;
import com.fentafen.commonbusiness.global.ToastUtils;
import com.fentafen.commonbusiness.image.ImageCacheManager;
import com.fentafen.commonbusiness.model.ResultDataWrapper;
import com.fentafen.commonbusiness.model.SearchUser;
import com.fentafen.commonbusiness.model.UserBasic;
import com.fentafen.commonbusiness.model.UserIdentity;
import com.fentafen.commonbusiness.ui.Tips;
import com.fentafen.commonbusiness.user.UserManager;
import com.fentafen.utils.device.DeviceUtils;
import com.fentafen.utils.utils.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.pelteno.view.recyclerview.interfaces.OnLoadMoreListener;
import com.pelteno.view.recyclerview.interfaces.OnNetWorkErrorListener;
import com.pelteno.view.recyclerview.interfaces.OnRefreshListener;

import com.fentafen.utils.net.NetworkUtils;

public class SearchActivity extends SwipeActivity implements OnRefreshListener, OnLoadMoreListener,
    Tips.TipCallback, OnNetWorkErrorListener, TextView.OnEditorActionListener {

  private Unbinder unbinder;

  @BindView(R2.id.list_view) protected LRecyclerView mListView;
  @BindView(R2.id.search_clear) ImageView mSearchClear;
  @BindView(R2.id.search_edittext) EditText mSearchEditText;
  @BindView(R2.id.cancel_btn) TextView mCancelText;
  @BindView(R2.id.tips) Tips mTips;

  protected MainCardAdapter adapter; // 用于清除adapter的数据
  protected LRecyclerViewAdapter recyclerAdapter;
  private String keyword;
  /**
   * One-based page number sent with each request; startSearch sets it to 1, and each loadNextPage
   * call adds one before requesting.
   */
  private int page;// 当前页码
  /**
   * Set by loadNextPage and cleared once a result or error comes back, so the handlers know
   * whether to finish the footer's loading state or roll back the page number.
   */
  protected boolean loadingMore = false;
  /**
   * Only used to detect a short page in toCardItems; it is not sent to the server.
   */
  private int pageSize = 20;
  private boolean destroyed;
  /**
   * Set by toCardItems when a page comes back shorter than pageSize, and reset only by
   * startSearch.
   */
  private boolean noMoreData = false; // 是否还有数据

  /**
   * Hides the keyboard and resets all paging state before the first request, so results from an
   * earlier keyword never mix with the new ones.
   */
  private void startSearch(String text) {
    showOrHideInputMethod(mSearchEditText, false);
    keyword = text;
    EventTracker.trackSearch(text);
    page = 1;
    noMoreData = false;
    mListView.setNoMore(false);
    // 重新搜索，清除已有的data
    adapter.clearData();

    requestSearchResults();
  }

  /**
   * The page is advanced before the request; showLoadError undoes the increment if this request
   * fails.
   */
  private void loadNextPage() {
    loadingMore = true;
    page += 1;
    requestSearchResults();
  }


  @Override protected int getPageDef() {
    return 30;
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.search_activity);
    //透明状态栏设置
    DeviceUtils.setTransparentStatusBar(this, true);
    unbinder = ButterKnife.bind(this);
    destroyed = false;

    // 初始化列表
    if (adapter == null) {
      // The adapter and wrapper are created only when still null, and the card listener routes
      // follow clicks into toggleFollow.
      adapter = new MainCardAdapter(this, new SearchCardAdapter(this), CardItemViewFactoryForMain.getFactory());
    }
    if (recyclerAdapter == null) {
      recyclerAdapter = new LRecyclerViewAdapter(adapter);
    }

    RecyclerView.LayoutManager layoutManager = this.createLayoutManager();
    mListView.setLayoutManager(layoutManager);
    // Image loading on the shared ImageCacheManager is paused while the list scrolls and resumed
    // once it settles to idle.
    mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
          ImageCacheManager.getInstance().resume();
        } else {
          ImageCacheManager.getInstance().pause();
        }
      }
    });
    mListView.setHasFixedSize(true);

    mListView.setFooterViewColor(R.color.pv_follow_recommend_text,
        R.color.pv_follow_recommend_text, R.color.pv_white);
    mListView.setAdapter(recyclerAdapter);
    // Pull-to-refresh is off, so new pages come only from load-more at the bottom of the list.
    mListView.setPullRefreshEnabled(false);
    mListView.setLoadMoreEnabled(true);
    mTips.showTipDefault(Tips.TipType.HideTip);
    mListView.setFootViewVisibile(View.VISIBLE);
    mListView.setFooterViewHint(null
        , this.getResources().getString(R.string.msg_list_footer_end)
        , null);
    mListView.setOnRefreshListener(this);
    mListView.setOnLoadMoreListener(this);
    if (mTips != null) {
      mTips.setTipCallback(this);
    }
    mListView.setFooterViewTextSize(14, 1);
    mListView.setFooterViewColor(R.color.pv_follow_recommend_text
        , R.color.white_50
        , R.color.transparent);
    mSearchEditText.setOnEditorActionListener(this);
    SearchTextWatcher searchTextWatcher = new SearchTextWatcher();
    mSearchEditText.addTextChangedListener(searchTextWatcher);
    // The keyboard is opened at once so the user can type a keyword; onPause hides it again.
    showOrHideInputMethod(mSearchEditText, true);
    mCancelText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    mSearchClear.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Clearing the text also triggers SearchTextWatcher, which hides the clear button again.
        mSearchEditText.setText("");
        showOrHideInputMethod(mSearchEditText, true);
      }
    });
  }

  @Override
  protected void onDestroy() {
    destroyed = true;
    // Resumes the shared image cache in case the activity is destroyed while a scroll had it
    // paused.
    ImageCacheManager.getInstance().resume();
    super.onDestroy();

  }

  /**
   * Only the keyboard's search action starts a search; for an empty trimmed query it shows a tip
   * and returns false, leaving the event unhandled.
   */
  @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
      String text = mSearchEditText.getText().toString().trim();
      if (TextUtils.isEmpty(text)) {
        Tip.makeText(this, getString(R.string.search_text_empty)).show();
        return false;
      }
      startSearch(text);
      return true;
    }

    return false;
  }

  // 添加关注或者取消关注事件，跳过本页发出的事件（来源 5）
  @Subscribe
  public void onFollowEvent(FollowEvent event) {
    // Events with source 5 come from this page's own follow action and are ignored, because
    // toggleFollow has already updated the row.
    if (adapter != null && event.source != 5) {
      List<CardDataItemForMain> lists = adapter.getDataList();// 需要判断之前有没有数据
      if (lists.size() > 0) {
        UserBasic userBasic = new UserBasic();
        userBasic.setUserId(event.getUserId());
        CardDataItemForMain dataItem = new CardDataItemForMain(11);
        dataItem.setType2(30);
        dataItem.setUser(userBasic);
        // The probe item carries only the event's user id, and the extractor keys every item by
        // user id, so each row in the list must have a non-null user.
        CardDataItemForMain newDataItem =
            ListUtils.findByKey(lists, dataItem,
                new ListUtils.KeyExtractor<CardDataItemForMain, String>() {
                  @Override public String getKey(CardDataItemForMain cardDataItemForMain) {
                    return cardDataItemForMain.getUser().getUserId();
                  }
                });
        // When a row with that user id exists, only its follow flag changes and the whole list is
        // redrawn.
        if (newDataItem != null) {
          newDataItem.getUser().setFollow(event.isFollowed());
          adapter.notifyDataSetChanged();
        }
      }
    }
  }

  @Override protected void onPause() {
    super.onPause();
    showOrHideInputMethod(mSearchEditText, false);
  }

  private RecyclerView.LayoutManager createLayoutManager() {
    LinearLayoutManagerEx linearLayoutManager =
        new LinearLayoutManagerEx(this, RecyclerView.VERTICAL, false);

    return linearLayoutManager;
  }

  @Override public void onTipClick() {
  }

  @Override
  public void onTipAction(int action, Object... obj) {

  }

  public void showRetryTip() {
    mTips.showTipDefault(Tips.TipType.Retry);
  }


  @Override public void reload() {
    // 网络连接的错误回调
  }

  public void requestSearchResults() {
    // Without a network, nothing is sent and the error path runs directly, which also rolls back a
    // pending load-more page.
    if (!NetworkUtils.isNetworkAvailable(this)) {
      showLoadError();
      return;
    }
    // The full-screen loading tip is shown only for an empty list, so a load-more keeps the
    // existing rows visible.
    if (mTips != null && adapter != null && adapter.isEmpty()) {
      mTips.showTipDefault(Tips.TipType.LoadingTip);
    }
    Map<String, Object> paramsMap = new HashMap<>();
    paramsMap.put("keyword", keyword);
    paramsMap.put("page", page);

    addRxDestroy(ApiClient.getInstance().getApi().searchUser(paramsMap)
        .compose(RxSchedulers.unwrapResult())
        .compose(RxSchedulers.ioToMain())
        .subscribe(new Consumer<List<SearchUser>>() {
          @Override public void accept(
              @NonNull List<SearchUser> searchUsers) throws Exception {
            // A null list is handled like a failed request rather than like an empty result.
            if (searchUsers != null) {
              //要转换DataItem
              showSearchResults(toCardItems(searchUsers));
            } else {
              showLoadError();
            }
          }
        }, new Consumer<Throwable>() {
          @Override public void accept(@NonNull Throwable throwable) throws Exception {
            showLoadError();
          }
        }));
  }

  @NonNull private List<CardDataItem> toCardItems(@NonNull List<SearchUser> users) {
    // Always returns a list, never null, so showSearchResults' null branch does not run for this
    // caller.
    List<CardDataItem> cardDataItemList = new ArrayList<>();
    if (users != null) {
      // A short page means the server has no more, e.g. 12 users with pageSize 20 sets noMoreData;
      // exactly 20 leaves it false and allows another request.
      if (users.size() < pageSize) {
        noMoreData = true;
      }
      boolean hasSingleResult = false;
      // The special flag applies only when the first page holds exactly one user whose identity
      // name equals the keyword exactly, with no case folding.
      if (page == 1 && users.size() == 1) {
        hasSingleResult = true;
      }
      int size = users.size();
      for (int i = 0; i < size; i++) {
        CardDataItemForMain dataItem = new CardDataItemForMain(11);
        UserBasic user = users.get(i).getUserBasic();
        UserIdentity identity = users.get(i).getIdentity();
        if (hasSingleResult && identity != null && keyword.equals(identity.getIdName())) {
          user.setSearchOseaId(true);
        } else {
          user.setSearchOseaId(false);
        }
        // A follow value of "1" marks the user as followed; if there is no relation object, the
        // user's follow flag is left untouched.
        if (users.get(i).getRelation() != null) {
          String follow = users.get(i).getRelation().getFollow();
          if ("1".equals(follow)) {
            user.setFollow(true);
          } else {
            user.setFollow(false);
          }
        }
        // Each result becomes a card with the same type values that onFollowEvent's probe item
        // uses.
        dataItem.setType2(30);
        dataItem.setUser(user);
        dataItem.setIdentity(identity);
        cardDataItemList.add(dataItem);
      }
    } else {
      noMoreData = true;
    }
    return cardDataItemList;
  }

  public void showLoadError() {
    // When a failed request was a load-more, the page goes back by one so the next attempt asks
    // for the same page again, e.g. a failed page 3 leaves page at 2 and the retry increments it
    // back to 3.
    if (loadingMore) {
      loadingMore = false;
      page -= 1;
      mListView.refreshComplete(adapter.getItemCount());
    }
    // An empty list gets the full-screen retry tip; if rows are already shown, only a toast
    // appears so they stay visible.
    if (adapter != null && adapter.isEmpty()) {
      showRetryTip();
    } else {
      ToastUtils.show(getString(R.string.load_fail));
    }
  }

  public void showSearchResults(List<CardDataItem> lists) {
    if (mTips != null) {
      mTips.showTipDefault(Tips.TipType.HideTip);
    }
    // Reports 1 when at least one card arrived and 0 when the list is empty or null.
    new StatisticsBuilder().addParam("result", ListUtils.isEmpty(lists) ? 0 : 1)
        .setEventId("search_result").send();

    if (!ListUtils.isEmpty(lists)) {
      if (loadingMore) {
        loadingMore = false;
      }
      // Finishes the footer's loading state before the new cards are appended, and then marks the
      // end of the list if this page was short.
      mListView.refreshComplete(adapter.getItemCount());
      adapter.addData(lists);
      if (noMoreData) {
        finishLoadMore(true);
      }
    } else {
      // An empty page on a fresh search shows the no-result tip; after earlier pages it only marks
      // the footer as having no more items.
      if (lists != null && lists.size() == 0) {
        if (loadingMore) {
          loadingMore = false;
          //上拉服务器无数据
          mListView.refreshComplete(adapter.getItemCount());
        }
        if (adapter.isEmpty()) {
          showNoResult();
        } else {
          finishLoadMore(true);
        }
      } else {
        // For a null list the retry tip replaces an empty list, while a list with rows keeps them
        // and shows a network error tip instead.
        loadingMore = false;
        mListView.refreshComplete(adapter.getItemCount());
        if (adapter.isEmpty()) {  //集中处理加载错误
          showRetryTip();
        } else {
          if (loadingMore) {
            mListView.setOnNetWorkErrorListener(this);
          }
          Tip.makeText(this, R.string.tip_net_work_error_connect).show();
        }
      }
    }
  }


  public void showNoResult() {
    EventTracker.trackEvent("search_noresult");
    if (mTips != null) {
      mTips.showTipDefault(Tips.TipType.NoDataTip_Search);
    }
  }

  // 更多处理
  public void finishLoadMore(boolean noMore) {
    // Both helpers pass true as the first argument and differ only in the second.
    if (mListView != null) {
      mListView.setNoMore(true, noMore);
    }
  }

  public void endLoadMore() {
    finishLoadMore(false);
  }


  @Override public void onLoadMore() {
    // Ignores load-more callbacks that arrive after onDestroy.
    if (destroyed) {
      return;
    }
    // For an empty list a page is requested even when noMoreData is set; otherwise the flag
    // decides between ending the footer and asking for the next page.
    if (adapter == null || adapter.isEmpty()) {
      loadNextPage();
    } else {
      if (noMoreData) {
        endLoadMore();
      } else {
        loadNextPage();
      }
    }
  }

  /**
   * Pull refresh is disabled in onCreate, but if this is called it uses the same choice as
   * onLoadMore, without the destroyed check.
   */
  @Override public void onRefresh() {
    if (adapter == null || adapter.isEmpty()) {
      loadNextPage();
    } else {
      if (noMoreData) {
        endLoadMore();
      } else {
        loadNextPage();
      }
    }
  }


  @Override public void onRetry() {
    // Repeats the request for the current page without changing page or loadingMore.
    requestSearchResults();
  }

  /**
   * Only changes what a follow click on a card does, sending it to toggleFollow; other card events
   * keep the base behaviour.
   */
  private class SearchCardAdapter extends CardEventListenerForMainDefaultImpl {

    public SearchCardAdapter(Activity activity) {
      super(activity);
    }

    @Override
    protected void clickFollow(CardDataItemForMain item) {
      toggleFollow(item);
    }
  }

  private class SearchTextWatcher implements TextWatcher {

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override public void afterTextChanged(Editable s) {
      // The clear button appears only when the trimmed text has content; INVISIBLE keeps the
      // button's space in the layout.
      String searchText = s.toString().trim();
      if (searchText.length() > 0) {
        mSearchClear.setVisibility(View.VISIBLE);
      } else {
        mSearchClear.setVisibility(View.INVISIBLE);
      }
    }
  }

  private void toggleFollow(final CardDataItemForMain cardItem) {
    if (cardItem == null) {
      return;
    }
    final UserBasic userBasic = cardItem.getUser();
    if (userBasic == null) {
      return;
    }
    // The tracked state is the one being switched to, the opposite of the user's current follow
    // flag.
    EventTracker.trackFollow(userBasic.getUserId(), 30
        , !userBasic.isFollow()
        , cardItem.getOwnVideo() == null ? null : cardItem.getOwnVideo()
            .getExpandPublicParamsForMediaItem());
    // The row's current flag chooses the request; the flag changes only after the server reports
    // success, so a failure leaves the row as it was.
    if (!userBasic.isFollow()) {
      EventTracker.trackEvent("follow_from_searchresults");
      addRxDestroy(ApiClient.getInstance()
          .getApi()
          .followUser(userBasic.getUserId())
          .compose(RxSchedulers.ioToMain())
          .compose(RxSchedulers.unwrapResult())
          .subscribe(new Consumer<ResultDataWrapper>() {
            @Override public void accept(@NonNull ResultDataWrapper resultDataWrapper)
                throws Exception {
              if (resultDataWrapper.isSucc()) {
                UserManager.getInstance().onFollowUser();
                FollowEvent followEvent = new FollowEvent(true, userBasic.getUserId());
                // Source 5 makes this page's own onFollowEvent skip the event, while other
                // subscribers still receive it.
                followEvent.source = 5;
                EventBus.getDefault().post(followEvent);
                userBasic.setFollow(true);
                adapter.notifyDataSetChanged();
              }
            }
          }, new Consumer<Throwable>() {
            @Override public void accept(@NonNull Throwable throwable) throws Exception {
              Tip.makeText(SearchActivity.this, R.string.follow_err_tip).show();
            }
          }));
    } else {
      EventTracker.trackEvent("unfollow_from_searchresults");
      addRxDestroy(ApiClient.getInstance()
          .getApi()
          .unfollowUser(userBasic.getUserId())
          .compose(RxSchedulers.ioToMain())
          .compose(RxSchedulers.unwrapResult())
          .subscribe(new Consumer<ResultDataWrapper>() {
            @Override public void accept(@NonNull ResultDataWrapper resultDataWrapper)
                throws Exception {
              if (resultDataWrapper != null && resultDataWrapper.isSucc()) {
                UserManager.getInstance().onUnfollowUser();
                FollowEvent followEvent = new FollowEvent(false, userBasic.getUserId());
                // The unfollow event uses source 1, which onFollowEvent here does not filter out.
                followEvent.source = 1;
                EventBus.getDefault().post(followEvent);
                userBasic.setFollow(false);
                adapter.notifyDataSetChanged();
              }
            }
          }, new Consumer<Throwable>() {
            @Override public void accept(@NonNull Throwable throwable) throws Exception {
              // A failed unfollow only shows a message, and the row stays marked as followed.
              ToastUtils.show(getString(R.string.un_follow_err_tip));
            }
          }));
    }
  }
}
