/*
 * Lazily created singleton that owns one text-to-speech engine and one speech recognizer and holds
 * the callbacks their listeners report to. init must run before listening; without it the
 * recognizer call throws and the caller gets ERROR_CLIENT, while the speech methods return false
 * or do nothing while tts is null. SpeechListener maintains the listening flag, which makes
 * startListening a toggle. Only one recognition callback and one speech callback are held at a
 * time, each replaced by the next request.
 */
package app.speech;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.widget.Toast;

import com.renvafen.language.TranslateAll.application.MyApplication;

import java.util.Locale;

public class SpeechManager {

    public static SpeechManager instance;
    public RecognitionCallback recognitionCallback;
    public TtsCallback ttsCallback;
    public TextToSpeech tts;
    public Locale locale;
    public SpeechRecognizer recognizer;
    public boolean listening;

    public SpeechManager() {
        this.listening = false;
    }

    public static SpeechManager getInstance() {
        if (instance == null) {
            instance = new SpeechManager();
        }

        return instance;
    }

    public void init(Context context) {
        // The speech engine is built on the application context, the recognizer on the context
        // passed in.
        tts = new TextToSpeech(context.getApplicationContext(), new TtsInitListener(this, context));
        tts.setOnUtteranceProgressListener(new TtsProgressListener(this));
        recognizer = SpeechRecognizer.createSpeechRecognizer(context);
        recognizer.setRecognitionListener(new SpeechListener(this, context));
    }

    /**
     * Works as a toggle: idle starts recognition, listening stops it. The callback is replaced
     * only on start, and any exception is reported to the callback as ERROR_CLIENT.
     */
    public void startListening(String language, RecognitionCallback callback) {
        try {
            if (!listening) {
                recognitionCallback = callback;
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                if (language != null && language.length() > 0) {
                    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language);
                }
                recognizer.startListening(intent);
            } else {
                if (recognizer != null) {
                    recognizer.stopListening();
                }
            }
        } catch (Exception e) {
            // The error goes to the callback argument, even in the stop branch where it was not
            // stored.
            callback.onError(SpeechRecognizer.ERROR_CLIENT);
        }
    }

    public boolean isSpeaking() {
        if (tts == null) {
            return false;
        }
        return tts.isSpeaking();
    }

    @SuppressLint("NewApi")
    public boolean speak(String text, String language, TtsCallback callback) {
        // Null or empty text returns false without replacing the speech callback.
        if (text != null && !text.isEmpty()) {
            // Stored before the null check on tts, so the callback is replaced even when false is
            // returned.
            ttsCallback = callback;
            if (tts == null) {
                return false;
            }
            // Stopping first means the new text, though added with QUEUE_ADD, plays right away
            // instead of after the current utterance.
            if (tts.isSpeaking()) {
                tts.stop();
            }
            // The language is set again only when its code changes, ignoring case: with locale
            // "en", a request for "EN" reuses the engine's setting.
            if (locale == null || !locale.getLanguage().equalsIgnoreCase(language)) {
                locale = new Locale(language);
                // LANG_MISSING_DATA (-1) and LANG_NOT_SUPPORTED (-2) are below LANG_AVAILABLE (0);
                // the country-level results are 0 or above.
                int result = tts.setLanguage(locale);
                // Missing data or an unsupported language falls back to English; country-level
                // availability keeps the language.
                if (result < TextToSpeech.LANG_AVAILABLE) {
                    Toast.makeText(MyApplication.instance, "LANGUAGE NOT AVAILABLE, USE ENGLISH INSTEAD", Toast.LENGTH_SHORT).show();
                    // After the fallback the locale is English, so a later request for the
                    // unsupported language tries setLanguage again.
                    locale = new Locale("en");
                    tts.setLanguage(locale);
                }
            }

            // The utterance id is the text's hash, so equal texts share an id; the progress
            // listener does not use ids.
            tts.speak(text, TextToSpeech.QUEUE_ADD, null, String.valueOf(text.hashCode()));
            return true;
        }
        return false;
    }

    /**
     * onStop is called only when something was actually speaking.
     */
    public void stopSpeaking() {
        if (tts != null && tts.isSpeaking()) {
            tts.stop();
            if (ttsCallback != null) {
                ttsCallback.onStop();
            }
        }
    }

    /**
     * Stops speech and listening; the engines stay for the next screen.
     */
    public void release() {
        stopSpeaking();
        if (recognizer != null) {
            recognizer.cancel();
        }
        // Resetting the flag here makes the next startListening call start recognition rather than
        // try to stop it.
        listening = false;
    }

    public interface RecognitionCallback {
        void onStart();

        void onError(int errCode);

        void onResult(String value);
    }

    public interface TtsCallback {
        void onStart();

        void onStop();
    }
}
