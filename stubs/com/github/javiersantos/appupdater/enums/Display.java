// Stand-in for AppUpdater's com.github.javiersantos.appupdater.enums.Display (how an update is announced).
package com.github.javiersantos.appupdater.enums;

public enum Display {
    DIALOG,
    NOTIFICATION
}
