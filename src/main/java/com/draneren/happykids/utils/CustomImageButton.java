package com.draneren.happykids.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

/**
 * Image button that can clip its drawing to a rounded shape or to a mask bitmap. Its height always
 * follows the background's aspect ratio.
 */
public class CustomImageButton extends AppCompatImageButton {

    // Instance variable to manage whether the button should apply a mask to its content
    protected boolean masking = false;

    // Instance variable to hold the mask bitmap, if one is set
    private Bitmap maskBitmap = null;

    // Constructor for creating the button programmatically (e.g., `new CustomImageButton(context)`)
    public CustomImageButton(Context context) {
        super(context);
    }

    // Constructor for inflating the button from XML (e.g., via layout file)
    // The attrs parameter holds the attributes specified in XML
    public CustomImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Constructor for inflating the button from XML with a defined style
    // (e.g., if a custom style is applied in the XML file)
    public CustomImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Public method to set whether or not the button should use masking
    public void setMasking(boolean mask) {
        masking = mask;
        // Redraws at once, because onDraw reads the flag.
        invalidate();
    }

    // Public method to set a bitmap as the mask for the button
    public void setMask(Bitmap bitmap) {
        maskBitmap = bitmap;
        // Setting a mask always turns masking on.
        masking = true;
        invalidate();
    }

    // Override the onMeasure method to control how the button measures itself
    // This method is called during the layout process when the size of the button is determined
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The background must be set, because its size decides the height. Example: width 300 with
        // a 200x100 background gives a height of 150.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Keep the measured width and derive the height from the background's aspect ratio
        int width = getMeasuredWidth();

        // Get the bitmap from the background drawable and its original dimensions
        Bitmap bitmap = drawableToBitmap(getBackground());
        // Background bitmap width
        int originalWidth = bitmap.getWidth();
        // Background bitmap height
        int originalHeight = bitmap.getHeight();

        // Set the new measured width and height according to its original size
        setMeasuredDimension(width, Math.round((float) width / (float) originalWidth * (float) originalHeight));
    }

    // Helper method to convert a drawable to a bitmap
    private Bitmap drawableToBitmap (Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            // Bitmap drawables already hold a bitmap
            return ((BitmapDrawable) drawable).getBitmap();
        } else {
            // Render other drawables into a new bitmap of at least 1x1 pixels
            int width = drawable.getIntrinsicWidth();
            // Drawables without an intrinsic size report -1; a 1x1 bitmap stands in, which makes
            // the button square.
            width = width > 0 ? width : 1;
            int height = drawable.getIntrinsicHeight();
            height = height > 0 ? height : 1;

            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        }
    }

    // Override the onDraw method to customize how the button's content is drawn
    @Override
    protected void onDraw(Canvas canvas) {
        // If masking is disabled, just call the default drawing behavior
        if (!masking) {
            super.onDraw(canvas);
        }
        // If no custom mask bitmap is provided, apply a circular clipping path
        else if (maskBitmap == null) {
            Path circlePath = new Path();
            RectF rect = new RectF(0, 0, this.getWidth(), this.getHeight());
            // The radii are half the size, giving an ellipse, or a circle when the background is
            // square.
            circlePath.addRoundRect(rect, this.getWidth()/2, this.getHeight()/2, Path.Direction.CW);
            canvas.clipPath(circlePath);
            super.onDraw(canvas);
        // If a custom mask bitmap is provided, apply it to the button's content,
        // scaled to the button width and aligned to the bottom
        } else {
            // Drawing goes into a separate bitmap first, so DST_IN cuts only this view's pixels
            // and not what lies beneath it.
            Bitmap b = Bitmap.createBitmap(this.getMeasuredWidth(),
                    this.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // Inside the mask rectangle, content stays only where the mask has alpha.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

            super.onDraw(c);

            int mw = maskBitmap.getWidth();
            int mh = maskBitmap.getHeight();
            int bw = this.getMeasuredWidth();
            // The mask is scaled to the full width and kept in proportion. Example: width 200 with
            // a 100x50 mask gives scaleH 100; with height 150, top is 50, so the mask fills the
            // bottom 100 pixels.
            int scaleH = (int)(((float)bw / (float)mw) * (float)mh);
            int top = this.getMeasuredHeight() - scaleH;
            c.drawBitmap(maskBitmap, new Rect(0, 0, mw, mh), new Rect(0, top, bw, scaleH + top), paint);

            paint.setXfermode(null);

            canvas.drawBitmap(b, 0.0f, 0.0f, new Paint());
        }
    }
}
