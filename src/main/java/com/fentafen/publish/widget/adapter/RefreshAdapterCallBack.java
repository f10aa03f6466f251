/*
 * Declares the item operations an adapter exposes for refreshing its list: single or batch add,
 * remove, replace and reload, by item or by position.
 */
package com.fentafen.publish.widget.adapter;

import java.util.List;

public interface RefreshAdapterCallBack<T> {
     /**
      * Pairs an item with a position, so the batch add and replace calls can carry both together.
      */
     class Current<T> {
        public int position;
        public T t;
    }

    void addCurrents(List<Current<T>> currents);

    void replace(T current, int position);

    void replaceCurrents(List<Current<T>> currents);

    void remove(int position);

    void remove(List<T> items);

    void add(T item);

    void addAll(List<T> items);

    void add(T item, int position);

    void reload(List<T> items);

    void reload(T current);

    void addAll(List<T> items, int position);

    void remove(T item);

    boolean has(T item);

    void clear();
}
