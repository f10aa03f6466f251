/*
 * Holds one item list, the caller's list object itself when one is given. Each mutating method
 * changes that list and then sends the matching RecyclerView notification. The binder creates row
 * views and fills them. The row click listener is set again on every bind and reads the row's
 * position when the click happens. ACTION_CLICK is the only action value passed, to both bindView
 * and the listener.
 */
package com.fentafen.videoedit.widget.recycler;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The list adapter of VSRecyclerView: rows are made and filled by an ItemBinder, and a tap on a
 * row goes to the click listener.
 */
public class ItemAdapter<T> extends RecyclerView.Adapter<ItemAdapter.Holder> {

    public static final int ACTION_CLICK = 0;

    public interface OnItemClickListener<T> {

        void onItemClick(View targetView, int position, T data, int action);
    }

    public abstract static class ItemBinder<T> {

        public abstract View createView(ViewGroup parent, int position);

        public abstract void bindView(View targetView, int position, T data, int action);
    }

    static class Holder extends RecyclerView.ViewHolder {

        Holder(View itemView) {
            super(itemView);
        }
    }

    private final List<T> items;
    private final ItemBinder<T> binder;
    private OnItemClickListener<T> listener;

    public ItemAdapter(List<T> data, ItemBinder<T> binder) {
        // The given list is stored as it is, so changes made to it elsewhere send no notification;
        // null starts an empty list.
        this.items = data == null ? new ArrayList<T>() : data;
        this.binder = binder;
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType goes in as the binder's position argument. With no getItemViewType override it
        // is 0 for every row.
        return new Holder(binder.createView(parent, viewType));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        binder.bindView(holder.itemView, position, items.get(position), ACTION_CLICK);
        // Set on every bind, replacing the listener a recycled view had.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time rather than captured at bind, so a row moved since binding
                // reports its current place. NO_POSITION (-1) during layout changes fails the
                // range check.
                int pos = holder.getAdapterPosition();
                if (listener != null && pos >= 0 && pos < items.size()) {
                    listener.onItemClick(v, pos, items.get(pos), ACTION_CLICK);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public List<T> getItems() {
        return items;
    }

    public boolean contains(T item) {
        return items.contains(item);
    }

    public void add(T item) {
        items.add(item);
        // Notified at the new last index; e.g. adding to 3 items reports position 3.
        notifyItemInserted(items.size() - 1);
    }

    public void insert(T item, int position) {
        items.add(position, item);
        notifyItemInserted(position);
    }

    public void addAll(List<T> list) {
        // Taken before adding so the range starts at the first new item; e.g. 3 items plus 2 gives
        // notifyItemRangeInserted(3, 2).
        int start = items.size();
        items.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public void insertAll(List<T> list, int position) {
        items.addAll(position, list);
        notifyItemRangeInserted(position, list.size());
    }

    /**
     * Only each section's items become rows, each section sending its own range notification.
     */
    public void addSections(List<ItemSection.SectionItem<T>> sections) {
        for (ItemSection.SectionItem<T> section : sections) {
            addAll(section.items);
        }
    }

    public void setSections(List<ItemSection.SectionItem<T>> sections) {
        // Empties the list and refills it with every section's items in order, then does one full
        // refresh.
        items.clear();
        for (ItemSection.SectionItem<T> section : sections) {
            items.addAll(section.items);
        }
        notifyDataSetChanged();
    }

    public void replaceItems(List<T> list) {
        items.clear();
        // A null list just clears the rows.
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void remove(T item) {
        // Removes only the first item equal to the argument; an item not in the list changes
        // nothing.
        int index = items.indexOf(item);
        if (index >= 0) {
            items.remove(index);
            notifyItemRemoved(index);
        }
    }

    public void delete(T item) {
        remove(item);
    }

    public void setItem(T item, int position) {
        items.set(position, item);
        notifyItemChanged(position);
    }
}
