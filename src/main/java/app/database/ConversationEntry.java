/*
 * Models a conversation as an ordered list of translation pairs plus its two languages, and
 * converts it to and from the stored document shape. Reading goes through parseElements, which
 * rebuilds each pair from its nested originalText and destinationText dictionaries. Writing goes
 * through toMap, which nests every item's own map in an array.
 */
package app.database;

import com.couchbase.lite.Array;
import com.couchbase.lite.Dictionary;
import com.couchbase.lite.Document;
import com.couchbase.lite.MutableArray;
import com.couchbase.lite.MutableDictionary;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ConversationEntry extends ChatEntry {

    public String  lang1;
    public String  lang2;

    public List<TranslationItem> elements;

    public ConversationEntry(Document document) {
        this(document.getId(),
            document.getString("lang1"),
                document.getString("lang2"),
                document.getDate("createdDate"),
                document.getInt("hashCode"),
                parseElements(document.getArray("elements")));

    }

    /**
     * Element ids come from the array position, so the first pair gets "0" and the second "1". The
     * parent id is left unset, and each pair's hashCode is recomputed from its texts rather than
     * read back.
     */
    private static List<TranslationItem> parseElements(Array array) {
        List<TranslationItem> items = new ArrayList<TranslationItem>();
        for (int i = 0; i < array.count(); i++) {
            Dictionary element = array.getDictionary(i);
            Dictionary original = element.getDictionary("originalText");
            TextItem originalText = new TextItem(original);

            Dictionary destination = element.getDictionary("destinationText");
            TextItem destinationText = new TextItem(destination);

            TranslationItem item = new TranslationItem(null, originalText, destinationText);
            item.id = "" + i;

            items.add(item);
        }
        return items;
    }

    public ConversationEntry(String id, String lang1, String lang2, Date createdDate, int hashCode, List<TranslationItem> items) {
        this.id = id;
        this.lang1 = lang1;
        this.lang2 = lang2;

        // A missing date falls back to now, and a zero hash is replaced by the date's hash, so the
        // entry still has a key for duplicate matching in saveEntries.
        this.date = createdDate != null ? createdDate : new Date();
        if (hashCode != 0)
            this.hashCode = hashCode;
        else
            this.hashCode = this.date.hashCode();
        this.type = "CONVERSATION";

        // Copies the list, so later changes to the caller's list do not alter this entry.
        this.elements = new ArrayList<TranslationItem>(items);
    }

    @Override
    public HashMap<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        // type
        result.put("type", type);
        result.put("lang1", lang1);
        result.put("lang2", lang2);
        result.put("createdDate", date);
        result.put("hashCode", hashCode);
        // parentID is written even when null, unlike TranslationItem.toMap, which omits it.
        result.put("parentID", parentId);
        MutableArray array = new MutableArray();
        for (int i = 0; i < elements.size(); i++) {
            TranslationItem item = elements.get(i);
            array.addDictionary(new MutableDictionary(item.toMap()));
        }
        result.put("elements", array);
        return result;
    }
}
