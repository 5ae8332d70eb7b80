/*
 * Keeps one process-wide instance that passes each event name, in the order they were added, to
 * every Firebase channel. A channel added twice receives each event twice.
 */
package ifunbow.count;

import java.util.ArrayList;
import java.util.List;

public class Count {
    private static final Count instance = new Count();
    private final List<Firebase> channels = new ArrayList<>();

    public static Count getInstance() {
        return instance;
    }

    public void add(Firebase channel) {
        channels.add(channel);
    }

    public void onEvent(String eventName) {
        for (Firebase channel : channels) {
            channel.onEvent(eventName);
        }
    }
}
