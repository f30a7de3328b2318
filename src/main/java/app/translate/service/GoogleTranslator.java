/*
 * Sends the text and the source and target languages as JSON to the service's translate endpoint
 * on a new thread, reads the "text" field of the reply, and wraps both sides in a TranslationItem.
 * When the listener is called, either the item or the error code is set, never both. The result is
 * posted to the main looper.
 */
package app.translate.service;

import android.os.Handler;
import android.os.Looper;

import app.database.TextItem;
import app.database.TranslationItem;
import app.translate.listener.TranslationListener;

import net.request.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Translates text with the service's translate request, off the main thread; the listener hears
 * the answer on the main thread.
 */
public class GoogleTranslator {

    public void translate(final String text, final String from, final String to, final TranslationListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Initialized to null, so success leaves code and message null and failure leaves
                // item null.
                TranslationItem item = null;
                String code = null;
                String message = null;
                try {
                    JSONObject request = new JSONObject();
                    request.put("text", text);
                    request.put("from", from);
                    request.put("to", to);
                    // Sent without headers, unlike the dictionary request. A reply without "text"
                    // throws JSONException and ends as BAD_RESPONSE.
                    String translated = new JSONObject(HttpRequest.post("translate", null, request.toString())).getString("text");
                    // The source and result each become a TextItem paired with their language
                    // code.
                    item = new TranslationItem(null, new TextItem(from, text), new TextItem(to, translated));
                } catch (HttpRequest.ServiceException e) {
                    code = e.code;
                    message = e.getMessage();
                } catch (JSONException e) {
                    code = "BAD_RESPONSE";
                    message = e.getMessage();
                }
                // Copied into final locals so that the posted Runnable can capture them.
                final TranslationItem finalItem = item;
                final String finalCode = code;
                final String finalMessage = message;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onTranslated(finalItem, finalCode, finalMessage);
                    }
                });
            }
        }).start();
    }
}
