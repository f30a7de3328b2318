package net.request;

/**
 * Answer of an OcrTask, on the main thread.
 */
public interface RequestCallback {
    /**
     * The answer's body, which may be "".
     */
    void onSuccess(String response);

    /**
     * The server's message, the raw error body, or the exception's text.
     */
    void onError(String message);
}
