/*
 * Relays utterance progress to the manager's speech callback, read fresh at each event, so a
 * callback replaced mid-utterance gets the later events. Start maps to onStart; completion and
 * failure both map to onStop, and utterance ids are ignored.
 */
package app.speech;

import android.speech.tts.UtteranceProgressListener;

public class TtsProgressListener extends UtteranceProgressListener {

    public final SpeechManager manager;

    public TtsProgressListener(SpeechManager manager) {
        this.manager = manager;
    }

    @Override
    public void onStart(String utteranceId) {
        if (manager.ttsCallback != null) {
            manager.ttsCallback.onStart();
        }
    }

    @Override
    public void onDone(String utteranceId) {
        if (manager.ttsCallback != null) {
            manager.ttsCallback.onStop();
        }
    }

    @Override
    public void onError(String utteranceId) {
        if (manager.ttsCallback != null) {
            manager.ttsCallback.onStop();
        }
    }
}
