package com.fentafen.publish.widget.recycler;

import java.util.ArrayList;
import java.util.List;

/**
 * Items handed to the list in groups; a group's items follow each other in the list.
 */
public class GroupedItems {

    public static class Group<T> {

        public final List<T> items = new ArrayList<>();
    }
}
