package stubserver;

import java.util.ArrayList;

/** What tests make the replacement server do beyond answering: drop the push channel's connections (as a restart would). */
public final class Drops {
    private Drops() {
    }

    /** Closes every connection the push channel holds; its listener stays up for reconnects. */
    public static void pushConnections(StubServer server) {
        synchronized (server.state) {
            for (NsArena.Conn c : new ArrayList<>(server.arena.conns))
                c.close();
        }
    }
}
