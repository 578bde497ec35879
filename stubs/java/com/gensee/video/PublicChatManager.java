// Stand-in for the Gensee SDK chat UI (not served by any registry): the process-wide list of public chat messages.
package com.gensee.video;

import java.util.ArrayList;
import java.util.List;

public class PublicChatManager {

    private static final PublicChatManager INSTANCE = new PublicChatManager();

    private final List<AbsChatMessage> mMessages = new ArrayList<AbsChatMessage>();

    public static PublicChatManager getIns() {
        return INSTANCE;
    }

    public synchronized void addMsg(PublicChatMessage msg) {
        mMessages.add(msg);
    }

    public synchronized List<AbsChatMessage> getMsgList() {
        return new ArrayList<AbsChatMessage>(mMessages);
    }

    public synchronized void clearAll() {
        mMessages.clear();
    }
}
