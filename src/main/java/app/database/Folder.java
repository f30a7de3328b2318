/*
 * Holds a folder's id, name, optional icon path, creation date and type, either read from a stored
 * document or built directly, and turns them back into a map for saving.
 */
package app.database;

import com.couchbase.lite.Document;

import java.util.Date;
import java.util.HashMap;

public class Folder {
    public Folder(Document doc) {
        this(doc.getId(),
                doc.getString("name"),
                doc.getString("iconPath"),
                doc.getDate("createdDate"),
                doc.getString("type"));
    }

    public String id;
    public String name;
    public String iconPath;
    public Date createdDate;
    public String type;

    public Folder(String id, String name, String iconPath, Date createdDate, String type) {
        this.id = id;
        this.name = name;
        this.iconPath = iconPath;
        this.createdDate = createdDate;
        // A missing type defaults to FOLDER. The favorites and history documents keep their own
        // types, so saving them back preserves those types.
        if (type == null)
            this.type = "FOLDER";
        else
            this.type = type;
    }

    /**
     * iconPath is left out when null, and the id is not part of the map because it is the document
     * id.
     */
    public HashMap<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        result.put("type", type);
        result.put("name", name);
        if (iconPath != null)
            result.put("iconPath", iconPath);
        result.put("createdDate", createdDate);
        return result;
    }

}
