package app.translate.model;

import app.translate.model.collins.CollinsEntry;
import app.translate.model.sentences.BlngSents;

/**
 * One dictionary lookup: example sentences with their translations, the word's meanings, and the
 * word's own translation (null when the service has none).
 */
public class DictionaryResult {
    public String keyword;
    /**
     * parse always sets both lists; a result built any other way may leave them null, which the
     * fragments check.
     */
    public BlngSents blngSents;
    public CollinsEntry collinsEntry;
    public String translation;
}
