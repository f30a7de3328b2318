/*
 * Common base for stored entries: id, folder link, type tag, date and the hash used to find
 * duplicates.
 */
package app.database;

import java.util.Date;
import java.util.HashMap;

public abstract class ChatEntry {

    public String id;
    public String parentId;
    public String type;
    public Date date;

    public int hashCode;
    public int getHashCode() {
        return hashCode;
    }

    public abstract HashMap<String, Object> toMap();

}
