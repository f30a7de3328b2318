/*
 * Switches the source speaker icon while text-to-speech plays: onStart sets ic_volume_home_off2,
 * and onStop sets ic_volume1. Both changes are posted to the main looper, so they run on the UI
 * thread whichever thread calls the callbacks.
 */
package app.main.listeners;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import app.speech.SpeechManager.TtsCallback;

import com.renvafen.language.TranslateAll.R;

/**
 * Source speaker twin of VolumeImageCallback: ends on the source idle icon ic_volume1.
 */
public class OriginSpeakCallback implements TtsCallback {

    public final ImageView imageView;

    public OriginSpeakCallback(TextTranslateFragment fragment, ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onStart() {
        // A new Handler on the main looper is created for each call and used only to post the
        // image change.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                imageView.setImageResource(R.drawable.ic_volume_home_off2);
            }
        });
    }

    @Override
    public void onStop() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                imageView.setImageResource(R.drawable.ic_volume1);
            }
        });
    }

}
