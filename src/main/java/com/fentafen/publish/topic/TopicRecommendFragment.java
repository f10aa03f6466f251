/*
 * Shows the topic picker's default page: a tappable history strip of past topics, a vertical list
 * of recommended topics loaded in pages, and a no-data panel that can retry. The presenter created
 * in onCreate starts loading in initViews and answers through recommend, refreshHistory and
 * onFailed, which update the views. At most one footer entity, held in foot, sits at the end of
 * the list and marks either the last page or a failed page load. Taps on history chips and list
 * rows both go to goBack, which notifies TopicManager when the host opened the picker, passes the
 * choice to the hosting ITopicView activity and records click statistics.
 */
package com.fentafen.publish.topic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fentafen.commonbusiness.base.CommonActivityFragment;
import com.fentafen.commonbusiness.deliver.Statistics;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.core.util.Util;
import com.fentafen.publish.R;
import com.fentafen.publish.topic.model.TopicVertexEntity;
import com.fentafen.publish.topic.presenter.TopicRecommendAndHistoryPresenter;
import com.fentafen.publish.topic.utils.TopicManager;
import com.fentafen.publish.topic.view.ITopicRecommendAndHistoryView;
import com.fentafen.publish.topic.view.ITopicView;
import com.fentafen.publish.widget.flowlayout.FlowLayout;
import com.fentafen.publish.widget.recycler.RecyclerAdapter;
import com.fentafen.publish.widget.recycler.VSRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * 推荐话题
 */
public class TopicRecommendFragment extends CommonActivityFragment implements ITopicRecommendAndHistoryView, RecyclerAdapter.OnItemClickListener<OseaVideoItem> {

    private View          noData;
    private ImageView     noDataDrawable;
    private TextView      noDataText;
    private View          history;
    private FlowLayout<OseaVideoItem> flowLayout;
    private VSRecyclerView<OseaVideoItem> topicView;
    /**
     * Current list footer, or null. removeFoot clears it before recommend or onFailed adds a new
     * one, so the list never holds two footers.
     */
    private TopicVertexEntity foot;

    /**
     * View types chosen by getItemViewType: NORMAL for plain topics, FIRST for a TopicVertexEntity
     * whose first flag is set, LASE for any other TopicVertexEntity such as the footer.
     */
    private final int TOPIC_VIEW_TYPE_NORMAL = 0;
    private final int TOPIC_VIEW_TYPE_FIRST = 1;
    private final int TOPIC_VIEW_TYPE_LASE = 2;
    private TopicRecommendAndHistoryPresenter mPresenter;
    private boolean isLastPage = false;

