/*
 * Shows the saved drafts in a RecyclerView and lets the user switch into a delete mode where
 * drafts can be marked one by one or all at once, then removed after a confirmation dialog.
 * initView creates a DraftPresenter, onStart asks it to load, and the IDraftView methods
 * showDraftsBox and showEmptyDraftsBox display the result. The presenter owns the delete marks and
 * the draft count, and every path that changes marks refreshes both bottom labels from those
 * numbers. The bottom action area is collapsed to zero height after its first layout, and its
 * height is animated between zero and its measured height whenever delete mode toggles.
 */
package com.fentafen.videoedit.ui.drafts.component;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentafen.commonbusiness.tools.utils.SkinUtils;
import com.fentafen.videoedit.R;
import com.fentafen.videoedit.ui.drafts.data.Draft;
import com.fentafen.videoedit.ui.drafts.presenters.DraftPresenter;
import com.fentafen.videoedit.ui.drafts.presenters.IDraftPresenter;
import com.fentafen.videoedit.ui.drafts.view.IDraftView;

import java.util.List;
import java.util.Set;

public class DraftFragment extends Fragment implements View.OnClickListener, IDraftView {

    /**
     * Created in initView, so it is non-null only after onCreateView has run; onStart and every
     * click path depend on it.
     */
    private IDraftPresenter mDraftPresenter = null;

    private RecyclerView mDraftRV = null;
    private View mDraftLayout = null;
    private View mEmptyDraftLL = null;
    private ImageView mDeleteSwitchView = null;
    private TextView mChoiceAllView = null;
    /**
     * Full height of the bottom action area, captured once on the first global layout and used as
     * the target height when entering delete mode; it stays 0 if that layout measured nothing.
     */
    private int editorExecuteAreaHeight = 0;
    /**
     * Null until showDraftsBox receives a non-empty list, and replaced with a new adapter on each
     * such load.
     */
    private DraftBoxAdapter adapter = null;
    private TextView mDeleteTV = null;
    private View mEditorExecuteArea = null;
    /**
     * Cached across view recreations so the same view tree is returned each time; initView still
     * runs on every onCreateView.
     */
    private View mRootView;

