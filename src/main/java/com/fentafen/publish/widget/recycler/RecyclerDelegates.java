package com.fentafen.publish.widget.recycler;

import java.util.List;

/**
 * The list adapter of VSRecyclerView: a RecyclerAdapter that also takes its items in groups.
 */
public class RecyclerDelegates<T> extends RecyclerAdapter<T> {

    public RecyclerDelegates(List<T> list, ViewTypeDelegate<T> delegate) {
        super(list, delegate);
    }

    public void addGroups(List<GroupedItems.Group<T>> groups) {
        for (GroupedItems.Group<T> group : groups) {
            addAll(group.items);
        }
    }

    public void setGroups(List<GroupedItems.Group<T>> groups) {
        data.clear();
        for (GroupedItems.Group<T> group : groups) {
            data.addAll(group.items);
        }
        notifyDataSetChanged();
    }
}
