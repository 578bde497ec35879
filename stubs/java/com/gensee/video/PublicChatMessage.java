// Stand-in for the Gensee SDK chat UI (not served by any registry): one public chat message.
package com.gensee.video;

public class PublicChatMessage extends AbsChatMessage {
}
