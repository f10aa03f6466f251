/*
 * Builds a bare activity with a four-column grid, fills a PhotosAdapter with a camera cell and ten
 * images, and pre-selects the first nine in the PhotoCollection singleton, the limit the grid is
 * checked against. Layout is forced by hand so view holders exist, then the checkbox state of
 * cells and the camera click are read. tearDown releases and clears the singleton so these picks
 * don't carry into other tests.
 */
package com.fentafen.publish.pub.ui.albums.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentafen.publish.pub.data.PhotoCollection;
import com.fentafen.publish.pub.data.albums.CameraButton;
import com.fentafen.publish.pub.data.albums.Image;
import com.fentafen.publish.pub.data.albums.Span;
import com.fentafen.publish.pub.widget.PhotoLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The nine-photo limit of the photo picker grid: with nine photos picked, the others can't be
 * ticked and the camera does not open; the picked ones can still be let go.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotosAdapterTest {

    @After
    public void tearDown() {
        PhotoCollection.getInstance().release();
        PhotoCollection.getInstance().clearCurrentSelectedImages();
    }

    @Test
    public void atNinePhotosOnlyPickedOnesStayEnabledAndTheCameraIsShut() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView grid = new RecyclerView(activity);
        grid.setLayoutManager(new GridLayoutManager(activity, 4));
        activity.setContentView(grid, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        List<Span> spans = new ArrayList<>();
        spans.add(new CameraButton());
        for (int i = 0; i < 10; i++) {
            Image image = new Image();
            // For i from 0 to 9, ids run img0 to img9, dates from 1000 down to 991, and paths from
            // p0 to p9.
            image.setId("img" + i);
            image.setDate(1000L - i);
            image.setPath("/sdcard/DCIM/p" + i + ".jpg");
            image.setThumbPath("/sdcard/DCIM/p" + i + ".jpg");
            // Images 0 to 8 are marked selected on the image and added to the collection, so both
            // agree; image 9 stays unpicked.
            if (i < 9) {
                image.setSelected(true);
                PhotoCollection.getInstance().addSelectedImage(image);
            }
            spans.add(image);
        }
        // A one-element array so the anonymous listener can set a flag the test reads afterwards.
        final boolean[] cameraOpened = new boolean[1];
        PhotosAdapter adapter = new PhotosAdapter(activity);
        adapter.setOnCameraButtonClickListener(new PhotosAdapter.OnCameraButtonClickListener() {
            @Override
            public void onCameraButtonClicked() {
                cameraOpened[0] = true;
            }
        });
        adapter.setImages(spans);
        grid.setAdapter(adapter);
        // 4000 pixels tall so all eleven cells, three rows of four, get view holders.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 4000);
        shadowOf(Looper.getMainLooper()).idle();

        // Position 1 is image 0, already picked, so its box stays enabled to let it be unticked;
        // position 10 is image 9, the unpicked tenth.
        PhotoLayout picked = (PhotoLayout) grid.findViewHolderForAdapterPosition(1).itemView;
        assertTrue(picked.getCheckBox().isEnabled());
        PhotoLayout tenth = (PhotoLayout) grid.findViewHolderForAdapterPosition(10).itemView;
        assertFalse(tenth.getCheckBox().isEnabled());

        // Position 0 is the camera cell; at nine picks its click must not reach the listener, and
        // the selection stays at nine.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertFalse(cameraOpened[0]);
        assertEquals(9, PhotoCollection.getInstance().getSelectedImageSize());
    }
}
