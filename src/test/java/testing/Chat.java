package testing;

import chat.ChatServer;

/**
 * The chat stand-in (stubs/chat) for tests that go through the app's chat: one server on this
 * machine, the app's setting retail.chat.url pointed at it, and the backend stand-in's
 * backend.chat.url too (its users/mychats lists the chat's conversations).
 */
public final class Chat {
    private static ChatServer server;

    private Chat() {
    }

    public static synchronized ChatServer start() {
        // Port 0 picks a free port. Both settings are set only when the server is made, and later
        // calls return that same server unchanged.
        if (server == null) {
            server = ChatServer.start(0);
            System.setProperty("retail.chat.url", server.baseUrl());
            System.setProperty("backend.chat.url", server.baseUrl());
        }
        return server;
    }
}
