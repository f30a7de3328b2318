/*
 * Participant model for the ChatKit list; id, name and avatar back the IUser getters, while
 * languageCode is an extra field the interface does not expose.
 */
package app.chat.model;

import com.stfalcon.chatkit.commons.models.IUser;

public class ChatUser implements IUser {

    public String id;
    public String name;
    public String avatar;
    public String languageCode;

    public ChatUser(String id, String name, String avatar, String languageCode) {
        this.id = id;
        this.name = name;
        this.avatar = avatar;
        this.languageCode = languageCode;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }
}
