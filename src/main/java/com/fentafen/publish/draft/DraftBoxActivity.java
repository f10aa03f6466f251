/*
 * Shows the user's saved drafts in a vertical list and lets them open one, delete one, or clear
 * them all. A DraftPresenter built in onCreate reloads on every onResume and calls back either
 * showDraftsBox or showEmptyDraftsBox. showDraftsBox builds a new adapter and routes its item
 * callbacks to the presenter and DraftUtils. The drafts field is shared by showDraftsBox and the
 * clear-all dialog. Each deletion logs a drafts_page_click event and posts a DraftChangedEvent on
 * the default EventBus.
 */
package com.fentafen.publish.draft;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pelteno.view.dialog.ConfirmDialog;
import com.fentafen.commonbusiness.base.SwipeActivity;
import com.fentafen.commonbusiness.deliver.EventTracker;
import com.fentafen.commonbusiness.eventbus.DraftChangedEvent;
import com.fentafen.commonbusiness.ui.Tips;
import com.fentafen.core.util.Logger;
import com.fentafen.publish.R;
import com.fentafen.publish.R2;
import com.fentafen.videoedit.ui.drafts.data.Draft;
import com.fentafen.videoedit.ui.drafts.data.DraftUtils;
import com.fentafen.videoedit.ui.drafts.presenters.DraftPresenter;
import com.fentafen.videoedit.ui.drafts.presenters.IDraftPresenter;

import org.greenrobot.eventbus.EventBus;
import com.fentafen.videoedit.ui.drafts.view.IDraftView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DraftBoxActivity extends SwipeActivity implements IDraftView {

    @BindView(R2.id.draft_tips)
    protected Tips tips;
    private Unbinder unbinder;
    private IDraftPresenter presenter;
    private DraftBoxAdapter adapter = null;
    private RecyclerView recyclerView;
    private List<Draft> drafts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.draft_box_activity);
        // Binding must follow setContentView because ButterKnife searches the inflated content;
        // the Unbinder is kept so onDestroy can release the bound views.
        unbinder = ButterKnife.bind(this);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        itemAnimator.setRemoveDuration(300);
        recyclerView.setItemAnimator(itemAnimator);
        // Vertical orientation matches the list layout. The subclass below adds the
        // 1px row gap.
        recyclerView.addItemDecoration(new DraftDividerDecoration(getContext(), DividerItemDecoration.VERTICAL));
        presenter = new DraftPresenter(this);
        // Starting with an empty list lets draftClear return early if it is tapped before the
        // first load, instead of reading null.
        drafts = new ArrayList<>();
        Map<String, String> params = new HashMap<>();
        params.put("page", getPageDef() + "");
        EventTracker.trackEvent("drafts_page_show", params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The presenter reloads on every resume, so edits made on other screens appear on return,
        // and each load replaces the adapter.
        presenter.load();
    }

    @Override
    public void showEmptyDraftsBox() {
        tips.setVisibility(View.VISIBLE);
        tips.showTip(Tips.TipType.NoDataTip_Draft, getString(R.string.draft_box_is_empty));
    }

    @Override
    public void showDraftsBox(final List<Draft> draftItems, Set<String> runningDrafts) {
        // The result is stored even when it is null or empty, so draftClear always works on the
        // latest load.
        drafts = draftItems;
        if (draftItems == null || draftItems.isEmpty()) {
            showEmptyDraftsBox();
            hideClearButton(true);
            return;
        }
        hideClearButton(false);
        tips.setVisibility(View.GONE);
        drafts = draftItems;
        // The adapter holds the same draftItems list, so removing an item below changes what it
        // displays.
        adapter = new DraftBoxAdapter(this, draftItems);
        adapter.setOnItemListener(new DraftBoxAdapter.OnDraftItemClickListener() {
            @Override
            public void setOnItemClickListener(View view, int position) {
                presenter.openDraft(position);
            }

            @Override
            public void deleteDraft(Draft draftItem) {
                DraftUtils.deleteDraft(DraftBoxActivity.this, draftItem);
                Map<String, String> params = new HashMap<>();
                params.put("page", getPageDef() + "");
                params.put("btn", "102");
                EventTracker.trackEvent("drafts_page_click", params);
                // The list is shared with the adapter, so removing the draft here and refreshing
                // is enough to drop its row.
                draftItems.remove(draftItem);
                adapter.notifyDataSetChanged();
                if (draftItems.size() == 0) {
                    showEmptyDraftsBox();
                }
                // Other EventBus subscribers learn that the stored drafts changed.
                EventBus.getDefault().post(new DraftChangedEvent());
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @OnClick(R2.id.draft_title_back_img)
    public void draftBack(View view) {
        finish();
    }

    @OnClick(R2.id.draft_clear_tv)
    public void draftClear(View view) {
        // With nothing to clear, no dialog is shown.
        if (drafts.size() == 0)
            return;
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitle(getString(R.string.draft_is_clear));
        dialog.setCancelText(getString(R.string.osml_down_cancel));
        dialog.setConfirmText(getString(R.string.common_dialog_confirm));
        dialog.setCallback(new ConfirmDialog.ConfirmDialogCallback() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onConfirm() {
                Map<String, String> params = new HashMap<>();
                params.put("page", getPageDef() + "");
                params.put("btn", "101");
                EventTracker.trackEvent("drafts_page_click", params);
                // Removing through the iterator deletes every draft from storage and from the list
                // in one pass without a ConcurrentModificationException, which leaves drafts
                // empty.
                for (final Iterator<Draft> i = drafts.listIterator(); i.hasNext(); ) {
                    DraftUtils.deleteDraft(DraftBoxActivity.this, i.next());
                    i.remove();
                }
                // A fresh adapter over the now-empty list replaces the old one.
                adapter = new DraftBoxAdapter(DraftBoxActivity.this, drafts);
                recyclerView.setAdapter(adapter);
                dialog.dismiss();
                showEmptyDraftsBox();
                EventBus.getDefault().post(new DraftChangedEvent());
            }
        });
        dialog.build().show();
    }

    @Override
    protected int getPageDef() {
        // Sent as the "page" parameter in every event this screen tracks.
        return 57;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void hideClearButton(boolean isHide) {
        try {
            // If the view is absent, findViewById returns null, and the resulting exception is
            // logged through Logger.d instead of crashing the screen.
            findViewById(R.id.draft_clear_tv).setVisibility(isHide ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
            Logger.d("hideClearButton", e);
        }
    }

    /**
     * Keeps the default divider drawing and adds a 1px top offset to each row except the first.
     */
    public class DraftDividerDecoration extends DividerItemDecoration {

        public DraftDividerDecoration(Context context, int orientation) {
            super(context, orientation);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // super sets the divider's own offsets first, so the top value written below is kept
            // alongside them.
            super.getItemOffsets(outRect, view, parent, state);
            int position = parent.getChildAdapterPosition(view);
            // For rows 0, 1 and 2 the tops are 0, 1 and 1, so the first row sits flush at the top.
            if (position != 0) {
                outRect.top = 1;
            }
        }
    }
}
