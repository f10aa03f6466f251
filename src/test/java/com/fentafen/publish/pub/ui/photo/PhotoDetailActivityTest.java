/*
 * Puts ten images into one folder on the PhotoCollection singleton, selects the first nine, and
 * opens the full-size view on the tenth to check the limit from that screen. The checkbox is
 * clicked twice: once at nine picks, where it must stay unticked and the set unchanged, and once
 * after an image is removed directly through the collection. tearDown releases and clears the
 * singleton afterwards.
 */
package com.fentafen.publish.pub.ui.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.fentafen.publish.R;
import com.fentafen.publish.pub.data.PhotoCollection;
import com.fentafen.publish.pub.data.albums.Folder;
import com.fentafen.publish.pub.data.albums.Image;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The nine-photo limit of a photo post, on the picker's full-size view: with nine photos picked a
 * tenth can't be added until one is let go.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoDetailActivityTest {

    @After
    public void tearDown() {
        PhotoCollection.getInstance().release();
        PhotoCollection.getInstance().clearCurrentSelectedImages();
    }

    private static Image image(int i) {
        // Builds an unselected image; for i = 3 it gets id img3, date 997, and path and thumbnail
        // /sdcard/DCIM/p3.jpg.
        Image image = new Image();
        image.setId("img" + i);
        image.setDate(1000L - i);
        image.setPath("/sdcard/DCIM/p" + i + ".jpg");
        image.setThumbPath("/sdcard/DCIM/p" + i + ".jpg");
        return image;
    }

    @Test
    public void aTenthPhotoCannotBePickedUntilOneIsLetGo() {
        List<Image> images = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            images.add(image(i));
        }
        Folder folder = new Folder();
        folder.setName("Camera");
        folder.setImages(images);
        PhotoCollection collection = PhotoCollection.getInstance();
        // Set before the detail screen is built, since that screen is given only an index into the
        // images.
        collection.setFolders(Collections.singletonList(folder));
        for (int i = 0; i < 9; i++) {
            // Each picked image gets both its own selected flag and a place in the collection.
            images.get(i).setSelected(true);
            collection.addSelectedImage(images.get(i));
        }

        // The tenth photo, opened from the picker (grid position 10 is index 9 after the camera).
        PhotoDetailActivity activity = Robolectric.buildActivity(PhotoDetailActivity.class,
                PhotoDetailActivity.getCallingIntent(RuntimeEnvironment.getApplication(), 9, false)).setup().get();
        CheckBox select = activity.findViewById(R.id.photo_detail_select);
        assertFalse(select.isChecked());

        // At nine picks the click is refused: the box stays unticked and image 9 stays out.
        select.performClick();
        assertFalse(select.isChecked());
        assertEquals(9, collection.getSelectedImageSize());
        assertFalse(collection.getSelectedImages().contains(images.get(9)));

        // Letting one go makes room for it.
        collection.removeSelectedImage(images.get(0));
        select.performClick();
        assertTrue(select.isChecked());
        assertEquals(9, collection.getSelectedImageSize());
        assertTrue(collection.getSelectedImages().contains(images.get(9)));
    }
}
