/*
 * Reports a failed text-to-speech initialisation as a short toast on the stored context; any
 * status other than SUCCESS counts as failure, and success does nothing.
 */
package app.speech;

import android.annotation.SuppressLint;
import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.widget.Toast;

public class TtsInitListener implements TextToSpeech.OnInitListener {
    public final Context context;

    public TtsInitListener(SpeechManager manager, Context context) {
        this.context = context;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onInit(int status) {
        if (status != TextToSpeech.SUCCESS) {
            Toast.makeText(context, "Cannot Init Text To Speech Engine", Toast.LENGTH_SHORT).show();
        }
    }
}
