/*
 * Shows a bottom-anchored, full-width dialog that lists strings in a RecyclerView, passes the
 * tapped string to an onSelectListener and then closes. Callers give the items through addList,
 * the title through setTitles and the listener through addSelectTabListener. The title must be set
 * before the dialog is first shown, because initView reads it only once, in onCreate. Every tap
 * closes the dialog, even one whose position lies outside the list and skips the listener.
 */
package com.fentafen.commonbusiness.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fentafen.commonbusiness.R;
import com.fentafen.commonbusiness.utils.ViewUtilsBoom;

import java.util.ArrayList;
import java.util.List;

public class ListDialog extends Dialog {
    private List<String> mList = new ArrayList<>();
    private StringAdapter mAdapter;
    private TextView tvTitle;
    private String titles;

    public ListDialog(@NonNull Context context) {
        super(context);
    }

    public ListDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Refills the same list instance instead of replacing it, because initView builds the adapter
     * over mList. A null argument throws NullPointerException in addAll.
     */
    public void addList(List<String> list) {
        mList.clear();
        mList.addAll(list);
    }

    private onSelectListener listener;

    public void addSelectTabListener(onSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.combs_dialog_list_layout);
        // 在底部，宽度填充
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.BottomDialog_Animation);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setAttributes(lp);
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);
        initView();
        initEvent();
    }

    private void initView() {
        RecyclerView rvDialogList = findViewById(R.id.rv_dialog_list);
        ViewUtilsBoom.setRecyclerViewManager(rvDialogList, getContext());
        mAdapter = new StringAdapter(mList);
        rvDialogList.setAdapter(mAdapter);
        tvTitle = findViewById(R.id.tv_item_title);
        // A null or empty title hides the title view entirely, so it takes no space.
        if (!TextUtils.isEmpty(titles)) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(titles);
        } else {
            tvTitle.setVisibility(View.GONE);
        }
    }

    private void initEvent() {
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The size check skips the listener for a position past the end of the list.
                // dismiss runs either way, with or without a listener.
                if (listener != null && mList.size() > position) {
                    listener.onSelectTab(mList.get(position));
                }
                dismiss();
            }
        });
    }

    public void setTitles(String titles) {
        this.titles = titles;
    }

    /**
     * Binds each string to tv_item_title in the row layout. The dialog's own title view uses the
     * same id in the dialog layout.
     */
    class StringAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public StringAdapter(@Nullable List<String> data) {
            super(R.layout.combs_string_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.tv_item_title, item);
        }
    }

    public interface onSelectListener {
        void onSelectTab(String item);
    }

}
