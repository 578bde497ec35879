// Stand-in for the Gensee VOD downloader (not served by any registry): one entry of the download list. Status values as the callers read them: -1 preparing, 1 downloading, 2 finished, 4 stopped; stop status 0 = not stopped.
package com.gensee.download;

public class VodDownLoadEntity {

    private final String downLoadId;
    private String vodSubject;
    private int nStatus = -1;
    private int nStopStatus;
    private long nLength;
    private int nPercent;

    VodDownLoadEntity(String downLoadId) {
        this.downLoadId = downLoadId;
    }

    public String getDownLoadId() {
        return downLoadId;
    }

    public String getVodSubject() {
        return vodSubject;
    }

    public int getnStatus() {
        return nStatus;
    }

    public int getnStopStatus() {
        return nStopStatus;
    }

    public long getnLength() {
        return nLength;
    }

    public int getnPercent() {
        return nPercent;
    }

    void setLength(long length) {
        nLength = length;
    }

    void setPercent(int percent) {
        nPercent = percent;
    }

    void setStatus(int status, int stopStatus) {
        nStatus = status;
        nStopStatus = stopStatus;
    }
}
