package app.translate.listener;

import app.translate.model.DictionaryResult;

/**
 * Answer of a dictionary lookup, on the main thread: the result and null code on success, else a
 * null result with the error code and message.
 */
public interface ApiListener {
    /**
     * errorCode is null exactly when results is not, as DictionaryResponseHandler delivers them.
     */
    void onResult(DictionaryResult results, String errorCode, String errorMessage);
}
