// Stand-in for AppUpdater's com.github.javiersantos.appupdater.enums.UpdateFrom (where the latest version is read).
package com.github.javiersantos.appupdater.enums;

public enum UpdateFrom {
    GOOGLE_PLAY
}
