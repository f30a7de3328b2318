// Stand-in for Android-Image-Cropper's CropImageView: shows a bitmap under a crop window that is
// dragged by its edges and corners (or moved from inside) and crops the bitmap to it.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

/**
 * Extends View, whereas the library's CropImageView is a FrameLayout holding an ImageView and a
 * crop overlay view; rotation, a fixed aspect ratio and asynchronous cropping are not offered
 * here.
 */
public class CropImageView extends View {

    public enum CropShape {
        RECTANGLE,
        OVAL
    }

    public enum Guidelines {
        OFF,
        ON_TOUCH,
        ON
    }

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidePaint = new Paint();
    private final Paint overlayPaint = new Paint();
    private final Matrix matrix = new Matrix();
    private final RectF window = new RectF();
    private Bitmap bitmap;
    private Guidelines guidelines = Guidelines.ON_TOUCH;
    private CropShape cropShape = CropShape.RECTANGLE;
    private float scale = 1f;
    private float offsetX;
    private float offsetY;
    private boolean touching;
    private boolean moveLeft, moveTop, moveRight, moveBottom;
    private float lastX, lastY;

    public CropImageView(Context context) {
        super(context);
        borderPaint.setStyle(Paint.Style.STROKE);
        // The border is opaque white and no corner marks are drawn, unlike the library, whose
        // default border is translucent white with white corner brackets.
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        guidePaint.setColor(Color.argb(170, 255, 255, 255));
        overlayPaint.setColor(Color.argb(119, 0, 0, 0));
    }

    /** Shows the bitmap with the crop window over all of it. */
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // The window starts over the whole bitmap, unlike the library, which insets the first
        // window by its initial padding ratio (a tenth of the image by default).
        window.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        layoutImage();
        invalidate();
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    public void setCropShape(CropShape cropShape) {
        this.cropShape = cropShape;
        invalidate();
    }

    /** Colour laid over the image outside the crop window. */
    public void setOverlayColor(int color) {
        overlayPaint.setColor(color);
        invalidate();
    }

    /** The crop window in the bitmap's pixels. */
    public Rect getCropRect() {
        Rect rect = new Rect();
        window.round(rect);
        return rect;
    }

    public Bitmap getCroppedImage() {
        Rect rect = getCropRect();
        return Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
    }

    public void flipImageHorizontally() {
        flip(-1, 1);
        window.set(bitmap.getWidth() - window.right, window.top, bitmap.getWidth() - window.left, window.bottom);
    }

    public void flipImageVertically() {
        flip(1, -1);
        window.set(window.left, bitmap.getHeight() - window.bottom, window.right, bitmap.getHeight() - window.top);
    }

    private void flip(float sx, float sy) {
        Matrix flip = new Matrix();
        flip.setScale(sx, sy);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), flip, false);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutImage();
    }

    private void layoutImage() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        offsetX = (getWidth() - bitmap.getWidth() * scale) / 2;
        offsetY = (getHeight() - bitmap.getHeight() * scale) / 2;
        matrix.setScale(scale, scale);
        matrix.postTranslate(offsetX, offsetY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        RectF shown = new RectF();
        matrix.mapRect(shown, window);
        Path outside = new Path();
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(offsetX, offsetY, getWidth() - offsetX, getHeight() - offsetY, Path.Direction.CW);
        if (cropShape == CropShape.OVAL) {
            outside.addOval(shown, Path.Direction.CW);
        } else {
            outside.addRect(shown, Path.Direction.CW);
        }
        canvas.drawPath(outside, overlayPaint);
        if (guidelines == Guidelines.ON || (guidelines == Guidelines.ON_TOUCH && touching)) {
            for (int i = 1; i < 3; i++) {
                float x = shown.left + shown.width() * i / 3;
                float y = shown.top + shown.height() * i / 3;
                canvas.drawLine(x, shown.top, x, shown.bottom, guidePaint);
                canvas.drawLine(shown.left, y, shown.right, y, guidePaint);
            }
        }
        if (cropShape == CropShape.OVAL) {
            canvas.drawOval(shown, borderPaint);
        } else {
            canvas.drawRect(shown, borderPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = (event.getX() - offsetX) / scale;
        float y = (event.getY() - offsetY) / scale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // An edge within reach of the finger is dragged; a touch inside moves the window.
                float reach = 24 * getResources().getDisplayMetrics().density / scale;
                moveLeft = Math.abs(x - window.left) < reach;
                moveRight = !moveLeft && Math.abs(x - window.right) < reach;
                moveTop = Math.abs(y - window.top) < reach;
                moveBottom = !moveTop && Math.abs(y - window.bottom) < reach;
                if (!moveLeft && !moveRight && !moveTop && !moveBottom) {
                    if (!window.contains(x, y)) {
                        return false;
                    }
                    moveLeft = moveRight = moveTop = moveBottom = true;
                }
                touching = true;
                break;
            case MotionEvent.ACTION_MOVE:
                drag(x - lastX, y - lastY);
                break;
            default:
                touching = false;
                break;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    private void drag(float dx, float dy) {
        // The smallest window here is 10 bitmap pixels a side, unlike the library, whose default
        // minimum crop window is 42dp in view pixels.
        float min = 10;
        if (moveLeft && moveRight) {
            dx = Math.max(-window.left, Math.min(dx, bitmap.getWidth() - window.right));
        }
        if (moveTop && moveBottom) {
            dy = Math.max(-window.top, Math.min(dy, bitmap.getHeight() - window.bottom));
        }
        if (moveLeft) {
            window.left = Math.max(0, moveRight ? window.left + dx : Math.min(window.left + dx, window.right - min));
        }
        if (moveRight) {
            window.right = Math.min(bitmap.getWidth(), moveLeft ? window.right + dx : Math.max(window.right + dx, window.left + min));
        }
        if (moveTop) {
            window.top = Math.max(0, moveBottom ? window.top + dy : Math.min(window.top + dy, window.bottom - min));
        }
        if (moveBottom) {
            window.bottom = Math.min(bitmap.getHeight(), moveTop ? window.bottom + dy : Math.max(window.bottom + dy, window.top + min));
        }
    }

    /** The outcome of a crop: the source, the cropped image's file, or the error. */
    public static class CropResult {
        /**
         * Holds only the two URIs and the error; the library's CropResult also carries the cropped
         * bitmap, crop points, crop rectangle and rotation, and offers isSuccessful.
         */
        private final Uri mOriginalUri;
        private final Uri mUri;
        private final Exception mError;

        CropResult(Uri originalUri, Uri uri, Exception error) {
            mOriginalUri = originalUri;
            mUri = uri;
            mError = error;
        }

        public Uri getOriginalUri() {
            return mOriginalUri;
        }

        public Uri getUri() {
            return mUri;
        }

        public Exception getError() {
            return mError;
        }
    }
}
