package com.solnevik.main.ui.network.tcp;

/** Keeps the push connection alive across drops; clear() (at logout) stops the reconnecting. */
public class ConnectionKeeper {

    private ConnectionKeeper() {
    }

    public static void clear() {
        PushClient.getInstance().setNeedConnected(false);
    }
}
