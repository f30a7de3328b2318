// Stand-in for Facebook Audience Network's com.facebook.ads.Ad (the real SDK loads its code from a dex at run time, which the JVM host cannot).
package com.facebook.ads;

public interface Ad {
    void loadAd();

    void destroy();
}
