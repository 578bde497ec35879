// Stand-in for the Gensee live/VOD SDK (not served by any registry): the details of a VOD; the stand-in site knows only its id, so duration, size and times are 0.
package com.gensee.entity;

public class VodObject {

    private final String vodId;

    public VodObject(String vodId) {
        this.vodId = vodId;
    }

    public String getVodId() {
        return vodId;
    }

    public long getDuration() {
        return 0;
    }

    public long getStorage() {
        return 0;
    }

    public long getStartTime() {
        return 0;
    }

    public long getEndTime() {
        return 0;
    }
}
