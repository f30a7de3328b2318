package app.translate.model.collins;

/**
 * One sense of a word: its part of speech (noun, verb, adj, adv) and its definition.
 */
public class Meaning {
    /**
     * Stored as given; parse does not check it against the four listed.
     */
    public String pos;
    public String definition;

    public Meaning(String pos, String definition) {
        this.pos = pos;
        this.definition = definition;
    }
}
