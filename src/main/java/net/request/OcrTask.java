package net.request;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Looper;

/**
 * Starts its request at once. Without a "DATA" value it asks the service for a token with the
 * headers alone; with one it posts DATA (the image request) for text recognition. Every other
 * value is a header. The callback hears the answer's body, or the error, on the main thread.
 */
public class OcrTask {

    public OcrTask(ContentValues values, final RequestCallback callback) {
        // Works on a copy, so removing DATA leaves the caller's values as they were.
        final ContentValues headers = new ContentValues(values);
        final String data = headers.getAsString("DATA");
        headers.remove("DATA");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response = null;
                String error = null;
                try {
                    // The token request posts an empty body.
                    response = data == null ? HttpRequest.post("token", headers, "") : HttpRequest.post("ocr", headers, data);
                } catch (HttpRequest.ServiceException e) {
                    // Only the message reaches the callback; the error code is dropped.
                    error = e.getMessage();
                }
                final String finalResponse = response;
                final String finalError = error;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // A null error means success; post never returns null, so the response is
                        // then a string, possibly "".
                        if (finalError == null) {
                            callback.onSuccess(finalResponse);
                        } else {
                            callback.onError(finalError);
                        }
                    }
                });
            }
        }).start();
    }
}