    private void initHistory(View rootView) {
        rootView.findViewById(R.id.recommendHistoryClear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.clearHistory();
            }
        });

        history = rootView.findViewById(R.id.recommendHistoryHome);
        flowLayout = rootView.findViewById(R.id.recommendHistory);
        flowLayout.setOnItemListener(new FlowLayout.OnItemClickListener<OseaVideoItem>() {
            @Override
            public void onItemClick(View view, OseaVideoItem entity, int position) {
                // Manual code 1 marks a pick from history; list rows pass 2.
                goBack(entity, 1);
            }
        });
        flowLayout.setAdapter(null, new FlowLayout.ItemAdapter<OseaVideoItem>() {
            @Override
            public View createView(ViewGroup group) {
                return LayoutInflater.from(getContext()).inflate(R.layout.item_history, group, false);
            }

            @Override
            public void bindView(View view, OseaVideoItem entity) {
                TextView t = view.findViewById(R.id.historyTitle);
                // Each history chip shows only the topic title.
                t.setText(entity.getBasic().getTitle());
            }
        });
    }

    private void initNoData(View rootView) {
        noData = rootView.findViewById(R.id.topicRecommendNoData);
        noDataDrawable = rootView.findViewById(R.id.topicRecommendNoDataDrawable);
        noDataText = rootView.findViewById(R.id.topicRecommendNoDataText);
        noData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry restarts the first recommendation page, then hides and disables the panel
                // so the list shows while loading and further taps do nothing until onFailed
                // enables it again.
                mPresenter.requestRecommend();
                refreshNoData(false,false,R.string.topic_recommend_no_data,R.mipmap.icon_topic_search_no_data);
            }
        });
    }

    private void initRecommend(View rootView) {
        topicView = rootView.findViewById(R.id.recommendTopic);
        topicView.setLinearLayout(RecyclerView.VERTICAL, false);
        topicView.initAdapter(new ArrayList<OseaVideoItem>(), new RecyclerAdapter.OnItemLoading<OseaVideoItem>() {

            // A missing stat counts as 0. Counts above 9999 switch to the ten-thousand unit with
            // one decimal: 12345 gives 12345 / 10000 = 1.2345, shown as "1.2". A count of 9999
            // stays a plain number.
            private String getUseCount(OseaVideoItem entity) {
                int count = 0;
                if (entity.getStat() != null) {
                    count = entity.getStat().getParticipate();
                }

                if (count > 9999) {
                    return getString(R.string.topic_use_count_wan, String.format(Locale.getDefault(), "%.1f", count * 1f / (10000f)));
                } else {
                    return getString(R.string.topic_use_count, count);
                }

            }

            @Override
            public int getItemViewType(OseaVideoItem entity, int pos) {
                if (entity instanceof TopicVertexEntity) {
                    return ((TopicVertexEntity) entity).first ? TOPIC_VIEW_TYPE_FIRST : TOPIC_VIEW_TYPE_LASE;
                } else {
                    return TOPIC_VIEW_TYPE_NORMAL;
                }
            }

            @Override
            public View onCreateView(ViewGroup group, int type) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                switch (type) {
                    case TOPIC_VIEW_TYPE_NORMAL:
                        return inflater.inflate(R.layout.item_topic, group, false);
                    case TOPIC_VIEW_TYPE_FIRST:
                        return inflater.inflate(R.layout.item_topic_unused, group, false);
                    case TOPIC_VIEW_TYPE_LASE:
                        return inflater.inflate(R.layout.item_topic_footer, group, false);
                    // Unknown types fall back to the normal topic layout.
                    default:
                        return inflater.inflate(R.layout.item_topic, group, false);
                }
            }

            @Override
            public void onLoadView(View view, int type, OseaVideoItem entity, int pos) {
                switch (type) {
                    case TOPIC_VIEW_TYPE_NORMAL:
                        ImageView icon = view.findViewById(R.id.topicItemIcon);
                        TextView title = view.findViewById(R.id.topicItemTitle);
                        TextView desc = view.findViewById(R.id.topicItemDesc);
                        desc.setText(getUseCount(entity));
                        title.setText(entity.getBasic().getTitle());
                        icon.setImageResource(R.mipmap.icon_topic);
                        break;
                    // Only the footer type binds text, from the string resource id stored on the
                    // entity. It then falls into the FIRST case, whose break only ends the switch,
                    // so the FIRST layout is left as inflated.
                    case TOPIC_VIEW_TYPE_LASE:
                        if(entity instanceof TopicVertexEntity){
                            TextView textView = view.findViewById(R.id.topicFooterText);
                            TopicVertexEntity vertexEntity = (TopicVertexEntity) entity;
                            textView.setText(vertexEntity.string);
                        }
                    case TOPIC_VIEW_TYPE_FIRST:
                        break;
                }
            }
        });
        // Row taps reach onItemClick, which acts on the view type chosen above.
        topicView.setOnItemClickListener(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_topic_recommend;
    }

    @Override
    protected void findViews(View rootView) {
        super.findViews(rootView);
        // All three view groups are looked up here, before initViews or any presenter callback
        // uses them.
        initNoData(rootView);
        initHistory(rootView);
        initRecommend(rootView);
    }

    @Override
    public int getPageDef() {
        return 66;
    }

    @Override
    protected void initViews() {
        // The presenter needs the context before either request. History and recommendations load
        // independently and come back through refreshHistory and recommend.
        mPresenter.init(getContext());
        mPresenter.requestHistory();
        mPresenter.requestRecommend();
        ITopicView v = getTopicView();
        // The page-show event is sent only when the host activity implements ITopicView.
        if (v != null) {
            Objects.requireNonNull(VSTopicSource.getInstance());
            v.shootPageShow("20");
        }
    }

    /**
     * visible switches between the panel and the list, so only one of them is ever shown. enable
     * decides whether tapping the panel retries.
     */
    private void refreshNoData(boolean enable, boolean visible, int msgResId, int imgResId) {
        noDataDrawable.setImageResource(imgResId);
        noDataText.setText(msgResId);
        noData.setVisibility(visible ? View.VISIBLE : View.GONE);
        topicView.setVisibility(visible ? View.GONE : View.VISIBLE);
        noData.setEnabled(enable);
    }

    private void removeFoot() {
        // The containsItem check skips removal when the footer has already left the list. foot is
        // then kept.
        if (foot != null && topicView.containsItem(foot)) {
            topicView.removeItem(foot);
            foot = null;
        }
    }

    @Override
    public void onFailed(boolean firstPage) {
        // A failed first page shows the panel enabled, so a tap retries. A failed later page
        // replaces any footer with a failure footer appended below the rows already loaded.
        if (firstPage) {
            refreshNoData(true,true, R.string.topic_msg_failed_firstPage, R.mipmap.icon_topic_search_no_data);
        } else {
            removeFoot();
            foot = new TopicVertexEntity();
            foot.last = true;
            foot.string = R.string.topic_msg_failed_more;
            topicView.addItem(foot);
        }
    }

    private ITopicView getTopicView() {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof ITopicView) {
            return (ITopicView) activity;
        }
        return null;
    }

    /**
     * Returns false when no arguments were set. Otherwise it compares the "from" value, which the
     * activity copies from its launch extra and defaults to OPEN_BY_PUBLISH.
     */
    private boolean isFromHost() {
        Bundle b = getArguments();
        if (b == null) {
            return false;
        }
        return getArguments().getInt("from") == TopicSearchActivity.OPEN_BY_HOST;
    }

    /**
     * manual is 1 for history picks and 2 for list rows. A null entity comes from a FIRST-type
     * row.
     */
    private void goBack(OseaVideoItem entity,int manual) {
        ITopicView v = getTopicView();
        if (v == null) {
            return;
        }

        // TopicManager hears about the choice only when the host opened the picker. A null entity
        // is reported as a failure.
        if (isFromHost()) {
            if (entity == null) {
                TopicManager.getInstance().notifyFailure();
            } else {
                TopicManager.getInstance().notifySuccess(entity.getBasic().getMediaId(), entity.getBasic().getTitle());
            }
        }
        v.goBack(entity);
        // Statistics use an empty id when no topic was chosen.
        final String id=entity == null ? "" : String.valueOf(entity.getBasic().getMediaId());
        v.shootTopicClick(1,manual, id);

        HashMap<String, String> map = new HashMap<>();
        map.put("page", "56");
        map.put("btn", "101");
        map.put("group_id", id);
        Statistics.onEventDeliverForAll("choose_grouplist_click", map);
    }

    public static TopicRecommendFragment newInstance() {
        TopicRecommendFragment fragment = new TopicRecommendFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created here and registered through add. The listeners and initViews
        // all use mPresenter, so this must run before them.
        add(mPresenter = new TopicRecommendAndHistoryPresenter(this, this));
    }

    @Override
    public void recommend(List<OseaVideoItem> data, int pageIndex, boolean isEmpty, boolean lastPage) {

        // The old footer is dropped first so a new page never follows a stale one. The no-data
        // panel shows only when the list is being replaced and the new data is empty.
        removeFoot();
        refreshNoData(false,isEmpty && Util.isEmpty(data),R.string.topic_recommend_no_data, R.mipmap.icon_topic_search_no_data);
        isLastPage = lastPage;
        if(lastPage){
            // The last-page footer is appended to the caller's list itself, so that list must
            // accept additions.
            foot = new TopicVertexEntity();
            foot.last = true;
            foot.string = R.string.topic_no_more;
            data.add(foot);
        }

        // isEmpty replaces the whole list, as for a first page or a retry. Otherwise the rows are
        // appended to those already shown.
        if (isEmpty) {
            topicView.reload(data);
        } else {
            topicView.addItems(data);
        }
    }

    @Override
    public void onItemClick(View parent, int type, OseaVideoItem entity, int pos) {
        switch (type) {
            case TOPIC_VIEW_TYPE_NORMAL:
                goBack(entity,2);
                break;
            case TOPIC_VIEW_TYPE_FIRST:
                goBack(null,2);
                break;
            // Footer taps do nothing.
            case TOPIC_VIEW_TYPE_LASE:

                break;
        }
    }

    @Override
    public void refreshHistory(List<OseaVideoItem> data) {
        // The whole history section is hidden when there is nothing to show.
        history.setVisibility(Util.isEmpty(data) ? View.GONE : View.VISIBLE);
        flowLayout.setItems(data);
    }
}
