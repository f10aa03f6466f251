/*
 * Stand-in for the device window's surface behind a VideoView (Robolectric's own VideoView shadow
 * stands on its SurfaceView shadow, which ShadowWindowSurfaceView replaces): registered beside it in
 * src/test/resources/robolectric.properties, so the platform VideoView opens its MediaPlayer on the
 * window surface that ShadowWindowSurfaceView's holder gives, and plays as the MediaPlayer does here.
 */
package com.fentafen.device;

import android.widget.VideoView;

import org.robolectric.annotation.Implements;

@Implements(VideoView.class)
public class ShadowWindowVideoView extends ShadowWindowSurfaceView {
}
