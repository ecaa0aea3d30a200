package com.donkingliang.imageselector.utils;

import android.app.Activity;
import android.content.Intent;

import com.donkingliang.imageselector.ImageSelectorActivity;

/**
 * Stand-in for ImageSelector's ImageSelectorUtils (com.donkingliang:ImageSelector): opens
 * ImageSelectorActivity, whose picked file paths come back to the caller's onActivityResult under
 * SELECT_RESULT as an ArrayList of String.
 */
public class ImageSelectorUtils {

    public static final String SELECT_RESULT = "select_result";

    /**
     * Lets the user pick one image, or up to maxSelectCount when not single. The last argument is
     * accepted and not used here.
     */
    public static void openPhoto(Activity activity, int requestCode, boolean isSingle, int maxSelectCount, int unused) {
        Intent intent = new Intent(activity, ImageSelectorActivity.class);
        intent.putExtra(ImageSelectorActivity.EXTRA_MAX, isSingle ? 1 : maxSelectCount);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Lets the user pick one image; this stand-in returns it as picked, without cropping. */
    public static void openPhotoAndClip(Activity activity, int requestCode) {
        openPhoto(activity, requestCode, true, 1, 0);
    }
}
