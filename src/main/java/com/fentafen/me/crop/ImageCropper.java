package com.fentafen.me.crop;

import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

/**
 * Opens the system gallery for the fragment to pick an image; the result comes back with the
 * request code.
 */
public class ImageCropper {

    public static void openGallery(Context context, Fragment fragment, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        fragment.startActivityForResult(intent, requestCode);
    }
}
