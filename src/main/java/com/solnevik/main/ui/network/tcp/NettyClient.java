package com.solnevik.main.ui.network.tcp;

/**
 * The push channel under the name the arena screens use; it hands on to PushClient, whose
 * start/send/close it is.
 */
public class NettyClient {
    private static final NettyClient sInstance = new NettyClient();

    private NettyClient() {
    }

    public static NettyClient getInstance() {
        return sInstance;
    }

    /** Connects and blocks until the connection closes (callers run it on a thread of their own). */
    public void start() {
        PushClient.getInstance().start();
    }

    public void writeMessage(int action, int moduleId) {
        PushClient.getInstance().send(action, moduleId);
    }

    public void close() {
        PushClient.getInstance().close();
    }
}
