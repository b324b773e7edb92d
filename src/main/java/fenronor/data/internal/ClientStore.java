package fenronor.data.internal;

import java.util.HashSet;
import java.util.Set;

/**
 * The clients that currently want samples from a source.
 */
public final class ClientStore<T> {
    private final Set<T> clients = new HashSet<>();

    public int size() {
        return clients.size();
    }

    public void add(T client) {
        clients.add(client);
    }

    /**
     * Removes the client and returns whether none is left.
     */
    public boolean removeAndCheckEmpty(T client) {
        clients.remove(client);
        return clients.isEmpty();
    }
}
