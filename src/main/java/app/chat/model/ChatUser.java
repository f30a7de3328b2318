package app.chat.model;

public class ChatUser implements c.i.a.h.d.b_2 {

    public String id;
    public String name;
    public String avatar;

    /**
     * Only id, name and avatar are kept; languageCode is not stored.
     */
    public ChatUser(String id, String languageCode, String name, String avatar) {
        this.id = id;
        this.name = name;
        this.avatar = avatar;
    }
}
