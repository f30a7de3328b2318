/*
 * Represents one language-tagged text, stored as a nested dictionary whose text is held in a Blob
 * rather than a string property.
 */
package app.database;

import com.couchbase.lite.Blob;
import com.couchbase.lite.Dictionary;

import java.util.Date;
import java.util.HashMap;

public class TextItem extends ChatEntry {

    public String language;
    public String text;
    public Date createdDate;

    public TextItem(Dictionary dictionary) {
        // Decodes the blob bytes with the platform default charset, matching toMap, which encodes
        // them with getBytes() the same way. The id is always null here.
        this(null, dictionary.getString("language"), new String(dictionary.getBlob("text").getContent()), dictionary.getDate("createdDate"));
    }

    public TextItem(String language, String text) {
        this(null, language, text, new Date());
    }

    public TextItem(String id, String language, String text, Date createdDate) {
        this.id = id;
        this.language = language;
        this.text = text;
        this.createdDate = createdDate != null ? createdDate : new Date();
        this.type = "TEXT";
    }

    @Override
    public HashMap<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        // type
        result.put("type", this.type);
        // The blob's content type is "string"; the Dictionary constructor only reads the bytes
        // back.
        result.put("text", new Blob("string", this.text.getBytes()));
        result.put("language", language);
        result.put("createdDate", this.createdDate);
        return result;
    }

    @Override
    public String toString() {
        return text;
    }
}
