// Stand-in for the Gensee SDK chat UI (not served by any registry): what every chat message holds (sender, plain and rich text, time in ms).
package com.gensee.video;

public abstract class AbsChatMessage {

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

    public String getRich() {
        return rich;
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

    public long getTime() {
        return time;
    }
}
