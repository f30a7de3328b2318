package app.translate.model.collins;

import java.util.ArrayList;
import java.util.List;

/**
 * The meanings of a word, one per sense.
 */
public class CollinsEntry {
    public String word;
    /**
     * Starts empty, never null, so callers can loop over it without a check.
     */
    public List<Meaning> entry = new ArrayList<>();
}
