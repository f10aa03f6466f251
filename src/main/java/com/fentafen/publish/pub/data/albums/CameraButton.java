/*
 * Span item for the camera button, reporting a fixed span of 7.
 */
package com.fentafen.publish.pub.data.albums;

public class CameraButton implements Span {
    @Override
    public int getSpan() {
        return 7;
    }
}
