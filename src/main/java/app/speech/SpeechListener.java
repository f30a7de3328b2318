/*
 * Receives speech recognizer events and mirrors them into SpeechManager: it keeps the listening
 * flag current, forwards start, errors and the best result to the recognition callback, and shows
 * short toasts for some errors. On any error except missing permission it replaces the manager's
 * recognizer with a new one bound to a new listener.
 */
package app.speech;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.widget.Toast;

import java.util.ArrayList;

public class SpeechListener implements RecognitionListener {

    public final Context context;
    public final SpeechManager manager;

    public SpeechListener(SpeechManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void onReadyForSpeech(Bundle bundle) {
        // Setting listening makes the next startListening call stop recognition instead of
        // starting it.
        manager.listening = true;

        if (manager.recognitionCallback != null) {
            manager.recognitionCallback.onStart();
        }
    }

    @Override
    public void onBeginningOfSpeech() {
        manager.listening = true;
    }

    @Override
    public void onRmsChanged(float rmsdB) {

    }

    @Override
    public void onBufferReceived(byte[] buffer) {

    }

    @Override
    public void onEndOfSpeech() {
        manager.listening = false;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onError(int error) {
        manager.listening = false;
        // The old recognizer is destroyed and rebuilt after an error; with insufficient permission
        // the existing one is kept.
        if (error != SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS) {
            manager.recognizer.destroy();
            manager.recognizer = SpeechRecognizer.createSpeechRecognizer(context);
            manager.recognizer.setRecognitionListener(new SpeechListener(manager, context));
        }
        // ERROR_CLIENT is neither forwarded nor toasted here; startListening reports that code to
        // its callback directly when it catches an exception.
        if (error != SpeechRecognizer.ERROR_CLIENT) {
            if (manager.recognitionCallback != null) {
                manager.recognitionCallback.onError(error);
            }
            // Busy and speech-timeout errors are forwarded silently; every other code not listed
            // shows the unknown-error toast.
            if (error == SpeechRecognizer.ERROR_NETWORK_TIMEOUT) {
                Toast.makeText(context, "NETWORK TIMEOUT ERROR", Toast.LENGTH_SHORT).show();
            } else if (error == SpeechRecognizer.ERROR_NETWORK) {
                Toast.makeText(context, "NETWORK ERROR", Toast.LENGTH_SHORT).show();
            } else if (error == SpeechRecognizer.ERROR_SERVER) {
                Toast.makeText(context, "SERVER ERROR", Toast.LENGTH_SHORT).show();
            } else if (error == SpeechRecognizer.ERROR_RECOGNIZER_BUSY) {
                // no message
            } else if (error == SpeechRecognizer.ERROR_NO_MATCH) {
                Toast.makeText(context, "NO MATCH ERROR", Toast.LENGTH_SHORT).show();
            } else if (error == SpeechRecognizer.ERROR_SPEECH_TIMEOUT) {
                // no message
            } else {
                Toast.makeText(context, "UNKNOWN ERROR", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onResults(Bundle bundle) {
        manager.listening = false;
        // The recognizer lists candidates best first, so only the first is passed on; a null or
        // empty list produces no callback.
        ArrayList<String> result = bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        if (result != null && !result.isEmpty()) {
            // The result goes to the singleton's callback rather than to the manager field; these
            // agree when the manager is the singleton.
            if (SpeechManager.getInstance().recognitionCallback != null) {
                SpeechManager.getInstance().recognitionCallback.onResult(result.get(0));
            }
        }
    }

    @Override
    public void onPartialResults(Bundle bundle) {
    }

    @Override
    public void onEvent(int eventType, Bundle params) {

    }
}
