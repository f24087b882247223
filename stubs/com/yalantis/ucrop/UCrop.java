// Stand-in for the uCrop library, which is not served here: starts UCropActivity, which centre-crops and scales without any UI.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

/**
 * Packs the source, destination, aspect ratio, size limits and option extras into one Intent;
 * start opens UCropActivity with it, and getOutput reads the destination back from the result.
 */
public class UCrop {

    /**
     * Real uCrop uses request code 69; this stub uses 609, so result handlers should compare
     * against this constant.
     */
    public static final int REQUEST_CROP = 609;

    static final String EXTRA_SOURCE = "crop.source";
    static final String EXTRA_DESTINATION = "crop.destination";
    static final String EXTRA_ASPECT_X = "crop.aspectX";
    static final String EXTRA_ASPECT_Y = "crop.aspectY";
    static final String EXTRA_MAX_WIDTH = "crop.maxWidth";
    static final String EXTRA_MAX_HEIGHT = "crop.maxHeight";
    static final String EXTRA_FORMAT = "crop.format";
    static final String EXTRA_MAX_BITMAP_SIZE = "crop.maxBitmapSize";

    private final Intent intent = new Intent();

    private UCrop(Uri source, Uri destination) {
        intent.putExtra(EXTRA_SOURCE, source);
        intent.putExtra(EXTRA_DESTINATION, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withAspectRatio(float x, float y) {
        intent.putExtra(EXTRA_ASPECT_X, x);
        intent.putExtra(EXTRA_ASPECT_Y, y);
        return this;
    }

    public UCrop withOptions(Options options) {
        intent.putExtras(options.bundle);
        return this;
    }

    public UCrop withMaxResultSize(int width, int height) {
        intent.putExtra(EXTRA_MAX_WIDTH, width);
        intent.putExtra(EXTRA_MAX_HEIGHT, height);
        return this;
    }

    public void start(Activity activity) {
        intent.setClass(activity, UCropActivity.class);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(EXTRA_DESTINATION);
    }

    /**
     * UCropActivity reads only the compression format and max bitmap size from these options; the
     * circle, controls, frame, toolbar and colour settings are stored but ignored.
     */
    public static class Options {

        final Bundle bundle = new Bundle();

        public void setCircleDimmedLayer(boolean enabled) {
            bundle.putBoolean("crop.circleDimmedLayer", enabled);
        }

        public void setCompressionFormat(Bitmap.CompressFormat format) {
            bundle.putString(EXTRA_FORMAT, format.name());
        }

        public void setHideBottomControls(boolean hide) {
            bundle.putBoolean("crop.hideBottomControls", hide);
        }

        public void setShowCropFrame(boolean show) {
            bundle.putBoolean("crop.showCropFrame", show);
        }

        public void setToolbarTitle(String title) {
            bundle.putString("crop.toolbarTitle", title);
        }

        public void setToolbarColor(int color) {
            bundle.putInt("crop.toolbarColor", color);
        }

        public void setStatusBarColor(int color) {
            bundle.putInt("crop.statusBarColor", color);
        }

        public void setMaxBitmapSize(int size) {
            bundle.putInt(EXTRA_MAX_BITMAP_SIZE, size);
        }
    }
}
