package com.fentafen.videoedit.widget.recycler;

import java.util.ArrayList;
import java.util.List;

/**
 * Items handed to the list in sections; a section's items follow each other in the list.
 */
public class ItemSection {

    public static class SectionItem<T> {

        public final List<T> items = new ArrayList<>();
    }
}
