/*
 * Extends the ChatKit messages adapter so the messages it currently holds can be read back as a
 * typed list.
 */
package app.chat.list;

import com.stfalcon.chatkit.commons.ImageLoader;
import com.stfalcon.chatkit.commons.models.IMessage;
import com.stfalcon.chatkit.messages.MessageHolders;
import com.stfalcon.chatkit.messages.MessagesListAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChatMessageAdapter<MESSAGE extends IMessage> extends MessagesListAdapter {

    public ChatMessageAdapter(String senderId,  MessageHolders holders, ImageLoader messageStyle) {
        super(senderId, holders, messageStyle);
    }

    /**
     * Walks the adapter's items, unwraps each Wrapper and keeps only payloads that are IMessage,
     * so other row payloads are skipped; the new list keeps the adapter's order.
     */
    public List<MESSAGE> getMessages() {
        List<MESSAGE> messages = new  ArrayList<MESSAGE>();
        for (Object entry : items) {
            MessagesListAdapter.Wrapper item = (MessagesListAdapter.Wrapper) entry;
            if ( item.item instanceof IMessage) messages.add((MESSAGE) item.item);
        }
        return messages;
    }
}
