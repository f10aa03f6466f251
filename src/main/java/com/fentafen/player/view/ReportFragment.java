/*
 * Shows a single-choice list of report reasons for a video or a comment and sends the chosen one
 * to the server. onViewCreated reads the arguments and fills the list. Each row's click marks one
 * ReportOption as selected and enables the send text. sendReport then submits the first selected
 * option, resets the list and closes the page 1200 ms later. The page type from the arguments
 * picks both the request and the tracking events, and closing goes through the host activity's
 * back handling.
 */
package com.fentafen.player.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelteno.view.SimpleCommNavUi;
import com.pelteno.view.toast.Tip;
import com.fentafen.commonbusiness.api.ApiResponse2;
import com.fentafen.commonbusiness.api.RxSchedulers;
import com.fentafen.commonbusiness.api.osea.ApiClient;
import com.fentafen.commonbusiness.base.CommonActivityFragment;
import com.fentafen.commonbusiness.deliver.EventTracker;
import com.fentafen.player.R;
import com.fentafen.player.R2;
import com.fentafen.player.v1.logic.CommentSwitch;
import com.fentafen.utils.system.DensityUtils;

import io.reactivex.disposables.Disposable;

import io.reactivex.annotations.NonNull;

import io.reactivex.functions.Consumer;

import com.fentafen.utils.net.NetworkUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ReportFragment extends CommonActivityFragment implements DialogInterface.OnDismissListener {


    @BindView(R2.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R2.id.report_send_tx)
    TextView reportSendTx;

    ReportAdapter adapter;
    public static final String REPORT_ID_KEY = "report_id";
    public static final String CONTENT_ID_KEY = "content_id";
    public static final String COMMENT_ID_KEY = "comment_id";
    /**
     * Holds the resource id of a string array whose entries have the form id.label.
     */
    public static final String REPORT_ITEM_ARRAY_ID_KEY = "repoet_item_array_id";
    public static final String REPORT_PAGE_TYPE_KEY = "report_page_type";
    public static final int PAGE_TYPE_VIDEO = 1;
    public static final int PAGE_TYPE_COMMENT = 2;
    String videoId;
    String contentId;
    String commentId;//评论id
    int reportItemArrayId;
    int reportPageType;//1视频页面,2评论页面
    /**
     * Built once in initReportOptions and shared with the adapter, so selection changes made on
     * these objects show up after notifyDataSetChanged.
     */
    List<ReportOption> reportOptions;


    private void initReportOptions() {

        Bundle bundle = getArguments();
        if (bundle != null) {
            videoId = bundle.getString(REPORT_ID_KEY);
            contentId = bundle.getString(CONTENT_ID_KEY);
            commentId = bundle.getString(COMMENT_ID_KEY);
            reportItemArrayId = bundle.getInt(REPORT_ITEM_ARRAY_ID_KEY);
            reportPageType = bundle.getInt(REPORT_PAGE_TYPE_KEY);
        }
        String[] reportItems = getContext().getResources().getStringArray(reportItemArrayId);
        List<String> items = Arrays.asList(reportItems);
        reportOptions = new ArrayList<>(items.size());
        for (String item : items) {
            // Splits at the first dot only, so each entry needs at least one dot: '3.Spam. Ads'
            // gives reportId '3' and label 'Spam. Ads'.
            String[] splits = item.split("\\.", 2);
            reportOptions.add(new ReportOption(splits[0], splits[1]));
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter keeps this same list, not a copy, so the row tags set in onBindViewHolder
        // are the objects that sendReport later scans.
        adapter = new ReportAdapter(reportOptions);

        recyclerView.setAdapter(adapter);

    }


    private void sendReasonReport(String reportId) {
        // With CommentSwitch.isEnabled() false, nothing is tracked or sent.
        if (!CommentSwitch.isEnabled()){
            return;
        }
        EventTracker.track("report_send_click");
        Disposable disposable = null;

        // Any page type other than PAGE_TYPE_VIDEO takes the comment branch below.
        if (reportPageType == PAGE_TYPE_VIDEO) {
            HashMap<String, String> extraParams = new HashMap<>();
            extraParams.put("video_id", videoId);
            extraParams.put("report_id", reportId);
            EventTracker.trackWithParams("report_video_send_click", extraParams);

            // Each callback checks getHostActivity() for null before showing a Tip, since the
            // response can come after the host is gone.
            disposable = ApiClient.getInstance().getApi().reportVideo(videoId, reportId)
                    .compose(RxSchedulers.io())
                    .compose(RxSchedulers.mainThread())
                    .subscribe(new Consumer<ApiResponse2>() {
                        @Override
                        public void accept(@NonNull ApiResponse2 apiResponse2) throws Exception {
                            String okText = getResources().getString(R.string.pv_reported_submit_ok);
                            if (getHostActivity() != null) {
                                Tip.makeText(getHostActivity(), okText).show();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            if (getHostActivity() != null) {
                                Tip.makeText(getHostActivity(), R.string.pv_reported_submit_fail).show();
                            }
                        }
                    });


        }else {
            EventTracker.trackReport(videoId, contentId, commentId);
            HashMap<String, Object> requestParams = new HashMap<>();
            requestParams.put("videoId", videoId);
            requestParams.put("reasonId", reportId);
            // cmtId is sent as an empty string when commentId is null or empty, so the map never
            // holds a null value for it.
            requestParams.put("cmtId", TextUtils.isEmpty(commentId) ? "" : commentId);
            disposable = ApiClient.getInstance().getApi().reportComment(requestParams)
                    .compose(RxSchedulers.<ApiResponse2>io())
                    .compose(RxSchedulers.<ApiResponse2>mainThread())
                    .subscribe(new Consumer<ApiResponse2>() {
                        @Override
                        public void accept(@NonNull ApiResponse2 apiResponse2) throws Exception {
                            if (getHostActivity() != null) {
                                Tip.makeText(getHostActivity(), R.string.pv_reported_submit_ok).show();
                            }
                            EventTracker.track("plts_tjclick");
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            if (getHostActivity() != null) {
                                Tip.makeText(getHostActivity(), R.string.pv_reported_submit_fail).show();
                            }
                        }
                    });
        }
        if (disposable != null) {
            // The subscription is handed to addRxDestroy from the base class instead of being
            // dropped.
            addRxDestroy(disposable);
        }


    }


    @Override
    protected void initData() {
        // If navUi is absent, neither the title nor the back listener is set.
        if (navUi != null) {
            navUi.setTitle(R.string.osml_share_report);
            navUi.setOnBackPressedListener(new SimpleCommNavUi.IOnBackPressed() {
                @Override
                public void onBackPressed() {
                    // A back press records the event for the page type, and none for other values,
                    // then closes the page.
                    if (reportPageType == PAGE_TYPE_VIDEO) {
                        EventTracker.track("report_video_back_click");
                    }else if (reportPageType == PAGE_TYPE_COMMENT) {
                        EventTracker.track("plts_fhclick");
                    }
                    dismiss();
                }
            });
        }

    }

    @Override
    public int getPageDef() {
        return 8;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.report_dialog_ui;
    }

    @Override
    protected boolean useButterKnife() {
        return true;
    }

    // 提供单选功能
    static class ReportOption {
        boolean selected;//是否被选中
        String reportId;
        String label;

        public ReportOption(String reportId, String label) {
            this.reportId = reportId;
            this.label = label;
        }
    }


    /**
     * Row 0 is a header built in code, and row p shows items.get(p - 1). For example, with three
     * options getItemCount returns 4 and row 3 shows the third option.
     */
    class ReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<ReportOption> items;
        public static final int VIEW_TYPE_HEADER = 0;
        public static final int VIEW_TYPE_OTHER = 1;
        public static final int VIEW_TYPE_ITEM = 2;

        public ReportAdapter(List<ReportOption> items) {
            this.items = items;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            int type = getItemViewType(position);
            // The header row has nothing to bind; its text is set once in onCreateViewHolder.
            if (type == VIEW_TYPE_ITEM) {
                if (viewHolder instanceof ReportItemViewHolder) {
                    ((ReportItemViewHolder) viewHolder).textView.setText(items.get(position - 1).label);
                    ((ReportItemViewHolder) viewHolder).textView.setSelected(items.get(position - 1).selected);
                    ((ReportItemViewHolder) viewHolder).textView.setTag(items.get(position - 1));//用于标记是哪个选项被选中

                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Any view type other than VIEW_TYPE_HEADER inflates the single-choice row layout.
            if (viewType == VIEW_TYPE_HEADER) {
                TextView headerView = new TextView(parent.getContext());
                headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                headerView.setGravity(Gravity.CENTER);
                headerView.setPadding(0, DensityUtils.dp(parent.getContext(), 20), 0, DensityUtils.dp(parent.getContext(), 20));
                headerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
                headerView.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.white));
                headerView.setText(R.string.pv_report_video_illustration);

                return new HeaderViewHolder(headerView);
            }

            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.pv_common_single_choice_item, parent, false);
            return new ReportItemViewHolder(v);
        }

        @Override
        public int getItemCount() {
            // A null list gives 0 rows, and an empty one gives only the header.
            return items == null ? 0 : items.size() + 1;//需要把headerView也算进去
        }

        @Override
        public int getItemViewType(int position) {
            int type = VIEW_TYPE_ITEM;
            if (position == 0) {
                type = VIEW_TYPE_HEADER;
            }
            return type;
        }
    }

    /**
     * Wraps the header TextView and holds no fields, since the header never changes after
     * creation.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {


        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    @OnClick(R2.id.report_send_tx)
    public void sendReport() {
        // Without a network the tap is ignored silently: no request, no reset and no close.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            return;
        }

        // Only the first selected option is sent; onReportItemSelected keeps at most one selected,
        // so the break only cuts the scan short.
        for (ReportOption option : reportOptions) {
            if (!option.selected) {
                continue;
            }
            sendReasonReport(option.reportId);

            //将item重置
            option.selected = false;
            // The send text stays disabled until a row is selected again.
            reportSendTx.setEnabled(false);
            adapter.notifyDataSetChanged();
            break;
        }

        // The page closes 1200 ms later whether or not an option was found and sent.
        if (reportSendTx != null) {
            reportSendTx.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, 1200);
        }

    }

    /**
     * Row holder for one report option; ButterKnife.bind in the constructor looks up textView and
     * wires its click to onReportItemSelected.
     */
    class ReportItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R2.id.list_item_tx)
        TextView textView;


        public ReportItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R2.id.list_item_tx)
        public void onReportItemSelected(View view) {
            reportSendTx.setEnabled(true);
            // The tag is the ReportOption set in onBindViewHolder. Comparing by identity marks
            // exactly that one as selected and clears all others, so two options with the same
            // label stay distinct.
            ReportOption op = (ReportOption) view.getTag();
            for (ReportOption item : reportOptions) {
                item.selected = item == op;
            }
            // Refreshes every row so each textView's selected state follows the new flags.
            adapter.notifyDataSetChanged();

        }
    }

    private void dismiss() {
        Activity activity = getHostActivity();
        // Closes through the host activity's back handling; a missing or finishing activity is
        // left alone.
        if (activity != null && !activity.isFinishing()) {
            activity.onBackPressed();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs before the tracking below so that reportPageType, read from the arguments here, is
        // set when the events are picked.
        initReportOptions();
        if (reportPageType == PAGE_TYPE_VIDEO) {
            EventTracker.track("report_video_page_view");
        }else if (reportPageType == PAGE_TYPE_COMMENT) {
            EventTracker.track("plts_pv");
        }
        // report_page_view is tracked for every page type, after the type-specific event.
        EventTracker.track("report_page_view");
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }
}
