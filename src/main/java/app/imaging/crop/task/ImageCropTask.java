/*
 * Decodes the image at inputUri on a background thread in two passes: first only the bounds, then
 * the pixels at a power-of-two sample size chosen so that both sides fit. The outcome travels back
 * as one Object, either a Bitmap or an Exception. onPostExecute sends it to the matching callback
 * method on the main thread.
 */
package app.imaging.crop.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;

import app.imaging.crop.callback.CropCallback;

/**
 * Loads the image at inputUri, scaled down by powers of two to fit maxWidth x maxHeight, off the
 * main thread; the callback hears the bitmap or the failure. Nothing is written to outputUri.
 */
public class ImageCropTask extends AsyncTask<Void, Void, Object> {
    public final Context context;
    public final Uri inputUri;
    public final int maxWidth;
    public final int maxHeight;
    public final CropCallback callback;

    public ImageCropTask(Context context, Uri inputUri, Uri outputUri, int maxWidth, int maxHeight, CropCallback callback) {
        // Keeps the application context, so the running task does not hold the caller's own
        // context.
        this.context = context.getApplicationContext();
        this.inputUri = inputUri;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Void... params) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Bounds pass: the decode fills outWidth and outHeight without allocating pixels.
            options.inJustDecodeBounds = true;
            decode(options);
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            // Doubles the sample size until both scaled sides fit, using integer division.
            // Example: a 4000x3000 image with a 1024x1024 limit goes 1 → 2 (2000 > 1024) → 4 (1000
            // and 750 fit), so the result is about 1000x750.
            while (options.outWidth / options.inSampleSize > maxWidth || options.outHeight / options.inSampleSize > maxHeight) {
                options.inSampleSize *= 2;
            }
            // Opens a new stream, because the bounds pass consumed the first one.
            Bitmap bitmap = decode(options);
            if (bitmap == null) {
                // A null bitmap means the data could not be decoded. It is returned as an
                // IOException so that the callback's onFailure receives it.
                return new IOException("Cannot decode " + inputUri);
            }
            return bitmap;
        } catch (Exception e) {
            // Exceptions are returned rather than thrown, so they reach the main thread as the
            // result.
            return e;
        }
    }

    public Bitmap decode(BitmapFactory.Options options) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(inputUri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            // Closes the stream whether decoding returns or throws.
            in.close();
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        // doInBackground returns only a Bitmap or an Exception, so anything that is not a Bitmap
        // is cast to Exception.
        if (result instanceof Bitmap) {
            callback.onBitmapLoaded((Bitmap) result);
        } else {
            callback.onFailure((Exception) result);
        }
    }
}
