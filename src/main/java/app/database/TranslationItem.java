/*
 * Pairs an original text with its translation and supplies the key used to spot duplicates: the
 * Java string hash of both languages and both texts joined together.
 */
package app.database;

import com.couchbase.lite.Document;
import com.couchbase.lite.MutableDictionary;

import java.util.HashMap;

public class TranslationItem extends ChatEntry {


    public TextItem originalText;
    public TextItem destinationText;

    public TranslationItem(String id, TextItem originalText, TextItem destinationText) {
        this.id = id;
        this.originalText = originalText;
        this.destinationText = destinationText;
        // For example, language en with text hi and language fr with text salut hash the string
        // enhifrsalut. The entry's date is the original text's date.
        this.hashCode = (originalText.language + originalText.text + destinationText.language + destinationText.text).hashCode();
        this.date = originalText.createdDate;
        this.type = "TRANSLATION";
    }

    @Override
    public int getHashCode() {
        // Recomputed from the current texts on each call, so it can differ from the stored
        // hashCode field if the texts change after construction.
        return (originalText.language + originalText.text + destinationText.language + destinationText.text).hashCode();
    }

    @Override
    public String toString() {
        return originalText.text + " -> " + destinationText.text;
    }

    @Override
    public HashMap<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        // type
        result.put("type", this.type);
        // parentID is written only once saveEntries has assigned a folder.
        if (this.parentId != null)
            result.put("parentID", this.parentId);
        result.put("createdDate", this.date);
        result.put("originalText", new MutableDictionary(originalText.toMap()));
        result.put("destinationText", new MutableDictionary(destinationText.toMap()));
        result.put("hashCode", this.hashCode);
        return result;
    }

    /**
     * Rebuilds the item from a stored document. The stored hashCode, createdDate and parentID are
     * not read, so the hash and date come from the nested texts.
     */
    public TranslationItem(Document doc) {
        this(doc.getId(),
                new TextItem(doc.getDictionary("originalText")),
                new TextItem(doc.getDictionary("destinationText")));
    }
}
