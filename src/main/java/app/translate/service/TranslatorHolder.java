package app.translate.service;

import app.translate.request.CommonApiTask;

/**
 * Keeps the one dictionary task, executed again for every lookup.
 */
public class TranslatorHolder {
    /**
     * Nothing in the holder assigns this, so it stays null until a caller sets it.
     */
    public CommonApiTask apiTask;
}
