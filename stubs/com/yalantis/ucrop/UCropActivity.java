// Stand-in for the uCrop crop screen, which is not served here: no UI; it centre-crops, scales down and saves at once.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * onCreate reads the extras set by UCrop and runs its steps in a fixed order: decode (sampled by
 * powers of two when a max bitmap size is set), centre-crop to the ratio, shrink to the max result
 * size, then save at quality 90 and finish.
 */
public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri source = intent.getParcelableExtra(UCrop.EXTRA_SOURCE);
        Uri destination = intent.getParcelableExtra(UCrop.EXTRA_DESTINATION);
        try {
            Bitmap bitmap = decode(source, intent.getIntExtra(UCrop.EXTRA_MAX_BITMAP_SIZE, 0));
            bitmap = cropCentre(bitmap, intent.getFloatExtra(UCrop.EXTRA_ASPECT_X, 0),
                    intent.getFloatExtra(UCrop.EXTRA_ASPECT_Y, 0));
            bitmap = scaleDown(bitmap, intent.getIntExtra(UCrop.EXTRA_MAX_WIDTH, 0),
                    intent.getIntExtra(UCrop.EXTRA_MAX_HEIGHT, 0));
            String format = intent.getStringExtra(UCrop.EXTRA_FORMAT);
            save(bitmap, format == null ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.valueOf(format),
                    destination);
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_DESTINATION, destination));
        } catch (IOException e) {
            Log.e("UCropActivity", "crop failed", e);
            // Real uCrop reports a failure as its own error result carrying the exception, but
            // this stub only logs it and returns RESULT_CANCELED.
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private Bitmap decode(Uri source, int maxBitmapSize) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (maxBitmapSize > 0) {
            // First read only the size, then pick a power-of-two sample so the longer side fits.
            options.inJustDecodeBounds = true;
            try (InputStream in = open(source)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int longer = Math.max(options.outWidth, options.outHeight);
            int sample = 1;
            while (longer / sample > maxBitmapSize) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
        }
        Bitmap bitmap;
        try (InputStream in = open(source)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            throw new IOException("Cannot decode " + source);
        }
        return bitmap;
    }

    private InputStream open(Uri source) throws IOException {
        InputStream in = getContentResolver().openInputStream(source);
        if (in == null) {
            throw new IOException("Cannot open " + source);
        }
        return in;
    }

    private static Bitmap cropCentre(Bitmap bitmap, float ratioX, float ratioY) {
        if (ratioX <= 0 || ratioY <= 0) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int cropWidth = width;
        int cropHeight = height;
        if (width * ratioY > height * ratioX) {
            cropWidth = Math.max(1, Math.round(height * ratioX / ratioY));
        } else {
            cropHeight = Math.max(1, Math.round(width * ratioY / ratioX));
        }
        if (cropWidth == width && cropHeight == height) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
    }

    private static Bitmap scaleDown(Bitmap bitmap, int maxWidth, int maxHeight) {
        float scale = 1f;
        if (maxWidth > 0) {
            scale = Math.min(scale, (float) maxWidth / bitmap.getWidth());
        }
        if (maxHeight > 0) {
            scale = Math.min(scale, (float) maxHeight / bitmap.getHeight());
        }
        if (scale >= 1f) {
            return bitmap;
        }
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    private void save(Bitmap bitmap, Bitmap.CompressFormat format, Uri destination) throws IOException {
        OutputStream out;
        if ("file".equals(destination.getScheme())) {
            out = new FileOutputStream(destination.getPath());
        } else {
            out = getContentResolver().openOutputStream(destination);
        }
        if (out == null) {
            throw new IOException("Cannot write " + destination);
        }
        try (OutputStream closing = out) {
            if (!bitmap.compress(format, 90, closing)) {
                throw new IOException("Cannot compress to " + destination);
            }
        }
    }
}
