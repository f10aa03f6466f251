package com.fentafen.publish.pub.data.albums;

/**
 * A cell of the photo grids; getSpan() is the cell's view type (camera button, add button, photo).
 */
public interface Span {

    int getSpan();
}
