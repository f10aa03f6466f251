/*
 * A RecyclerView that wraps an ItemAdapter and exposes list edits on the view itself. setData or
 * loadData must come first, because it builds a new adapter and attaches it. Until then every edit
 * method does nothing, getData returns an empty list and getCount returns 0. The click listener is
 * stored on the view, so it reaches the adapter whether it is set before or after the data.
 * setLinearLayoutManager and setGridLayoutManager choose between the stock managers and the Full
 * variants that measure every item.
 */
package com.fentafen.videoedit.widget.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentafen.videoedit.widget.recycler.ItemSection;

import java.util.ArrayList;
import java.util.List;

public class VSRecyclerView<T> extends RecyclerView {

    public static final int TYPE_LINEAR = 0;
    public static final int TYPE_GRID = 1;
    private ItemAdapter<T> adapter;
    /**
     * Kept here so each adapter created by setData picks it up.
     */
    private ItemAdapter.OnItemClickListener<T> onItemClickListener;

    public VSRecyclerView(Context context) {
        super(context);
        initItemAnimator();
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
     * Called from each constructor so every instance animates item changes with a
     * DefaultItemAnimator.
     */
    private void initItemAnimator() {
        DefaultItemAnimator animator = new DefaultItemAnimator();
        setItemAnimator(animator);
    }

    /**
     * Replaces any previous adapter outright, so items added to the old one are dropped; the
     * stored listener is copied to the new adapter before it is attached.
     */
    public void setData(List<T> data, ItemAdapter.ItemBinder<T> itemBinder) {
        adapter = new ItemAdapter<>(data, itemBinder);
        adapter.setOnItemClickListener(onItemClickListener);
        setAdapter(adapter);
    }

    /**
     * setData with rows made by an OnItemLoading.
     */
    public void loadData(List<T> data, final RecyclerAdapter.OnItemLoading<T> loading) {
        setData(data, new ItemAdapter.ItemBinder<T>() {
            @Override
            public View createView(ViewGroup parent, int position) {
                // The view type passed is always 0, whatever the position.
                return loading.onCreateView(parent, 0);
            }

            @Override
            public void bindView(View targetView, int position, T data, int action) {
                // The action argument is not passed on; the position is given both as the position
                // and as the last argument.
                loading.onLoadView(targetView, position, data, position);
            }
        });
    }

    public void reload(List<T> list) {
        replaceItems(list);
    }

    public void addItem(T item) {
        if (adapter != null) {
            adapter.add(item);
        }
    }

    public void insertItem(T item, int position) {
        if (adapter != null) {
            adapter.insert(item, position);
        }
    }

    public void addItems(List<T> items) {
        if (adapter != null) {
            adapter.addAll(items);
        }
    }

    public void insertItems(List<T> items, int position) {
        if (adapter != null) {
            adapter.insertAll(items, position);
        }
    }

    public void addSections(List<ItemSection.SectionItem<T>> sections) {
        if (adapter != null) {
            adapter.addSections(sections);
        }
    }

    public List<T> getData() {
        if (adapter != null) {
            return adapter.getItems();
        }
        return new ArrayList<>();
    }

    public void notifyDataChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void notifyItemChangedAt(int position) {
        if (adapter != null) {
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * notifyItemMoved only tells the adapter that an item moved; the backing list is not reordered
     * here, so it has to match already.
     */
    public void moveItem(int fromPosition, int toPosition) {
        if (adapter != null) {
            adapter.notifyItemMoved(fromPosition, toPosition);
        }
    }

    public void deleteItem(T item) {
        if (adapter != null) {
            adapter.delete(item);
        }
    }

    public void replaceItems(List<T> list) {
        if (adapter != null) {
            adapter.replaceItems(list);
        }
    }

    public void removeItem(T item) {
        if (adapter != null) {
            adapter.remove(item);
        }
    }

    public void setItemAt(T item, int position) {
        if (adapter != null) {
            adapter.setItem(item, position);
        }
    }

    public void setSections(List<ItemSection.SectionItem<T>> sections) {
        if (adapter != null) {
            adapter.setSections(sections);
        }
    }

    /**
     * reverseLayout is always false. With isFull, the FullLinearLayoutManager sizes the view to
     * the sum of its items when the spec is not EXACTLY.
     */
    public void setLinearLayoutManager(int orientation, boolean isFull) {
        LinearLayoutManager layoutManager =
                isFull ? new FullLinearLayoutManager(getContext(), orientation, false)
                        : new LinearLayoutManager(getContext(), orientation, false);
        setLayoutManager(layoutManager);
    }

    /**
     * Same choice for a grid; spanCount is passed through to either manager.
     */
    public void setGridLayoutManager(int spanCount, int orientation, boolean isFull) {
        GridLayoutManager layoutManager =
                isFull ? new FullGridLayoutManager(getContext(), spanCount, orientation, false)
                        : new GridLayoutManager(getContext(), spanCount, orientation, false);
        setLayoutManager(layoutManager);
    }

    /**
     * Stores the listener for future adapters and also applies it to the current one, if there is
     * one.
     */
    public void setOnItemClickListener(ItemAdapter.OnItemClickListener<T> listener) {
        this.onItemClickListener = listener;
        if (adapter != null) {
            adapter.setOnItemClickListener(onItemClickListener);
        }
    }

    public boolean containsItem(T item) {
        return adapter != null && adapter.contains(item);
    }

    public int getCount() {
        if (adapter == null) {
            return 0;
        }
        return adapter.getItemCount();
    }

}
