/*
 * Hosts the photo picker fragment and runs its toolbar. The back button calls onBackPressed.
 * Tapping the title switches mListMode between photos and folders, and the arrow turns 180 degrees
 * each time. The done button reflects the selected count and finishes with RESULT_OK and no data.
 * The public methods let other code change the title, the count, the arrow's enabled state and the
 * mode without touching the views.
 */
package com.fentafen.publish.pub.ui.albums;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.fentafen.publish.R;

/**
 * Hosts the photo picker (AlbumsFragment): a title that opens the folder drawer, and a done button
 * that returns the photos kept in PhotoCollection.
 */
public class AlbumsActivity extends FragmentActivity {

    /**
     * getCallingIntent never puts this extra, so isAllowPickMultipleImages falls back to true
     * unless the caller adds it.
     */
    private static final String EXTRA_ALLOW_PICK_MULTIPLE_IMAGES = "extra_ALLOW_PICK_MULTIPLE_IMAGES";

    private AlbumsFragment mFragment;
    private TextView mTitle;
    private ImageView mArrow;
    private View mTitleLayout;
    private TextView mAction;
    /**
     * Records whether the photos or the folder drawer are showing; it starts on the photos.
     */
    private int mListMode = AlbumsFragment.LIST_MODE_IMAGES;

    public static Intent getCallingIntent(Context context) {
        return new Intent(context, AlbumsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_albums);
        mTitle = findViewById(R.id.albums_title);
        mArrow = findViewById(R.id.albums_arrow);
        mTitleLayout = findViewById(R.id.albums_title_layout);
        mAction = findViewById(R.id.albums_action);
        findViewById(R.id.albums_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode and drawer change first, then the arrow turns, so each tap flips both
                // together.
                updateToolbarStatus();
                startTitleArrowAnim();
            }
        });
        mAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backWithResult();
            }
        });
        mTitle.setText(R.string.all_photos);
        // With nothing selected at the start, done is disabled and shows its plain text.
        updateActionTextStatus(0);
        // After the activity is recreated, the fragment manager has already restored the fragment,
        // so looking it up first avoids adding a second one.
        mFragment = (AlbumsFragment) getSupportFragmentManager().findFragmentById(R.id.albums_content);
        if (mFragment == null) {
            mFragment = AlbumsFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.albums_content, mFragment).commit();
        }
    }

    public boolean isAllowPickMultipleImages() {
        return getIntent().getBooleanExtra(EXTRA_ALLOW_PICK_MULTIPLE_IMAGES, true);
    }

    /**
     * Opens the folder drawer over the photos, or closes it again.
     */
    public void updateToolbarStatus() {
        if (mListMode == AlbumsFragment.LIST_MODE_IMAGES) {
            mListMode = AlbumsFragment.LIST_MODE_FOLDERS;
            mFragment.showFolderDrawer();
        } else {
            mListMode = AlbumsFragment.LIST_MODE_IMAGES;
            mFragment.hideFolderDrawer();
        }
    }

    /**
     * A folder was chosen: the photos show again.
     */
    public void updateListMode() {
        // Only the mode is reset here; the drawer and the arrow are left as they are.
        mListMode = AlbumsFragment.LIST_MODE_IMAGES;
    }

    public void startTitleArrowAnim() {
        // rotationBy adds to the current angle, so two taps bring the arrow back to where it
        // started.
        mArrow.animate().rotationBy(180f).setDuration(300).start();
    }

    public void setArrowEnable(boolean enable) {
        // A disabled title ignores taps, so the drawer can't be toggled.
        mTitleLayout.setEnabled(enable);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void updateActionTextStatus(int count) {
        // Example: a count of 3 enables done and fills albums_done_count with 3; a count of 0 or
        // less disables it.
        mAction.setEnabled(count > 0);
        mAction.setText(count > 0 ? getString(R.string.albums_done_count, count) : getString(R.string.albums_done));
    }

    public void backWithResult() {
        setResult(Activity.RESULT_OK);
        finish();
    }
}
