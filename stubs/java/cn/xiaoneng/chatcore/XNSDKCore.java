// Stand-in for the Xiaoneng chat core (not served by any registry): keeps the unread-message poll interval; there is no chat server to poll.
package cn.xiaoneng.chatcore;

public class XNSDKCore {

    private static final XNSDKCore INSTANCE = new XNSDKCore();

    private int receiveUnReadMsgTime;

    public static XNSDKCore getInstance() {
        return INSTANCE;
    }

    public void setReceiveUnReadMsgTime(int seconds) {
        receiveUnReadMsgTime = seconds;
    }
}
