/*
 * Span item for the add button, reporting a fixed span of 9.
 */
package com.fentafen.publish.pub.data.albums;

public class AddButton implements Span {
    @Override
    public int getSpan() {
        return 9;
    }
}