    /**
     * Minimum gap in milliseconds between two accepted clicks, checked against mLastClickTime in
     * onClick.
     */
    public static final int USER_TOUCH_EVENT_TIME_GAP = 200;
    private long mLastClickTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only on the first call; later calls reuse the cached root, so initView rebinds
        // listeners and creates a fresh presenter on the existing views.
        if (mRootView == null) {
            mRootView = View.inflate(getContext(), R.layout.plugin_kg_mine_drafts_box, null);
        }
        initView(mRootView);
        return mRootView;
    }

    private void initView(View view) {
        View titleBackImg = mRootView.findViewById(R.id.title_back_img);
        titleBackImg.setOnClickListener(this);
        titleBackImg.setVisibility(View.VISIBLE);

        TextView mTitleTv = (TextView) mRootView.findViewById(R.id.title);
        mTitleTv.setText(R.string.plugin_kg_drafts_box);

        mDeleteSwitchView = view.findViewById(R.id.title_more_tx);
        SkinUtils.setAttributes(mDeleteSwitchView, "ATTR_SRC", R.drawable.kg_mine_del_dmodel, false);
        mDeleteSwitchView.setOnClickListener(this);
        mDraftPresenter = new DraftPresenter(this);
        mDraftRV = (RecyclerView) view.findViewById(R.id.draft_RV);
        mDraftLayout = view.findViewById(R.id.draft_layout);
        mEmptyDraftLL = view.findViewById(R.id.draft_empty_ll);
        mDeleteTV = (TextView) view.findViewById(R.id.delete_tx);
        mChoiceAllView = (TextView) view.findViewById(R.id.choice_all_tx);
        mDeleteTV.setOnClickListener(this);
        mChoiceAllView.setOnClickListener(this);
        DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator();
        defaultItemAnimator.setRemoveDuration(300);
        mDraftRV.setItemAnimator(defaultItemAnimator);
        // Guards against stacking a second divider when initView runs again on the cached root
        // view.
        if (mDraftRV.getItemDecorationCount() == 0) {
            mDraftRV.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        }
        mDraftRV.setLayoutManager(new LinearLayoutManager(getActivity()));
        mEditorExecuteArea = view.findViewById(R.id.editor_execute_area);
        // Runs once after the first layout pass: it keeps the measured height for later expansion,
        // unregisters itself, then collapses the area to 0 so it stays hidden until delete mode is
        // entered.
        mEditorExecuteArea.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // A zero measurement is ignored so it cannot overwrite the stored height.
                        if (mEditorExecuteArea.getMeasuredHeight() > 0) {
                            editorExecuteAreaHeight = mEditorExecuteArea.getMeasuredHeight();
                        }
                        mEditorExecuteArea.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        setVisibleHeight(0);
                    }
                });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads on every start, so the list reflects changes made while the fragment was
        // stopped.
        mDraftPresenter.load();
    }

    @Override
    public void onClick(View v) {

        // Debounce: with an accepted click at 1000 ms, a click at 1150 ms is dropped (gap 150 <
        // 200) and one at 1250 ms is accepted.
        if (System.currentTimeMillis() - mLastClickTime < USER_TOUCH_EVENT_TIME_GAP) {
            return;
        }
        mLastClickTime = System.currentTimeMillis();

        int i = v.getId();
        if (i == R.id.title_back_img) {
            Activity activity = DraftFragment.this.getActivity();
            if (activity != null) {
                activity.finish();
            }

        } else if (i == R.id.delete_tx) {
            // Only shows a toast or the confirmation dialog; the actual removal happens in the
            // dialog's confirm handler, which refreshes the labels again.
            deleteDrafts();

            updateDeleteBtn();
            updateDeleteAllBtn();

        } else if (i == R.id.choice_all_tx) {
            // Acts as a toggle: when every draft is marked it clears all marks, otherwise it marks
            // all, so 3 marked out of 5 becomes 5 of 5.
            if (mDraftPresenter.getDeleteMarkCount() == mDraftPresenter.getDraftCount()) {
                mDraftPresenter.markAllDeleteStatus(false);
            } else {
                mDraftPresenter.markAllDeleteStatus(true);
            }

            updateDeleteBtn();
            updateDeleteAllBtn();
            adapter.notifyDataSetChanged();

        } else if (i == R.id.title_more_tx) {
            // 0: normal list, 1: delete-management mode
            if (adapter.getType() == 0) {
                // Entering delete mode expands the action area to its measured height.
                adapter.setType(1);

                smoothScrollEditorExecuteArea(editorExecuteAreaHeight);
            } else {
                adapter.setType(0);

                // Leaving delete mode clears every mark before collapsing, so no stale selection
                // survives into the next delete session.
                mDraftPresenter.markAllDeleteStatus(false);
                smoothScrollEditorExecuteArea(0);
            }
            updateDeleteBtn();
            updateDeleteAllBtn();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showDraftsBox(List<Draft> list, final Set<String> markDeleteds) {

        if (list == null || list.isEmpty()) {
            showEmptyDraftsBox();
        } else {
            mDeleteSwitchView.setVisibility(View.VISIBLE);

            adapter = new DraftBoxAdapter(getActivity(), list, markDeleteds);
            adapter.setOnItemListener(new DraftBoxAdapter.OnDraftItemClickListener() {
                @Override
                public void setOnItemClickListener(View view, int position) {
                    mDraftPresenter.openDraft(position);
                    mDraftPresenter.getDraft(position);
                }

                @Override
                public void onItemSelected(Draft draft, int position) {
                    adapter.notifyItemChanged(position);

                    // Toggles the mark keyed by draft id: a marked draft is unmarked and an
                    // unmarked one is marked.
                    if (markDeleteds.contains(draft.id)) {
                        markDeleteds.remove(draft.id);
                    } else {
                        markDeleteds.add(draft.id);
                    }

                    updateDeleteBtn();
                    updateDeleteAllBtn();
                }
            });
            mDraftLayout.setVisibility(View.VISIBLE);
            mEmptyDraftLL.setVisibility(View.GONE);

            mDraftRV.setAdapter(adapter);
        }
    }

    @Override
    public void showEmptyDraftsBox() {
        mDraftLayout.setVisibility(View.GONE);
        mDeleteSwitchView.setVisibility(View.GONE);
        mEmptyDraftLL.setVisibility(View.VISIBLE);
    }

    /**
     * Negative layout heights such as MATCH_PARENT or WRAP_CONTENT are reported as 0, so an
     * animation starts from a real pixel height.
     */
    public int getVisibleHeight() {
        ViewGroup.LayoutParams layoutParams = mEditorExecuteArea.getLayoutParams();
        return layoutParams.height < 0 ? 0 : layoutParams.height;
    }

    /**
     * Clamps negative input to 0 and writes the height through the layout params so the area is
     * laid out again at the new size.
     */
    public void setVisibleHeight(int height) {
        if (height < 0) {
            height = 0;
        }

        ViewGroup.LayoutParams layoutParams = mEditorExecuteArea.getLayoutParams();
        layoutParams.height = height;
        mEditorExecuteArea.setLayoutParams(layoutParams);
    }

    /**
     * Animates the action area over 100 ms from its current height to the target; on HONEYCOMB and
     * older it jumps straight to the target.
     */
    private void smoothScrollEditorExecuteArea(int height) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            ValueAnimator mAnimator = ValueAnimator.ofInt(getVisibleHeight(), height);
            mAnimator.setDuration(100).addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Stops updating views once the fragment is no longer attached, since an
                    // animation can outlive the fragment.
                    if (!isAdded()) {
                        return;
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        setVisibleHeight((Integer) animation.getAnimatedValue());
                    }
                }
            });
            mAnimator.start();
        } else {
            setVisibleHeight(height);
        }
    }

    private void updateDeleteAllBtn() {
        // Shows the "choose none" label when marks equal the draft count, which also holds when
        // both are 0.
        if (mDraftPresenter.getDeleteMarkCount() == mDraftPresenter.getDraftCount()) {
            mChoiceAllView.setText(R.string.osml_down_choice_none);
        } else {
            mChoiceAllView.setText(R.string.osml_down_choice_all);
        }
    }

    private void updateDeleteBtn() {
        int deleteMarkCount = mDraftPresenter.getDeleteMarkCount();
        // The count is appended in parentheses only when nonzero: 3 marks give "(3)", 0 gives an
        // empty string.
        mDeleteTV.setText(getString(R.string.osml_down_delete_count, deleteMarkCount == 0 ? "" : ("(" + deleteMarkCount + ")")));
    }

    public void deleteDrafts() {
        // With nothing marked a toast is shown and no dialog opens.
        if (mDraftPresenter.getDeleteMarkCount() <= 0) {
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.draft_edit_delete_tip), Toast.LENGTH_SHORT).show();
        } else {
            AlertDialog.Builder builder;
            // The two-argument builder with a theme id exists only from HONEYCOMB on, so older
            // versions use the default theme.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_DARK);
            } else {
                builder = new AlertDialog.Builder(getActivity());
            }
            builder.setCancelable(true);
            final View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.plugin_prompt_common_tip_title_dialog,
                    null);
            SkinUtils.applySkin(dialogView, true);
            TextView titleTV = ((TextView) dialogView.findViewById(R.id.common_dialog_titleTx));
            TextView msgTV = ((TextView) dialogView.findViewById(R.id.common_dialog_messageTx));
            final TextView cancleTV = ((TextView) dialogView.findViewById(R.id.common_dialog_cancelTx));
            final TextView confirmTV = ((TextView) dialogView.findViewById(R.id.common_dialog_confirmTx));
            builder.setView(dialogView);
            final String msg = getString(R.string.draft_box_delete_item);
            String title = getString(R.string.common_dialog_delete);
            String cancle = getString(R.string.common_dialog_cancel);
            titleTV.setVisibility(View.GONE);
            msgTV.setVisibility(View.VISIBLE);
            confirmTV.setVisibility(View.VISIBLE);
            cancleTV.setVisibility(View.VISIBLE);
            msgTV.setText(msg);
            confirmTV.setText(title);
            cancleTV.setText(cancle);

            SkinUtils.setAttributes(cancleTV, "ATTR_TEXT_COLOR",
                    R.color.plugin_theme_text_color_8024242C_dmodel, true);

            // show() returns the dialog so the button listeners set below can dismiss it.
            final Dialog dlg = builder.show();
            confirmTV.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Removes the marked drafts through the presenter, then either refreshes the
                    // list or switches to the empty state.
                    mDraftPresenter.deleteSelectDraft();
                    // A positive difference keeps the list and refreshes it; 4 drafts with 4
                    // marked gives 0 and shows the empty state instead.
                    if (mDraftPresenter.getDraftCount() - mDraftPresenter.getDeleteMarkCount() > 0) {
                        adapter.notifyDataSetChanged();
                    } else {
                        showEmptyDraftsBox();
                    }
                    updateDeleteBtn();
                    updateDeleteAllBtn();
                    dlg.dismiss();
                }
            });
            cancleTV.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dlg.dismiss();
                }
            });
        }
    }

}
