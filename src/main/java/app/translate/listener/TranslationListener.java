package app.translate.listener;

import app.database.TranslationItem;

/**
 * Answer of GoogleTranslator, on the main thread: the item and null code on success, else a null
 * item with the error code and message.
 */
public interface TranslationListener {
    /**
     * Check errorCode for null before reading item.
     */
    void onTranslated(TranslationItem item, String errorCode, String errorMessage);
}
