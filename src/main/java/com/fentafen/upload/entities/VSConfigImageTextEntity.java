/*
 * Keeps an ordered list of config data entries with a forward-only cursor. put appends entries and
 * ignores null, next hands them out in insertion order and returns null once past the end, and get
 * exposes the live list.
 */
package com.fentafen.upload.entities;

import java.util.ArrayList;
import java.util.List;

public class VSConfigImageTextEntity extends VSConfigBaseEntity {

    private static final long serialVersionUID = -2695029062939606480L;

    /**
     * The cursor is only ever incremented, so a second pass over the entries needs a new instance.
     */
    private int index = 0;
    private List<VSConfigDataEntity> array = new ArrayList<>();

    public List<VSConfigDataEntity> get() {
        return array;
    }

    public boolean hasNext() {
        return array.size() > index;
    }

    public VSConfigDataEntity next() {
        if (hasNext()) {
            return array.get(index++);
        }
        return null;
    }

    public void put(VSConfigDataEntity entity) {
        if (entity == null) {
            return;
        }
        array.add(entity);
    }
}
