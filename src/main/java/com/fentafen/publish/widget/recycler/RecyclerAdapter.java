/*
 * Keeps a list of items and leaves rows to a delegate, which picks each item's view type, creates
 * the view and fills it. Each bind attaches a click listener that looks up the row's current
 * position when clicked. The add, insert, remove and replace methods change the list and then send
 * the matching notify call.
 */
package com.fentafen.publish.widget.recycler;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose rows are made and filled by a delegate; a click on a row goes to the click
 * listener with the row's view type, item and position.
 */
public class RecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerAdapter.Holder> {

    public interface ViewTypeDelegate<T> {

        int getItemViewType(T entity, int pos);

        View onCreateView(ViewGroup group, int type);

        void onLoadView(View view, int type, T entity, int pos);
    }

    /**
     * Adds nothing to ViewTypeDelegate; it is the same contract under another name.
     */
    public interface OnItemLoading<T> extends ViewTypeDelegate<T> {
    }

    public interface OnItemClickListener<T> {

        void onItemClick(View parent, int type, T entity, int pos);
    }

    static class Holder extends RecyclerView.ViewHolder {

        Holder(View itemView) {
            super(itemView);
        }
    }

    protected final List<T> data;
    private final ViewTypeDelegate<T> delegate;
    private OnItemClickListener<T> itemClickListener;

    public RecyclerAdapter(List<T> list, ViewTypeDelegate<T> delegate) {
        // The list passed in is kept as is, not copied, so changes made to it elsewhere reach the
        // adapter without any notify call.
        this.data = list == null ? new ArrayList<T>() : list;
        this.delegate = delegate;
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return delegate.getItemViewType(data.get(position), position);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(delegate.onCreateView(parent, viewType));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        // The view type is fixed at bind time and captured for the click listener.
        final int type = getItemViewType(position);
        delegate.onLoadView(holder.itemView, type, data.get(position), position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so moves after binding are followed; -1 or
                // an index out of range sends no click.
                int pos = holder.getAdapterPosition();
                if (itemClickListener != null && pos >= 0 && pos < data.size()) {
                    itemClickListener.onItemClick(v, type, data.get(pos), pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public List<T> getData() {
        return data;
    }

    public boolean contains(T item) {
        return data.contains(item);
    }

    public void add(T item) {
        data.add(item);
        // Example: after an add brings the size to 4, index 3 is reported as inserted.
        notifyItemInserted(data.size() - 1);
    }

    public void addAll(List<T> items) {
        // The start is taken before addAll: 5 items plus 3 gives a range starting at 5 with 3
        // items.
        int start = data.size();
        data.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    public void insert(T item, int index) {
        // The index must be between 0 and the size, or the list throws.
        data.add(index, item);
        notifyItemInserted(index);
    }

    public void insertAll(List<T> items, int index) {
        data.addAll(index, items);
        notifyItemRangeInserted(index, items.size());
    }

    public void prepend(T item) {
        insert(item, 0);
    }

    public void prependAll(List<T> items) {
        insertAll(items, 0);
    }

    public void remove(T item) {
        // Only the first equal item is removed; an item that isn't there changes nothing.
        int index = data.indexOf(item);
        if (index >= 0) {
            data.remove(index);
            notifyItemRemoved(index);
        }
    }

    public void replace(T item, int index) {
        data.set(index, item);
        notifyItemChanged(index);
    }

    public void replaceAll(List<T> items) {
        data.clear();
        // Passing null leaves the list empty.
        if (items != null) {
            data.addAll(items);
        }
        notifyDataSetChanged();
    }
}
