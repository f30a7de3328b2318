package app.translate.model.sentences;

import java.util.ArrayList;
import java.util.List;

/**
 * Bilingual example sentences for a word, from lgFrom to lgTo.
 */
public class BlngSents {
    public String word;
    /**
     * Language codes are taken as given from the response.
     */
    public String lgFrom;
    public String lgTo;
    public List<SentencePair> entry = new ArrayList<>();
}
