package client;

import cb.i_2;

import ib.e_2;

/**
 * Utility class for obtaining clients.
 */
public class ClientProvider {
    /**
     * Returns an instance of the default {@link ClientApi}.
     *
     * @return client
     */
    public static ClientApi getClient() {
        return i_2.c().a(e_2.class).a();
    }
}
