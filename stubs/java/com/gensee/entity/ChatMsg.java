// Stand-in for the Gensee live/VOD SDK (not served by any registry): a chat message recorded with a VOD (the stand-in VODs carry none).
package com.gensee.entity;

public class ChatMsg {

    private String sender;
    private String content;
    private long timeStamp;

    public String getSender() {
        return sender;
    }

    public String getContent() {
        return content;
    }

    public long getTimeStamp() {
        return timeStamp;
    }
}
