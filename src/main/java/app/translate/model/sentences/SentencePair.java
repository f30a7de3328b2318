package app.translate.model.sentences;

/**
 * An example sentence and its translation.
 */
public class SentencePair {
    /**
     * Both come straight from the response's "original" and "translated" keys.
     */
    public String original;
    public String translated;

    public SentencePair(String original, String translated) {
        this.original = original;
        this.translated = translated;
    }
}
