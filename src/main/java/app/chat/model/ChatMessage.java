/*
 * Chat message model for the ChatKit list; the conversation callbacks put the translation in text,
 * which getText shows, and keep the spoken original in sourceText with the target language code.
 */
package app.chat.model;

import com.stfalcon.chatkit.commons.models.IMessage;
import com.stfalcon.chatkit.commons.models.IUser;

import java.util.Date;

public class ChatMessage implements IMessage {

    public String id;
    public String text;
    public Date createdAt;
    public ChatUser author;

    public String sourceText;
    public String targetLanguage;

    /**
     * Starts false; nothing in this class changes it.
     */
    public boolean seen = false;

    /**
     * Argument order matters: sourceText comes before text, so callers pass the original first and
     * the displayed translation second.
     */
    public ChatMessage(String id, String sourceText, String text, String targetLanguage,
                       ChatUser author, Date createdAt) {

        this.id = id;
        this.text = text;
        this.author = author;
        this.createdAt = createdAt;

        this.sourceText=sourceText;
        this.targetLanguage=targetLanguage;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public IUser getUser() {
        return author;
    }

    @Override
    public Date getCreatedAt() {
        return createdAt;
    }
}
