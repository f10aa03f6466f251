/*
 * Keeps objects in an ArrayList in insertion order and finds them by a linear scan over getId.
 * Every method locks the source.
 */
package com.fentafen.download.engine.cache;

import java.util.ArrayList;
import java.util.List;

/**
 * The downloader's in-memory list of objects, looked up by the id getId gives.
 */
public abstract class BaseDownloadDataSource<B> {

    private final List<B> mData = new ArrayList<B>();

    public abstract String getId(B t);

    public String getSourceName() {
        return getClass().getSimpleName();
    }

    public synchronized B getById(String id) {
        if (id == null) {
            return null;
        }
        // The first match wins. addAll does not check ids, so with duplicate ids only the earliest
        // is found.
        for (B b : mData) {
            if (id.equals(getId(b))) {
                return b;
            }
        }
        return null;
    }

    public synchronized void addAll(List<B> list) {
        if (list != null) {
            mData.addAll(list);
        }
    }

    public synchronized boolean contains(B t) {
        // Checks by id, not identity, so a different object with the same id counts as contained.
        return t != null && getById(getId(t)) != null;
    }

    public synchronized void deleteAllById(List<String> ids) {
        for (String id : ids) {
            B b = getById(id);
            if (b != null) {
                // Removes one object per id, so a later duplicate stays.
                mData.remove(b);
            }
        }
    }

    public synchronized B get(int index) {
        return index >= 0 && index < mData.size() ? mData.get(index) : null;
    }

    public synchronized List<B> getAll() {
        // Returns the live list. Changes through it, or iteration over it, fall outside this lock;
        // copyAll gives a snapshot.
        return mData;
    }

    public synchronized List<B> copyAll() {
        return new ArrayList<B>(mData);
    }

    public synchronized int size() {
        return mData.size();
    }

    public synchronized void clear() {
        mData.clear();
    }
}
