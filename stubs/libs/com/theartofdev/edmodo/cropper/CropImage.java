// Stand-in for the com.theartofdev.edmodo.cropper (Android Image Cropper) library, which no
// registry serves. It does NO cropping: it is a plain pass-through. start() lets the user pick an
// image (Intent.ACTION_GET_CONTENT, type image/*) for CROP_IMAGE_ACTIVITY_REQUEST_CODE.
// getActivityResult() reads the picked image's Uri from the result Intent, so the "cropped" Uri is
// the original image's Uri. The aspect ratio is accepted and ignored.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class CropImage {

    /** Request code of the pick ("crop") activity; onActivityResult gets it back. */
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;

    /** Result code sent when no image could be obtained; ActivityResult.getError() tells why. */
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    private static final String EXTRA_ERROR = "com.theartofdev.edmodo.cropper.ERROR";

    private CropImage() {
    }

    /**
     * @param uri ignored: the app passes null, so the user picks the image
     */
    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder();
    }

    /**
     * Reads the result delivered to onActivityResult for CROP_IMAGE_ACTIVITY_REQUEST_CODE. Never
     * returns null: without data the Uri and the error are both null.
     */
    @SuppressWarnings("deprecation") // getSerializableExtra(String, Class) needs API 33
    public static ActivityResult getActivityResult(Intent data) {
        if (data == null) {
            return new ActivityResult(null, null);
        }
        Object error = data.getSerializableExtra(EXTRA_ERROR);
        Uri uri = data.getData();
        if (uri == null && data.getClipData() != null && data.getClipData().getItemCount() > 0) {
            uri = data.getClipData().getItemAt(0).getUri();
        }
        return new ActivityResult(uri, error instanceof Exception ? (Exception) error : null);
    }

    public static final class ActivityBuilder {

        private ActivityBuilder() {
        }

        /**
         * Accepted for the caller's sake; the stand-in does not crop, so the ratio is not applied.
         */
        public ActivityBuilder setAspectRatio(int aspectRatioX, int aspectRatioY) {
            return this;
        }

        /** Lets the user pick an image; the result arrives in onActivityResult with CROP_IMAGE_ACTIVITY_REQUEST_CODE. */
        public void start(Activity activity) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            activity.startActivityForResult(pick, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static final class ActivityResult {

        private final Uri uri;
        private final Exception error;

        ActivityResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        /** The picked image's Uri (the stand-in does not crop), or null. */
        public Uri getUri() {
            return uri;
        }

        /** Why no image was obtained, or null. */
        public Exception getError() {
            return error;
        }
    }
}
