package com.solnevik;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Starts the replacement server on the address the app's one setting names, and waits on it. */
public final class TestServer {
    public static final int PORT = java.net.URI.create(System.getProperty("solnevik.server", "http://127.0.0.1:18080")).getPort();

    private TestServer() {
    }

    public static StubServer start() {
        return StubServer.start(PORT);
    }

    /** The page at the address, as the server answers a plain GET. */
    public static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Runs the main looper until the condition holds, failing after thirty seconds (slow machines). */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
