package app.chat.list;

import com.stfalcon.chatkit.messages.MessageHolders;
import com.stfalcon.chatkit.messages.MessagesListAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChatMessageAdapter<MESSAGE extends c.i.a.h.d.a_2> extends MessagesListAdapter {

    public ChatMessageAdapter(String senderId,  MessageHolders holders, c.i.a.h.a_2 messageStyle) {
        super(senderId, holders, messageStyle);
    }

    /**
     * Returns a new list, so changing it does not change the adapter.
     */
    public List<MESSAGE> getMessages() {
        List<MESSAGE> messages = new  ArrayList<MESSAGE>();
        // Each entry is unwrapped, and only message items are kept, in list order.
        for (Object entry : c) {
            MessagesListAdapter.d_2 item = (MessagesListAdapter.d_2) entry;
            if ( item.a instanceof c.i.a.h.d.a_2) messages.add((MESSAGE) item.a);
        }
        return messages;
    }
}
