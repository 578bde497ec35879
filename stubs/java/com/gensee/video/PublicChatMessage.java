// Stand-in for the Gensee SDK chat UI (not served by any registry): one public chat message.
package com.gensee.video;

public class PublicChatMessage {

    private String text;
    private String rich;
    private String sendUserName;
    private long time;

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setRich(String rich) {
        this.rich = rich;
    }

    public void setSendUserName(String sendUserName) {
        this.sendUserName = sendUserName;
    }

    public String getSendUserName() {
        return sendUserName;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
