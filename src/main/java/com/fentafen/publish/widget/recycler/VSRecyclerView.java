/*
 * Wraps a RecyclerView around a RecyclerDelegates adapter and forwards list edits to it.
 * initAdapter builds the adapter from an initial list and a view-type delegate, attaches any click
 * listener already given, and installs it. Until initAdapter has run, every edit method does
 * nothing, getData returns a new empty list and getCount returns 0. setGridLayout and
 * setLinearLayout choose between the plain layout managers and the Full variants that size the
 * view to all its items, and every constructor installs a DefaultItemAnimator.
 */
package com.fentafen.publish.widget.recycler;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentafen.publish.widget.recycler.GroupedItems;

import java.util.ArrayList;
import java.util.List;

/**
 * T is the item type shared by the adapter, the click listener and the groups passed to addGroups
 * and setGroups.
 */
public class VSRecyclerView<T> extends RecyclerView {

    /**
     * 设置布局方式，普通线性布局
     */
    public static final int LAYOUT_TYPE_LIST = 0;
    /**
     * 设置布局方式，表格布局
     */
    public static final int LAYOUT_TYPE_GRID = 1;

    /**
     * 自定义的Adapter，继承自RecyclerView.Adapter
     */
    private RecyclerDelegates<T> adapter;
    /**
     * item点击事件
     */
    private RecyclerDelegates.OnItemClickListener<T> itemClickListener;

    public VSRecyclerView(Context context){
        super(context);
        initItemAnimator();
    }

    /**
     * This and each edit method below forward to the adapter only after initAdapter has run;
     * before that the call is silently dropped.
     */
    public void addItems(List<T> items){
        if(adapter != null){
            adapter.addAll(items);
        }
    }
    public void addItem(T item){
        if(adapter != null){
            adapter.add(item);
        }
    }
    public void insertItem(T item, int index){
        if(adapter != null){
            adapter.insert(item, index);
        }
    }
    public void insertItems(List<T> items, int index){
        if(adapter != null){
            adapter.insertAll(items, index);
        }
    }
    public void addGroups(List<GroupedItems.Group<T>> items){
        if(adapter != null){
            adapter.addGroups(items);
        }
    }
    public List<T> getData(){
        if(adapter != null){
            return adapter.getData();
        }else{
            // A fresh list on each call, so changes made to it never reach the view.
            return new ArrayList<>();
        }
    }

    /**
     * Each call builds a new adapter and installs it in place of any earlier one.
     */
    public void initAdapter(List<T> list, RecyclerDelegates.ViewTypeDelegate<T> delegate){
        adapter = new RecyclerDelegates<>(list,delegate);
        // Carries over a listener set through setOnItemClickListener before any adapter existed.
        adapter.setOnItemClickListener(itemClickListener);
        setAdapter(adapter);
    }

    public void refresh(){
        if(adapter != null){
            // Only signals a full rebind; no data is changed here.
            adapter.notifyDataSetChanged();
        }
    }

    public void refreshItem(int position){
        if(adapter != null){
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * Only signals the move to the adapter; the order of the adapter's data is not changed here.
     */
    public void moveItem(int fromPosition, int toPosition){
        if(adapter != null){
            adapter.notifyItemMoved(fromPosition, toPosition);
        }
    }


    public void prependItem(T item){
        if(adapter != null){
            adapter.prepend(item);
        }
    }

    public void prependItems(List<T> item){
        if(adapter != null){
            adapter.prependAll(item);
        }
    }

    public void removeItem(T item){
        if(adapter != null){
            adapter.remove(item);
        }
    }

    public void replaceItem(T item, int index){
        if(adapter != null){
            adapter.replace(item, index);
        }
    }

    public void reload(List<T> items){
        if(adapter != null){
            adapter.replaceAll(items);
        }
    }

    public void setGroups(List<GroupedItems.Group<T>> items){
        if(adapter != null){
            adapter.setGroups(items);
        }
    }
    /**
     * 设置为表格布局
     *
     * @param spanCount 表格布局的列数
     * @param orientation  LinearLayout.VERTICAL和LinearLayout.HORIZONTAL
     * @param fullScreen   true 表示按全部item的大小测量
     */
    public void setGridLayout(int spanCount, int orientation, boolean fullScreen) {
        GridLayoutManager layoutManager = null;
        // With fullScreen true the Full manager measures every item, so the view fits its whole
        // content when the parent does not fix that dimension; reverse layout is always off.
        if (fullScreen) {
            layoutManager = new FullGridLayoutManager(getContext(), spanCount, orientation, false);
        } else {
            layoutManager = new GridLayoutManager(getContext(), spanCount, orientation, false);
        }
        setLayoutManager(layoutManager);
    }

    /**
     * 设置为普通的线性布局
     *
     * @param orientation LinearLayout.VERTICAL和LinearLayout.HORIZONTAL
     * @param fullScreen  true 表示按全部item的大小测量
     */
    public void setLinearLayout(int orientation, boolean fullScreen) {
        LinearLayoutManager layoutManager = null;
        // Makes the same choice as setGridLayout, using FullLinearLayoutManager for the full-size
        // case.
        if (fullScreen) {
            layoutManager = new FullLinearLayoutManager(getContext(), orientation, false);
        } else {
            layoutManager = new LinearLayoutManager(getContext(), orientation, false);
        }
        setLayoutManager(layoutManager);
    }

    /**
     * The listener is kept in a field so that an adapter created later by initAdapter receives it
     * as well.
     */
    public void setOnItemClickListener(RecyclerDelegates.OnItemClickListener<T> itemClickListener) {
        this.itemClickListener = itemClickListener;
        if (adapter != null) {
            adapter.setOnItemClickListener(itemClickListener);
        }
    }

    public VSRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initItemAnimator();
    }

    public VSRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initItemAnimator();
    }

    /**
     * Called from every constructor, so each instance starts with a DefaultItemAnimator.
     */
    private void initItemAnimator(){
        setItemAnimator(new DefaultItemAnimator());
    }

    public int getCount() {
        return adapter == null ? 0 : adapter.getItemCount();
    }

    public boolean containsItem(T item){
        return adapter != null && adapter.contains(item);
    }

}
