// Part of the Facebook Audience Network stand-in: the ad service is out of reach here, so every load ends in "no fill".
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

class NoFill {
    /** Tells the listener, on the main thread as the SDK does, that no ad came. */
    static void report(final Ad ad, final AdListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(ad, new AdError(AdError.NO_FILL_ERROR_CODE, "No fill"));
            }
        });
    }
}
