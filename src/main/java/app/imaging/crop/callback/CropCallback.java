package app.imaging.crop.callback;

import android.graphics.Bitmap;

/**
 * Answer of an ImageCropTask, on the main thread.
 */
public interface CropCallback {
    /**
     * Never given null: a bitmap that cannot be decoded arrives at onFailure instead.
     */
    void onBitmapLoaded(Bitmap bitmap);

    void onFailure(Exception e);
}
