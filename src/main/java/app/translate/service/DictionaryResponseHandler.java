/*
 * Receives a dictionary request's raw response on the request thread, parses it into a
 * DictionaryResult with sentence pairs and meanings, and reports the outcome to the ApiListener.
 * Every path, whether success, a parse error, an empty entry or an error passed in through
 * onError, ends in deliver. deliver posts to the main looper, so the listener runs on the UI
 * thread.
 */
package app.translate.service;

import android.os.Handler;
import android.os.Looper;

import app.translate.listener.ApiListener;
import app.translate.model.DictionaryResult;
import app.translate.model.collins.CollinsEntry;
import app.translate.model.collins.Meaning;
import app.translate.model.sentences.BlngSents;
import app.translate.model.sentences.SentencePair;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the answer of a GET_DICTIONARY request into a DictionaryResult and gives it to the
 * listener on the main thread. A word with neither meanings nor sentences is answered NOT_FOUND.
 */
public class DictionaryResponseHandler {
    public final TranslatorHolder holder;
    public final ApiListener listener;

    public DictionaryResponseHandler(TranslatorHolder holder, ApiListener listener) {
        this.holder = holder;
        this.listener = listener;
    }

    public void onResponse(String response) {
        DictionaryResult result;
        try {
            // Parsing runs on the thread that called onResponse, which is the request thread
            // started by CommonApiTask.
            result = parse(response);
        } catch (JSONException e) {
            // Malformed JSON or a missing required key becomes a BAD_RESPONSE error instead of an
            // exception on the request thread.
            onError("BAD_RESPONSE", e.getMessage());
            return;
        }
        // parse always creates both lists, so only emptiness is checked. Example: "sentences":[]
        // and "meanings":[] gives NOT_FOUND with the keyword in the message, while a single
        // sentence is enough for success.
        if (result.blngSents.entry.isEmpty() && result.collinsEntry.entry.isEmpty()) {
            onError("NOT_FOUND", "No dictionary entry for " + result.keyword);
            return;
        }
        // Success passes a null code and a null message.
        deliver(result, null, null);
    }

    public void onError(String errorCode, String errorMessage) {
        deliver(null, errorCode, errorMessage);
    }

    public void deliver(final DictionaryResult result, final String errorCode, final String errorMessage) {
        // The listener runs later on the UI thread, not on the caller's thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(result, errorCode, errorMessage);
            }
        });
    }

    /**
     * {"keyword", "lgFrom", "lgTo", "translation" (optional), "meanings":[{"pos","definition"}],
     * "sentences":[{"original","translated"}]}
     */
    public static DictionaryResult parse(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        DictionaryResult result = new DictionaryResult();
        result.keyword = json.getString("keyword");
        // translation is the only optional key; any other missing key throws JSONException and
        // rejects the whole response.
        result.translation = json.has("translation") ? json.getString("translation") : null;

        result.blngSents = new BlngSents();
        // Both sub-objects take the keyword as their word.
        result.blngSents.word = result.keyword;
        result.blngSents.lgFrom = json.getString("lgFrom");
        result.blngSents.lgTo = json.getString("lgTo");
        JSONArray sentences = json.getJSONArray("sentences");
        for (int i = 0; i < sentences.length(); i++) {
            JSONObject sentence = sentences.getJSONObject(i);
            // A missing original or translated field fails the whole parse, not just this pair.
            result.blngSents.entry.add(new SentencePair(sentence.getString("original"), sentence.getString("translated")));
        }

        result.collinsEntry = new CollinsEntry();
        result.collinsEntry.word = result.keyword;
        JSONArray meanings = json.getJSONArray("meanings");
        for (int i = 0; i < meanings.length(); i++) {
            JSONObject meaning = meanings.getJSONObject(i);
            // Meanings keep the order of the JSON array.
            result.collinsEntry.entry.add(new Meaning(meaning.getString("pos"), meaning.getString("definition")));
        }
        return result;
    }
}
