/*
 * Shows one image at a time, from a list chosen in onCreate. That list is a copy of
 * PhotoCollection's selection in selected-only mode; otherwise it is the current folder, or the
 * first folder if none is current. Tapping the photo moves to the next one and wraps around. The
 * checkbox adds the shown image to the shared PhotoCollection selection, or takes it out. Back
 * finishes with RESULT_CANCELED and done with RESULT_OK, but any selection changes are already in
 * PhotoCollection either way.
 */
package com.fentafen.publish.pub.ui.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentafen.publish.R;
import com.fentafen.publish.pub.data.PhotoCollection;
import com.fentafen.publish.pub.data.albums.Folder;
import com.fentafen.publish.pub.data.albums.Image;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Full-size view of the photos, from position on (a tap on the photo shows the next one). From
 * the picker it walks the open folder and can select photos (up to 9); from the publish page it
 * shows the selected photos only.
 */
public class PhotoDetailActivity extends Activity {

    private static final String EXTRA_POSITION = "extra_position";
    private static final String EXTRA_SELECTED_ONLY = "extra_selected_only";
    /**
     * getCallingIntent never sets this extra, so the default of true (multi-pick) applies unless
     * the caller adds it.
     */
    private static final String EXTRA_ALLOW_PICK_MULTIPLE_IMAGES = "extra_ALLOW_PICK_MULTIPLE_IMAGES";

    private List<Image> mImages;
    private int mPosition;
    private ImageView mPhoto;
    private TextView mIndex;
    private CheckBox mSelect;

    public static Intent getCallingIntent(Context context, int position, boolean selectedOnly) {
        Intent intent = new Intent(context, PhotoDetailActivity.class);
        intent.putExtra(EXTRA_POSITION, position);
        intent.putExtra(EXTRA_SELECTED_ONLY, selectedOnly);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pub_photo_detail);
        boolean selectedOnly = getIntent().getBooleanExtra(EXTRA_SELECTED_ONLY, false);
        mPosition = getIntent().getIntExtra(EXTRA_POSITION, 0);
        // The selection is copied into a new list, so the shown list is this activity's own.
        mImages = selectedOnly ? new ArrayList<>(PhotoCollection.getInstance().getSelectedImages()) : folderImages();
        mPhoto = findViewById(R.id.photo_detail_image);
        mIndex = findViewById(R.id.photo_detail_index);
        mSelect = findViewById(R.id.photo_detail_select);
        // In selected-only mode, select and done are hidden, so nothing can change the selection
        // from here.
        mSelect.setVisibility(selectedOnly ? View.GONE : View.VISIBLE);
        findViewById(R.id.photo_detail_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        View done = findViewById(R.id.photo_detail_done);
        done.setVisibility(selectedOnly ? View.GONE : View.VISIBLE);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
        mPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mImages.isEmpty()) {
                    // Example: with 4 images, position 3 wraps to 0.
                    mPosition = (mPosition + 1) % mImages.size();
                    show();
                }
            }
        });
        mSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSelect();
            }
        });
        show();
    }

    private List<Image> folderImages() {
        Folder folder = PhotoCollection.getInstance().getCurrentSelectedFolder();
        // With no current folder, the first folder is used, if there is one.
        if (folder == null && !PhotoCollection.getInstance().isFoldersEmpty()) {
            folder = PhotoCollection.getInstance().getFolders().get(0);
        }
        // With no folder or no images, the list is empty, and show only clears the index.
        return folder == null || folder.getImages() == null ? new ArrayList<Image>() : folder.getImages();
    }

    private void show() {
        // An empty list or a passed-in position past the end clears the index and leaves the photo
        // as it was.
        if (mPosition < 0 || mPosition >= mImages.size()) {
            mIndex.setText("");
            return;
        }
        Image image = mImages.get(mPosition);
        // decodeFile gives null for an unreadable path, which leaves the ImageView empty.
        mPhoto.setImageBitmap(BitmapFactory.decodeFile(image.getPath()));
        // Example: position 1 of 5 shows "2/5".
        mIndex.setText(String.format(Locale.getDefault(), "%d/%d", mPosition + 1, mImages.size()));
        mSelect.setChecked(PhotoCollection.getInstance().getSelectedImages().contains(image));
    }

    private void toggleSelect() {
        if (mPosition < 0 || mPosition >= mImages.size()) {
            return;
        }
        Image image = mImages.get(mPosition);
        PhotoCollection collection = PhotoCollection.getInstance();
        if (collection.getSelectedImages().contains(image)) {
            image.setSelected(false);
            collection.removeSelectedImage(image);
        } else {
            // Single-pick mode drops the earlier selection before adding this image.
            if (!getIntent().getBooleanExtra(EXTRA_ALLOW_PICK_MULTIPLE_IMAGES, true)) {
                collection.clearSelectedImages();
                collection.clearCurrentSelectedImages();
            }
            // At most 9 images can be selected; when the limit is reached, nothing is added.
            if (collection.getSelectedImageSize() < 9) {
                image.setSelected(true);
                collection.addSelectedImage(image);
            }
        }
        // A CheckBox toggles itself when clicked, so its state is taken again from the collection;
        // this unchecks it when the add was refused.
        mSelect.setChecked(collection.getSelectedImages().contains(image));
    }
}
