/*
 * Runs the topic search screen. Text typed into the input waits 500 ms on the main thread, then
 * goes to the presenter as a query. The presenter calls back through topics, onFailed and
 * clearSearchResult to fill or empty the list. Results arrive in pages: a footer entity marks the
 * end or a failed page load, and scrolling near the end asks for the next page until the last page
 * is reported. Choosing a row ends in goBack, which notifies TopicManager and passes the choice to
 * the host activity when that activity implements ITopicView.
 */
package com.fentafen.publish.topic;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentafen.commonbusiness.deliver.Statistics;
import com.fentafen.commonbusiness.global.OseaDataUtils;
import com.fentafen.commonbusiness.model.v3.media.OsaeMediaStat;
import com.fentafen.commonbusiness.model.v3.media.OseaMediaBasic;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.commonbusiness.ui.PromptTools;
import com.fentafen.commonbusiness.user.LoginStrategy;
import com.fentafen.commonbusiness.user.PvUserInfo;
import com.fentafen.commonbusiness.user.UserImpl;
import com.fentafen.publish.pub.base.mvp.BaseMVPFragment;
import com.fentafen.core.util.KeyboardUtils;
import com.fentafen.core.util.Util;
import com.fentafen.publish.R;
import com.fentafen.publish.topic.model.TopicVertexEntity;
import com.fentafen.publish.topic.presenter.TopicSearchPresenter;
import com.fentafen.publish.topic.utils.TopicManager;
import com.fentafen.publish.topic.view.ITopicSearchView;
import com.fentafen.publish.topic.view.ITopicView;
import com.fentafen.publish.widget.recycler.RecyclerAdapter;
import com.fentafen.publish.widget.recycler.VSRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class TopicSearchFragment extends BaseMVPFragment<TopicSearchPresenter> implements View.OnClickListener, TextWatcher, ITopicSearchView, RecyclerAdapter.OnItemClickListener<OseaVideoItem> {
    private static final String TAG_DIALOG = "RPOGRESS_DIALOG";
    /**
     * What code for the debounced search message; afterTextChanged posts it and handleMessageImpl
     * is the only place that reacts to it.
     */
    private static final int MSG_Search_execute = 1;

    private EditText input;

    private View clear;
    private View noData;
    private ImageView noDataDrawable;
    private TextView noDataText;

    private VSRecyclerView<OseaVideoItem> topicView;
    /**
     * Current footer row, or null; at most one is kept in the list so removeFoot can swap an end
     * marker for a failure marker.
     */
    private TopicVertexEntity foot;

    private DelayWorkHandler mDelayWorkHandler;
    /**
     * View types returned by getItemViewType; onCreateView and onItemClick switch on these same
     * values, so they must stay distinct.
     */
    private final int TOPIC_VIEW_TYPE_NORMAL = 0;
    private final int TOPIC_VIEW_TYPE_FIRST = 1;
    private final int TOPIC_VIEW_TYPE_NEW = 2;
    private final int TOPIC_VIEW_TYPE_LASE = 3;
    /**
     * Set from the presenter's last flag in topics; while true the scroll listener stops
     * requesting more pages.
     */
    private boolean isLastPage = false;

    /**
     * Handler on the main looper that holds the fragment weakly, so a delayed search message does
     * not keep a destroyed fragment alive and is simply dropped once it is collected.
     */
    private static class DelayWorkHandler extends Handler {
        WeakReference<TopicSearchFragment> fragmentRef;

        DelayWorkHandler(TopicSearchFragment fragment) {
            super(Looper.getMainLooper());
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TopicSearchFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.handleMessageImpl(msg);
            }
        }
    }

    public static TopicSearchFragment newInstance() {
        return new TopicSearchFragment();
    }

    /**
     * Builds a bare item for a typed topic name, with media type 7 on both the item and its basic
     * part and an empty stat, so getUseCount can still read a participate value from it.
     */
    public static OseaVideoItem createVideoItemForTopic(String topic) {
        OseaVideoItem entity = new OseaVideoItem();
        entity.setMediaType(7);
        OseaMediaBasic basic = new OseaMediaBasic();
        basic.setTitle(topic);
        basic.setMediaType(7);
        entity.setBasic(basic);
        entity.setStat(new OsaeMediaStat());
        return entity;
    }

    @Override
    public Context getAppContext() {
        return getContext();
    }


    /**
     * Returns the host activity only when it implements ITopicView, otherwise null; every caller
     * null-checks the result.
     */
    private ITopicView getTopicView() {
        Activity activity = getActivity();
        if (activity != null && activity instanceof ITopicView) {
            return (ITopicView) activity;
        }
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_topic_search;
    }

    @Override
    protected void init(View view, Bundle savedInstanceState) {
        clear = view.findViewById(R.id.topicSearchTopbarClear);
        clear.setOnClickListener(this);
        view.findViewById(R.id.topicSearchTopbarCancel).setOnClickListener(this);
        noData = view.findViewById(R.id.topicSearchNoData);
        noDataDrawable = view.findViewById(R.id.topicSearchNoDataDrawable);
        noDataText = view.findViewById(R.id.topicSearchNoDataText);
        noData.setOnClickListener(this);
        initInput(view);
        initTopicView(view);
        // The presenter is initialised with the arguments before the uid is set, and getArguments
        // must be non-null here because "uid" is read from it directly.
        mPresenter.init(getContext(), getArguments());
        String uid = getArguments().getString("uid");
        mPresenter.setUid(uid);
        ITopicView topicView = getTopicView();
        if (topicView != null) {
            VSTopicSource.getInstance();
            topicView.shootPageShow("21");
        }
        setClearVisible(false);
        // Only after this handler exists can afterTextChanged post a search.
        mDelayWorkHandler = new DelayWorkHandler(this);
    }

    private void initInput(View view) {
        input = view.findViewById(R.id.topicSearchTopbarInput);
        input.addTextChangedListener(this);
        input.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consumes only the Enter key-down, so Enter hides the keyboard instead of
                // inserting text; the search itself still comes from the debounced text watcher.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    //隐藏软键盘
                    KeyboardUtils.hideSoftInput(v);
                    return true;
                }
                return false;
            }
        });
    }

    private void initTopicView(View view) {
        topicView = view.findViewById(R.id.topicSearchTopic);
        topicView.setLinearLayout(RecyclerView.VERTICAL, false);
        topicView.initAdapter(new ArrayList<OseaVideoItem>(), new RecyclerAdapter.OnItemLoading<OseaVideoItem>() {

            // Formats the participate count: up to 9999 it is shown as is; above that it is
            // divided by 10000 with one decimal, so 12345 becomes "1.2" inside topic_use_count_wan
            // and 10000 becomes "1.0".
            private String getUseCount(OseaVideoItem basic) {
                int useCount = 0;
                if (basic.getStat() != null) {
                    useCount = basic.getStat().getParticipate();
                }
                if (useCount > 9999) {
                    return getString(R.string.topic_use_count_wan, String.format(Locale.getDefault(), "%.1f", useCount * 1F / 10000));
                }
                return getString(R.string.topic_use_count, useCount);
            }

            @Override
            public int getItemViewType(OseaVideoItem basic, int i) {
                // Footer-style entities are told apart by their flags, checked in order: first
                // wins over newOne, and any other entity is treated as the end footer.
                if (basic instanceof TopicVertexEntity) {
                    TopicVertexEntity entity = (TopicVertexEntity) basic;
                    if (entity.first) {
                        return TOPIC_VIEW_TYPE_FIRST;
                    } else if (entity.newOne) {
                        return TOPIC_VIEW_TYPE_NEW;
                    } else {
                        return TOPIC_VIEW_TYPE_LASE;
                    }
                }
                return TOPIC_VIEW_TYPE_NORMAL;
            }

            @Override
            public View onCreateView(ViewGroup parent, int viewType) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                switch (viewType) {
                    case TOPIC_VIEW_TYPE_NORMAL:
                        return inflater.inflate(R.layout.item_topic, parent, false);
                    case TOPIC_VIEW_TYPE_FIRST:
                        return inflater.inflate(R.layout.item_topic_unused, parent, false);
                    case TOPIC_VIEW_TYPE_NEW:
                        return inflater.inflate(R.layout.item_topic_new, parent, false);
                    case TOPIC_VIEW_TYPE_LASE:
                        return inflater.inflate(R.layout.item_topic_footer, parent, false);
                }
                return inflater.inflate(R.layout.item_topic, parent, false);
            }

            @Override
            public void onLoadView(View view, int viewType, OseaVideoItem basic, int i) {
                switch (viewType) {
                    case TOPIC_VIEW_TYPE_NORMAL:
                        ImageView icon = view.findViewById(R.id.topicItemIcon);
                        TextView title = view.findViewById(R.id.topicItemTitle);
                        TextView desc = view.findViewById(R.id.topicItemDesc);
                        desc.setText(getUseCount(basic));
                        OseaDataUtils.setHightLightTx(title, basic.getBasic(), null);
                        icon.setImageResource(R.mipmap.icon_topic);
                        break;
                    case TOPIC_VIEW_TYPE_FIRST:
                        break;
                    case TOPIC_VIEW_TYPE_NEW:
                        ImageView iocon = view.findViewById(R.id.topicItemIcon);
                        TextView ititle = view.findViewById(R.id.topicItemTitle);
                        // The new-topic row shows the current input text, not the item's own
                        // title, placed into an HTML string resource and rendered with
                        // Html.fromHtml.
                        ititle.setText(Html.fromHtml(String.format(getString(R.string.topic_new_title), input.getText().toString())));
                        iocon.setImageResource(R.mipmap.icon_topic);
                        break;
                    case TOPIC_VIEW_TYPE_LASE:
                        break;
                }
            }
        });
        topicView.setOnItemClickListener(this);
        topicView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (isLastPage) return;
                // Finds the adapter position of the last attached child. If the list holds no more
                // than five items beyond it, the next page is requested; for example, 20 items
                // with the last visible at position 15 gives 20 <= 20 and loads more.
                int childPosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
                if (topicView.getCount() <= childPosition + 5) {
                    mPresenter.nextPage();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.topicSearchTopbarClear) {
            input.getText().clear();
        } else if (v.getId() == R.id.topicSearchTopbarCancel) {
            input.getText().clear();
            ITopicView topicView = getTopicView();
            if (topicView != null) {
                topicView.goHome();
            }
        } else if (v.getId() == R.id.topicSearchNoData) {
            mPresenter.query(input.getText().toString());
            topicView.reload(new ArrayList<OseaVideoItem>());
            refreshNoData(false, false, R.string.topic_search_no_data, R.mipmap.icon_topic_search_no_data);
        }
    }

    private void setClearVisible(boolean visible) {
        if (clear != null) {
            clear.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Cancels any pending search before posting a new one, so typing "a" then "ab" within 500
        // ms sends only one query, for "ab".
        mDelayWorkHandler.removeMessages(MSG_Search_execute);
        mDelayWorkHandler.sendEmptyMessageDelayed(MSG_Search_execute, 500);
    }

    public void showKeyboard() {
        // Guards against calls after the fragment is detached, when getActivity would be null.
        if (!isAdded()) return;
        input.setFocusable(true);
        input.setFocusableInTouchMode(true);
        input.requestFocus();
        //获取InputMethodManager，显示软键盘
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Requests the soft keyboard after focus is forced onto the input; onResume calls this on
        // every resume.
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    private void handleMessageImpl(Message msg) {
        if (msg.what == MSG_Search_execute) {
            String topic = input.getText().toString();
            mPresenter.query(topic);
            // The clear button shows only while the input holds text.
            setClearVisible(!TextUtils.isEmpty(topic));
        }

    }


    /**
     * The force flag sets whether the no-data view is enabled and so clickable for a retry. Only a
     * failed first page passes true; an empty result stays inert.
     */
    private void refreshNoData(boolean force, boolean visible, int text, int drawable) {
        noDataDrawable.setImageResource(drawable);
        noDataText.setText(text);
        noData.setVisibility(visible ? View.VISIBLE : View.GONE);
        topicView.setVisibility(visible ? View.GONE : View.VISIBLE);
        noData.setEnabled(force);
    }

    private boolean isFromHost() {
        return true;
    }

    @Override
    public void goBack(OseaVideoItem entity) {
        KeyboardUtils.hideSoftInput(getActivity());
        ITopicView topicView = getTopicView();
        // Without an ITopicView host, nothing else runs, so TopicManager gets no notification
        // either.
        if (topicView == null) return;
        if (isFromHost()) {
            if (entity == null) {
                // A null entity is reported as a failure; otherwise success carries the media id
                // as a string and the basic title.
                TopicManager.getInstance().notifyFailure();
            } else {
                TopicManager.getInstance().notifySuccess(entity.getMediaId() + "", entity.getBasic().getTitle());
            }
        }
        topicView.goBack(entity);
        topicView.shootTopicClick(2, 2, entity != null ? entity.getMediaId() + "" : "");
    }

    @Override
    public void topics(List<OseaVideoItem> result, int offset, boolean firstPage, boolean last) {
        // The empty state applies only to a first page with no results; an empty later page just
        // adds nothing.
        boolean empty = firstPage && Util.isEmpty(result);
        refreshNoData(false, empty, R.string.topic_search_no_data, R.mipmap.icon_topic_search_no_data);
        removeFoot();
        isLastPage = last;
        // The end footer is appended to the given result list itself, and only when there is
        // something above it to end.
        if (last && !empty) {
            foot = new TopicVertexEntity();
            foot.last = true;
            foot.string = R.string.topic_no_more;
            result.add(foot);
        }
        // A first page replaces the list; later pages append to it.
        if (firstPage) {
            topicView.reload(result);
        } else {
            topicView.addItems(result);
        }

    }

    private void removeFoot() {
        // Clears the reference only when the footer is still in the list, so a footer dropped by a
        // reload stays referenced until the next call.
        if (foot != null && topicView.containsItem(foot)) {
            topicView.removeItem(foot);
            foot = null;
        }
    }

    @Override
    public void onCreateTopicFailed(boolean duplicated) {
        PromptTools.getPromptImpl().showToast(R.string.topic_create_failed);
    }

    @Override
    public void onFailed(boolean firstPage) {
        // On a first-page failure the whole list is replaced by an enabled retry view. On a later
        // page the end footer is replaced by a failure footer, and isLastPage is left unchanged.
        KeyboardUtils.hideSoftInput(input);
        if (firstPage) {
            refreshNoData(true, true, R.string.topic_msg_failed_firstPage, R.mipmap.icon_topic_search_no_data);
        } else {
            removeFoot();
            foot = new TopicVertexEntity();
            foot.last = true;
            foot.string = R.string.topic_msg_failed_more;
            topicView.addItem(foot);
        }
    }

    @Override
    public void clearSearchResult() {
        topicView.reload(new ArrayList<OseaVideoItem>());
    }

    @Override
    public void onItemClick(View view, int type, OseaVideoItem basic, int pos) {
        switch (type) {
            case TOPIC_VIEW_TYPE_FIRST:
                // The unused-topic row returns with no topic, which goBack reports to TopicManager
                // as a failure.
                goBack(null);
                break;
            case TOPIC_VIEW_TYPE_NORMAL:
                goBack(basic);
                HashMap<String, String> params = new HashMap<>();
                params.put("page", "56");
                params.put("btn", "102");
                params.put("group_id", basic.getMediaId());
                Statistics.onEventDeliverForAll("choose_grouplist_click", params);
                break;
            case TOPIC_VIEW_TYPE_NEW:
                if (isFromHost()) {
                    // Creating a topic needs a logged-in user: the presenter gets the current user
                    // id and the input text. Otherwise the login flow starts, which casts the
                    // context to Activity. Either way the 103 click event below is sent.
                    if (PvUserInfo.getInstance().isLogin()) {
                        mPresenter.setUid(PvUserInfo.getInstance().getUserId());
                        mPresenter.newTopic(input.getText().toString());
                        KeyboardUtils.hideSoftInput(view);
                    } else {
                        UserImpl.getInstance().login((Activity)getContext(), "login_from_topic", LoginStrategy.UPLOAD_TAG);
                    }
                } else {
                    goBack(createVideoItemForTopic(input.getText().toString()));
                }
                HashMap<String, String> params1 = new HashMap<>();
                params1.put("page", "56");
                params1.put("btn", "103");
                Statistics.onEventDeliverForAll("choose_grouplist_click", params1);
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        showKeyboard();
    }
}
